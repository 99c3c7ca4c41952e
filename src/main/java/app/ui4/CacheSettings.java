package app.ui4;

/**
 * Scale of the tile cache limits (SizedCachePolicy): 1 gives 100 MiB high and 50 MiB low.
 */
public final class CacheSettings {
    public static int sizeMultiplier = 1;

    private CacheSettings() {
    }
}
