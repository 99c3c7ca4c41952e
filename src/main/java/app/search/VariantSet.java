package app.search;

/**
 * The items collected over the spelling variants of a query, and whether every lookup was complete.
 */
public final class VariantSet {
    public final boolean complete;
    public final Object items;

    public VariantSet(boolean complete, Object items) {
        this.complete = complete;
        this.items = items;
    }
}
