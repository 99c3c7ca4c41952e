package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.sound.AppInfo;

/**
 * A processed photo that arrived while the account confirmation list was still loading
 * (AccountConfirmActivity.queuedPhoto): the arguments of onImageProcessed, kept so the save can
 * run once the list shows a field with the same key.
 */
public final class PendingPhoto {
    public final String key;
    public final Bitmap bitmap;
    public final BitmapDrawable drawable;
    public final byte[] bytes;
    public final String name;
    public final AppInfo info;
    public final float offsetX;
    public final float offsetY;
    public final int flags;
    public final String extra;

    public PendingPhoto(String key, Bitmap bitmap, BitmapDrawable drawable, byte[] bytes, String name, AppInfo info,
            float offsetX, float offsetY, int flags, String extra) {
        this.key = key;
        this.bitmap = bitmap;
        this.drawable = drawable;
        this.bytes = bytes;
        this.name = name;
        this.info = info;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.flags = flags;
        this.extra = extra;
    }
}
