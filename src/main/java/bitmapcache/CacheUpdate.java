package bitmapcache;

/**
 * A change applied to the cache map as one step.
 */
public interface CacheUpdate {
    void applyTransform(CacheMap cacheMap);
}
