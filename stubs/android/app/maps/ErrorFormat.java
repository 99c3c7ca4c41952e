// Stand-in for the Huawei UCS SDK's error logging (not served on Maven Central): only the member
// this app calls.
package app.maps;

import android.util.Log;

/** Logs the error an exception is about to report. */
public final class ErrorFormat {
    private ErrorFormat() {
    }

    /** Logs format (filled with args) under tag as an error. */
    public static void check(String tag, String format, Object[] args) {
        String message;
        try {
            message = args != null && args.length > 0 ? String.format(format, args) : format;
        } catch (Throwable e) {
            message = format;
        }
        Log.e(tag, String.valueOf(message));
    }
}
