package storage;

/**
 * The settings a tile cache (cache.CachePolicyBase) was created with. No member of it is read
 * anywhere in the app, so it declares none.
 */
public final class CacheConfig {
}
