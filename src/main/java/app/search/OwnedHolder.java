/*
 * Base holder that keeps one CacheKey, set when it is built, as its owner.
 */
package app.search;

public class OwnedHolder {
    public final CacheKey owner;

    public OwnedHolder(CacheKey owner) {
        this.owner = owner;
    }
}
