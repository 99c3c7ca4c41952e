/*
 * An OwnedHolder that also carries a fixed expiresAt value set when it is built.
 */
package app.search;

public final class ExpiringHolder extends OwnedHolder {
    public final long expiresAt;

    public ExpiringHolder(CacheKey cacheKey, long expiresAt) {
        super(cacheKey);
        this.expiresAt = expiresAt;
    }
}
