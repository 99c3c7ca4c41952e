package app.util;

import android.util.Log;

/**
 * Logging of the crypto helpers: failures are written as errors under the given tag.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    public static void log(String tag, String message) {
        Log.e(tag, message);
    }
}
