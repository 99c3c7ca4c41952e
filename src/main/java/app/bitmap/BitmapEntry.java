package app.bitmap;

import android.graphics.Bitmap;

/**
 * A cached bitmap and how it got there (state).
 */
public final class BitmapEntry {
    public static final int PRELOADED_STATE = 1;

    public final Bitmap bitmap;
    public int state;

    public BitmapEntry(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static boolean isRecycled(BitmapEntry entry) {
        return entry.bitmap == null || entry.bitmap.isRecycled();
    }
}
