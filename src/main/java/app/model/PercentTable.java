package app.model;

/**
 * An order's "percent" table: the service's percent for each order category, by category index.
 */
public final class PercentTable {
    private PercentTable() {
    }

    /** The percent for category, or 0 when the table has no entry for it. */
    public static int valueFor(int category, int[] percents) {
        return category >= 0 && category < percents.length ? percents[category] : 0;
    }
}
