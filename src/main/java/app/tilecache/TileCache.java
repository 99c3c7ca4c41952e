package app.tilecache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Tiles kept in memory, keyed by "z/x/y"; the least recently used go first.
 */
public final class TileCache {
    public final LruCache<String, Bitmap> bitmaps;

    public TileCache(int maxTiles) {
        this.bitmaps = new LruCache<>(maxTiles);
    }

    public final Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public final void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }
}
