package bitmapcache;

import java.util.HashMap;

/**
 * The cache's entries by key.
 */
public class CacheMap extends HashMap<CacheKey, CacheEntry> {
}
