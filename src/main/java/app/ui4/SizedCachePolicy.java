/*
 * Cache policy whose high and low watermarks scale linearly with CacheSettings.sizeMultiplier;
 * everything else comes from CachePolicyBase.
 */
package app.ui4;

import android.content.Context;

import cache.CachePolicyBase;
import projection.Projection;
import storage.CacheConfig;

public final class SizedCachePolicy extends CachePolicyBase {

    @Override
    public final long getHighWatermark() {
        // The long literal makes the product long, so it cannot overflow int. Example: a
        // multiplier of 3 gives 314572800 bytes.
        return CacheSettings.sizeMultiplier * 104857600L; // 100 MiB per unit
    }

    @Override
    public final long getLowWatermark() {
        return CacheSettings.sizeMultiplier * 52428800L; // 50 MiB per unit
    }

    public SizedCachePolicy(Context context, Projection projection,
                            CacheConfig config, int priority) {
        super(context, projection, config, priority);
    }
}
