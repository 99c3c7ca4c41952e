package app.search;

import app.model.StringTables;

/**
 * Message 403: a diff for the city of cacheKey, made against revision oldRev, and the cooldown to
 * store before it is written.
 */
public final class DiffRequest {
    public final CacheKey cacheKey;
    public final long oldRev;
    public final StringTables tables;
    public final long cooldown;

    public DiffRequest(CacheKey cacheKey, long oldRev, StringTables tables, long cooldown) {
        this.cacheKey = cacheKey;
        this.oldRev = oldRev;
        this.tables = tables;
        this.cooldown = cooldown;
    }
}
