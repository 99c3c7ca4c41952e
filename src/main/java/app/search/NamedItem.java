/*
 * A ServiceSlot that also carries a fixed key and a value that can be replaced.
 */
package app.search;

public final class NamedItem extends ServiceSlot {
    public final String key;
    public String value;

    public NamedItem(ServiceHost owner, int tag, CacheKey cacheKey, String key, String value) {
        super(owner, tag, cacheKey);
        this.key = key;
        this.value = value;
    }
}
