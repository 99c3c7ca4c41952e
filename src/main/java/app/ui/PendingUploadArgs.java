package app.ui;

import android.net.Uri;

import app.sound.AppInfo;

/**
 * A captured photo's arguments (as BaseCaptureActivity.shouldSkipSave got them), parked while the
 * driver logs in and replayed when the confirmation screen comes back.
 */
public final class PendingUploadArgs {
    public final String name;
    public final AppInfo info;
    public final Uri uri;
    public final boolean mirrored;
    public final float offsetX;
    public final float offsetY;
    public final boolean cropped;
    public final int flags;
    public final String extra;

    public PendingUploadArgs(String name, AppInfo info, Uri uri, boolean mirrored, float offsetX, float offsetY,
            boolean cropped, int flags, String extra) {
        this.name = name;
        this.info = info;
        this.uri = uri;
        this.mirrored = mirrored;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.cropped = cropped;
        this.flags = flags;
        this.extra = extra;
    }
}
