package app.bitmap;

import java.util.HashMap;

/**
 * Bitmaps by key.
 */
public final class BitmapCache {
    private final HashMap<BitmapKey, BitmapEntry> entries = new HashMap<>();

    public final synchronized BitmapEntry get(BitmapKey key) {
        return this.entries.get(key);
    }

    public final synchronized void put(BitmapKey key, BitmapEntry entry) {
        this.entries.put(key, entry);
    }
}
