package app.search;

import app.model.OrderNote;

public final class SearchSpec {
    public final String name;
    public final OrderNote[] filters;
    public final String prefix;
    public final boolean recursive;
    public final String[] paths;

    public SearchSpec(String name, OrderNote[] filters, String prefix, boolean recursive, String[] paths) {
        this.name = name;
        this.filters = filters;
        this.prefix = prefix;
        this.recursive = recursive;
        this.paths = paths;
    }

    /**
     * Uses the default filter items, no prefix, and recursive search over the given paths.
     */
    public SearchSpec(String name, String[] paths) {
        this(name, OrderNote.DEFAULT_ITEMS, null, true, paths);
    }
}
