package app.maps;

import android.util.Log;

import java.text.MessageFormat;

/**
 * Logging of the security SDK parts. Messages may carry {0}-style placeholders filled from args.
 */
public final class SecurityLog {
    private SecurityLog() {
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    private static String format(String message, Object[] args) {
        return args == null || args.length == 0 ? message : MessageFormat.format(message, args);
    }
}
