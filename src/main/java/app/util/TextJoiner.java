package app.util;

/**
 * Joins strings with a separator.
 */
public final class TextJoiner {

    private TextJoiner() {
    }

    /** first + separator + second; never null. */
    public static String join(String first, String separator, String second) {
        return new StringBuilder(first.length() + separator.length() + second.length())
                .append(first).append(separator).append(second).toString();
    }
}
