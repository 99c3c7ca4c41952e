package text;

/**
 * String joining helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Appends both parts to builder and returns the builder's whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
