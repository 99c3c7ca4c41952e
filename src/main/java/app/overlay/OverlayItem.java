package app.overlay;

import android.graphics.drawable.Drawable;

import app.mapcore.MapItem;

/**
 * One marker of an ItemizedMarkerOverlay: where it stands and, optionally, its own drawable.
 */
public class OverlayItem {
    public final MapItem point;

    public OverlayItem(MapItem point) {
        this.point = point;
    }

    /** The item's own drawable; null draws the overlay's marker. */
    public Drawable getDrawable() {
        return null;
    }

    /** The drawable state the marker is drawn in (1 plain, 2 selected). */
    public int getVariant() {
        return 1;
    }

    /** Puts the drawable into the state: 2 selects it, anything else shows it plain. */
    public static void applyScale(Drawable drawable, int state) {
        if (drawable == null) {
            return;
        }
        drawable.setState(state == 2 ? new int[]{android.R.attr.state_selected} : new int[0]);
    }
}
