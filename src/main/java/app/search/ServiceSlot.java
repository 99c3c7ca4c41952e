package app.search;

import java.lang.ref.WeakReference;

/**
 * A request to the address search: the screen that asked (held weakly, so a closed screen is not
 * kept), the request number it was given and the city database the request runs on.
 */
public class ServiceSlot {
    public final WeakReference owner;
    public final int requestId;
    public final CacheKey cacheKey;

    public ServiceSlot(ServiceHost owner, int requestId, CacheKey cacheKey) {
        this.owner = new WeakReference(owner);
        this.requestId = requestId;
        this.cacheKey = cacheKey;
    }
}
