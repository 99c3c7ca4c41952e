package support;

import android.util.Log;

import java.text.MessageFormat;

/**
 * Log of the credential SDK parts. Messages may hold {0}-style placeholders filled from args.
 */
public final class UcsLog {
    private UcsLog() {
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : MessageFormat.format(msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }
}
