package ui;

/**
 * Query building on a shared StringBuilder: the builder is cut back to start, then the parts are
 * appended in order.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder appendFrom(StringBuilder sb, int start, String first, String second, String third) {
        sb.setLength(start);
        return sb.append(first).append(second).append(third);
    }

    public static StringBuilder appendAll(StringBuilder sb, int start, String first, String second, String third) {
        return appendFrom(sb, start, first, second, third);
    }
}
