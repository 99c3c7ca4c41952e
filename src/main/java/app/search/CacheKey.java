package app.search;

/**
 * The local address database of one city, as the autocomplete keeps track of it: the city id,
 * the revision on the device (0 for none), whether the data is valid, whether an update was
 * asked for and until when (elapsedRealtime ms) that request stands, and whether a search on it
 * is running.
 */
public final class CacheKey {
    public final int id;
    public long version;
    public boolean valid;
    public boolean requested;
    public long expiresAt;
    public boolean active;

    public CacheKey(int id) {
        this.id = id;
    }
}
