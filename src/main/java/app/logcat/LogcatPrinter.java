package app.logcat;

import android.util.Log;

/**
 * Writes the app's log lines to logcat at the given priority (Log.INFO, Log.WARN, Log.ERROR...).
 */
public final class LogcatPrinter {

    public final void println(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : "", msg != null ? msg : "null");
    }
}
