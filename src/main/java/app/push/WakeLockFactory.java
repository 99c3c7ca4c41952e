package app.push;

import android.content.Context;
import android.os.PowerManager;

import app.App;

import kotlin.jvm.functions.Function0;

/**
 * Builds the push service's partial wake lock (held while a push is handled) on first use.
 */
public final class WakeLockFactory implements Function0<PowerManager.WakeLock> {
    public static final WakeLockFactory INSTANCE = new WakeLockFactory();

    @Override
    public PowerManager.WakeLock invoke() {
        PowerManager manager = (PowerManager) App.instance.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "driver:push");
        lock.setReferenceCounted(false);
        return lock;
    }
}
