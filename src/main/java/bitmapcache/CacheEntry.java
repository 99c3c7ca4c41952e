package bitmapcache;

import android.graphics.Bitmap;

/**
 * A cached bitmap and where it came from.
 */
public class CacheEntry {
    /** Source given to entries put by a transform. */
    public static final int DEFAULT_SOURCE = 0;

    public final Bitmap bitmap;
    public int source;
    // Set while the entry is in use and must not be replaced
    public boolean locked;

    public CacheEntry(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * An entry may be replaced once it is not in use or its bitmap has been recycled.
     */
    public static boolean isReplaceable(CacheEntry entry) {
        return !entry.locked || entry.bitmap == null || entry.bitmap.isRecycled();
    }
}
