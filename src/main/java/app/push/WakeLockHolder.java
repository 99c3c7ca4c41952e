package app.push;

import android.os.PowerManager;

public abstract class WakeLockHolder {
    /**
     * Delegate built from WakeLockFactory.INSTANCE through x5.con.w.
     */
    public static final y8.nul wakeLockDelegate = x5.con.w(WakeLockFactory.INSTANCE);
    public static PowerManager.WakeLock wakeLock_;
}
