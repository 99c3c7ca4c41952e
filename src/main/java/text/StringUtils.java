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

    /**
     * url with its leading base (trailing slashes aside) replaced by replacement, as the local relay
     * serves base's paths; url as is when it does not start with base.
     */
    public static String buildUrl(String url, String base, String replacement) {
        if (url == null || base == null || !url.startsWith(base)) {
            return url;
        }
        int end = base.length();
        while (end > 0 && base.charAt(end - 1) == '/') {
            end--;
        }
        return replacement + url.substring(end);
    }
}
