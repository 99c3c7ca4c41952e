package format;

/**
 * Hint texts of the order sheet's address search.
 */
public final class HintFormat {
    private HintFormat() {
    }

    /**
     * The hint of the search that replaces the address at position (0-based) of an order with
     * count addresses: its number and the count, e.g. "2 / 3" (rows are numbered from 1).
     */
    public static String hint(int position, int count) {
        return new StringBuilder().append(position + 1).append(" / ").append(count).toString();
    }
}
