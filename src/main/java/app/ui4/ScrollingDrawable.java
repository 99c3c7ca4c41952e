/*
 * Marker overlay that switches to a second drawable while offset is non-zero and replaces the
 * horizontal map shift with -offset when drawing.
 */
package app.ui4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.overlay.OverlayItem;
import geo.GeoPoint;

public final class ScrollingDrawable extends ConstMarkerOverlay {
    public final Drawable shiftedDrawable;

    public float offset;

    public ScrollingDrawable(Context context, Drawable drawable, Drawable shiftedDrawable) {
        super(context, drawable);
        this.shiftedDrawable = shiftedDrawable;
    }

    @Override
    public final Drawable getMarkerDrawable(int shadowImageScale) {
        // The shifted drawable is returned without applying the shadow scale.
        if (offset != 0) return shiftedDrawable;
        OverlayItem.applyScale(drawable, shadowImageScale);
        return drawable;
    }

    @Override
    public final void draw(Canvas canvas, OverlayItem item, GeoPoint point, float mapShiftX, float mapShiftY, double zoomLevel, double orientation) {
        // mapShiftX is ignored: offset 12 draws with a horizontal shift of -12.
        super.draw(canvas, item, point, -offset, mapShiftY, zoomLevel, orientation);
    }
}
