package bitmapcache;

/**
 * Key of a bitmap in the cache map. Instances are compared by identity.
 */
public class CacheKey {
}
