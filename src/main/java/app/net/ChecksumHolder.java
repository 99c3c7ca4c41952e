package app.net;

/**
 * Holds the screen an image analyzer reports to (the camera screen, for BrightnessAnalyzer), so
 * the analyzer itself keeps no typed reference to it.
 */
public final class ChecksumHolder {
    public final Object owner;

    public ChecksumHolder(Object owner) {
        this.owner = owner;
    }

    /** Drops the map tiles kept in memory (both themes), so the map loads them afresh. */
    public static void invalidate() {
        app.tiles.TileSizes.lightCache.bitmaps.evictAll();
        app.tiles.TileSizes.darkCache.bitmaps.evictAll();
    }

    /**
     * Map saving changed (App.mapSaving): it decides which tile sizes are offered, so the cached
     * size pairs go too, besides the tiles.
     */
    public static void reset() {
        app.tiles.TileSizes.sizeArrays.clear();
        invalidate();
    }
}
