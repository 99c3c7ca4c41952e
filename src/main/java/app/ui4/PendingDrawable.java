package app.ui4;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Put in an image cache in place of an image that is still being loaded: it draws nothing, and a
 * reader that finds it treats the image as not loaded yet.
 */
public final class PendingDrawable extends Drawable {
    /** A load still pending after this long (ms) is taken as lost, and the image is asked again. */
    public static final long TIMEOUT = 60000L;

    /** elapsedRealtime when the load started. */
    public final long startTime = SystemClock.elapsedRealtime();

    /** The load has been pending longer than TIMEOUT. */
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - this.startTime > TIMEOUT;
    }

    /** The image has to be asked again: its load is taken as lost (see isExpired). */
    public boolean needsReload() {
        return isExpired();
    }
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
