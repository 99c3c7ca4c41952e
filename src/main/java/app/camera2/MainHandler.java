/*
 * Lazily created Handler shared on the main looper.
 */
package app.camera2;

import android.os.Handler;
import android.os.Looper;

public abstract class MainHandler {
    public static final Object lock = new Object();

    public static volatile Handler handler;

    public static Handler getMainHandler() {
        // Double-checked: the volatile field lets readers skip the lock once a main-looper handler
        // exists; the recheck under the lock stops two threads from both creating one.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            synchronized (lock) {
                if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
