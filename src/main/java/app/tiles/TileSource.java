package app.tiles;

import app.tilecache.TileCache;

/**
 * Where the map's tiles come from: their size in pixels, the sizes the server can draw, the prefix
 * of their cache keys and the memory cache they share with other maps of the same theme.
 */
public abstract class TileSource {
    public final int tileSize;
    public final int[] sizes;
    public final String cachePrefix;
    public final TileCache cache;

    public TileSource(int tileSize, int[] sizes, String cachePrefix, TileCache cache) {
        this.tileSize = tileSize;
        this.sizes = sizes;
        this.cachePrefix = cachePrefix;
        this.cache = cache;
    }

    public final int getTileSize() {
        return tileSize;
    }

    /** The address of tile x/y at zoom z, or null when there is none. */
    public abstract String getTileUrl(int z, int x, int y);
}
