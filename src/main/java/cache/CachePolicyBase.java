package cache;

import android.content.Context;

import projection.Projection;
import storage.CacheConfig;

/**
 * Size limits of a tile cache: above the high watermark (bytes) the cache is trimmed down to the
 * low one. Subclasses give the two limits; app.ui4.SizedCachePolicy scales them with
 * app.ui4.CacheSettings.sizeMultiplier.
 */
public abstract class CachePolicyBase {
    public final Context context;
    public final Projection projection;
    public final CacheConfig config;
    public final int priority;

    public CachePolicyBase(Context context, Projection projection, CacheConfig config, int priority) {
        this.context = context;
        this.projection = projection;
        this.config = config;
        this.priority = priority;
    }

    public abstract long getHighWatermark();

    public abstract long getLowWatermark();
}
