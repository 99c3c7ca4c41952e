package app.search;

import java.lang.ref.WeakReference;

/**
 * Message 405 of the address search: the addresses of one city database near a point, for the
 * screen that asked (held weakly) under request number query.
 */
public final class AddressRequest {
    public final WeakReference hostRef;
    public final int query;
    public final CacheKey cacheKey;
    public final double latitude;
    public final double longitude;

    public AddressRequest(ServiceHost host, int query, CacheKey cacheKey, double latitude, double longitude) {
        this.hostRef = new WeakReference(host);
        this.query = query;
        this.cacheKey = cacheKey;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
