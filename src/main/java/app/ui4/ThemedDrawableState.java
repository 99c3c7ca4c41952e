/*
 * A map overlay item that picks one of four drawables from its state, its selection and its order
 * flags. For state 0, index 0 or 3 is used, depending on bit 8 of info.flags. Other states use 2
 * when selected and 1 otherwise. getVariant returns 1 for an unselected nonzero state without bit
 * 8, and 2 in every other case.
 */
package app.ui4;

import android.graphics.drawable.Drawable;

import app.model.Order;
import app.mapcore.MapItem;
import app.overlay.OverlayItem;
import geo.GeoPoint2;

public class ThemedDrawableState extends OverlayItem {
    public final int state;
    public boolean selected;
    /**
     * Needs at least four entries whenever index 3 can be chosen, that is, for state 0 with bit 8
     * set.
     */
    public final Drawable[] drawables;
    public final Order info;

    public boolean hasSize;

    @Override
    public final Drawable getDrawable() {
        return this.drawables[this.drawableIndex()];
    }

    @Override
    public int getVariant() {
        // A null info counts the same as info without bit 8.
        if (state != 0 && !selected) {
            Order info = this.info;
            if (info == null || (info.flags & 8) == 0) {
                return 1;
            }
        }
        return 2;
    }

    public int drawableIndex() {
        int index;
        if (state == 0) {
            Order info = this.info;
            index = (info == null || (info.flags & 8) == 0 ? 0 : 3);
        } else {
            index = (selected ? 2 : 1);
        }
        return index;
    }

    public ThemedDrawableState(int state, boolean selected, Drawable[] drawables, MapItem item, Order info) {
        super(item);

        this.state = state;
        this.selected = selected;
        this.drawables = drawables;
        this.info = info;

        // The item must be a GeoPoint2, or construction throws ClassCastException.
        GeoPoint2 geoPoint2 = (GeoPoint2) item;
        double latitude = geoPoint2.getLatitude();
        double longitude = geoPoint2.getLongitude();

        // A point lying exactly on the equator or the prime meridian also counts as having no
        // size.
        hasSize = (latitude != 0.0 && longitude != 0.0);
    }
}
