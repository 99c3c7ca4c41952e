package app.search;

import app.model.OrderNote;

public final class SearchSpec {
    public final String name;
    public final OrderNote[] items;
    public final String prefix;
    /** The items found are all there are (the search was not cut short). */
    public final boolean complete;
    public final String[] paths;

    public SearchSpec(String name, OrderNote[] items, String prefix, boolean complete, String[] paths) {
        this.name = name;
        this.items = items;
        this.prefix = prefix;
        this.complete = complete;
        this.paths = paths;
    }

    /**
     * Uses the default items, no prefix, complete, over the given paths.
     */
    public SearchSpec(String name, String[] paths) {
        this(name, OrderNote.EMPTY_ARRAY, null, true, paths);
    }
}
