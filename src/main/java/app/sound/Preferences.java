package app.sound;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fixed settings read by several screens and services.
 */
public final class Preferences {
    /**
     * Package queries also match disabled components (MATCH_DISABLED_COMPONENTS |
     * MATCH_DISABLED_UNTIL_USED_COMPONENTS), which API 24 and later honour.
     */
    public static final boolean includeDisabledComponents = Build.VERSION.SDK_INT >= 24;
    /** Matches input made only of whitespace. Shared, so use it on the main thread only. */
    public static final Matcher WHITESPACE_MATCHER = Pattern.compile("\\s*").matcher("");

    private Preferences() {
    }
}
