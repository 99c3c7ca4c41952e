/*
 * Static state and helpers for binding to PushService and handling a shared wake lock. startBind
 * creates and caches the binding intent on first use, then binds through the application context.
 * releaseWakeLock releases the stored lock only while it is held.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.PowerManager;

import app.AppUtils;
import app.model.LocationFix;

import push.PushService;

public abstract class PushConnector {
    public static boolean bound;
    public static Intent serviceIntent;
    public static PowerManager.WakeLock wakeLock;
    public static final Object lock = new Object();
    public static volatile UdpPushThread registrationSession;
    public static LocationFix pushConnection;

    /**
     * Synchronizing on the class stops two callers from both building the cached intent. Any
     * binding failure is logged and reported as false.
     */
    public static final synchronized boolean startBind(Context context, ServiceConnection connection) {
        Intent intent = serviceIntent;
        if (intent == null) {
            intent = new Intent(context, PushService.class);
            intent.setAction("action.NOTIFICATION");
            serviceIntent = intent;
        }
        try {
            return context.getApplicationContext().bindService(intent, connection, 1);
        } catch (Throwable e) {
            AppUtils.logException(e);
            return false;
        }
    }

    public static final void releaseWakeLock() {
        PowerManager.WakeLock current = wakeLock;
        if (current != null) {
            // The isHeld check skips release when the lock is not held; the field keeps its
            // reference afterwards.
            try {
                if (current.isHeld()) {
                    current.release();
                }
            } catch (Throwable e) {
                // one more attempt after a failed release
                try {
                    if (current.isHeld()) {
                        current.release();
                    }
                } catch (Throwable e1) {}
            }
        }
    }
}
