package app.ui4;

import android.graphics.drawable.Drawable;

import app.mapcore.MapItem;
import app.overlay.OverlayItem;

/**
 * A marker drawn with its own drawable at a point.
 */
public final class MarkerItem extends OverlayItem {
    public final Drawable drawable;

    public MarkerItem(MapItem point, Drawable drawable) {
        super(point);
        this.drawable = drawable;
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }
}
