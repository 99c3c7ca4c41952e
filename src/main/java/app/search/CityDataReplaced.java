package app.search;

/**
 * Message 402: the city index whose data was replaced, and the cooldown to store (0 keeps it).
 */
public final class CityDataReplaced {
    public final int index;
    public final long expiry;

    public CityDataReplaced(int index, long expiry) {
        this.index = index;
        this.expiry = expiry;
    }
}
