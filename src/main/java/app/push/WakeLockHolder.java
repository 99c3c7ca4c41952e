/*
 * Holds a lazily built wake-lock delegate, whose initializer runs once on first access, plus a
 * freely settable static wake-lock field.
 */
package app.push;

import android.os.PowerManager;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class WakeLockHolder {
    /**
     * Delegate built lazily from WakeLockFactory.INSTANCE.
     */
    public static final Lazy wakeLockDelegate = LazyKt.lazy(WakeLockFactory.INSTANCE);
    public static PowerManager.WakeLock wakeLock_;
}
