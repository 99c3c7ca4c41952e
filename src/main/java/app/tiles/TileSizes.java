package app.tiles;

import android.util.DisplayMetrics;
import android.util.SparseArray;

import app.tilecache.TileCache;

/**
 * Tile sizes by screen density, and the memory caches of light and dark tiles.
 */
public final class TileSizes {
    /** Tile size in pixels for each density bucket of densities. */
    public static final int[] sizes = {256, 256, 384, 512, 512};
    public static final float[] densities = {1.0f, 1.5f, 2.0f, 3.0f, 4.0f};
    public static final int[] defaultSizes = {256};
    public static final SparseArray<int[]> sizeArrays = new SparseArray<>();
    public static final TileCache lightCache = new TileCache(96);
    public static final TileCache darkCache = new TileCache(96);
    public static int cachedSize;
    public static float cachedDensity;

    private TileSizes() {
    }

    /** The tile size for the display: 256 up to density 1.5, 384 up to 2, else 512. */
    public static int forDisplay(DisplayMetrics metrics) {
        float density = metrics.density;
        if (density <= 1.5f) return 256;
        if (density <= 2.0f) return 384;
        return 512;
    }
}
