package app.search;

import app.model.OrderNote;

/**
 * What one autocomplete pass found: the items, the key and text shown, the name and prefix of the
 * match, the city key searched, and whether the answer is complete.
 */
public final class CompletionResult {
    public final OrderNote[] items;
    public final String key;
    public final String text;
    public final String name;
    public final String prefix;
    public final CacheKey cacheKey;
    public final boolean complete;

    public CompletionResult(OrderNote[] items, String key, String text, String name, String prefix, CacheKey cacheKey, boolean complete) {
        this.items = items;
        this.key = key;
        this.text = text;
        this.name = name;
        this.prefix = prefix;
        this.cacheKey = cacheKey;
        this.complete = complete;
    }
}
