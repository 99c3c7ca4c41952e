package app.search;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Caches of the address search shared by the app.
 */
public final class SearchCaches {
    /** The city keys (CacheKey) whose address data is kept; built on first use. */
    public static final Lazy cachedEntries = LazyKt.lazy(() -> new ArrayList<CacheKey>());

    private SearchCaches() {
    }
}
