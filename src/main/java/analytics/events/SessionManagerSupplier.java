/*
 * Guava Supplier whose get returns whatever DefaultPlaybackSessionManager.a returns, calling it
 * again on each request.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager;
import com.google.common.base.Supplier;

public final class SessionManagerSupplier
implements Supplier {
    @Override
    public final Object get() {
        return DefaultPlaybackSessionManager.a();
    }
}
