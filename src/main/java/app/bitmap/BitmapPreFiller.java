package app.bitmap;

/**
 * Puts preloaded bitmaps into a cache.
 */
public interface BitmapPreFiller {
    void preFill(BitmapCache cache);
}
