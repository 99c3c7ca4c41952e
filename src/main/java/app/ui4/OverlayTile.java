/*
 * Layer whose variant and drawable index come from its own state and selection plus the global App
 * fields jumpCount, lastPingTime bits and legacyQbSingle, so the same tile can change look without
 * being rebuilt.
 */
package app.ui4;

import android.graphics.drawable.Drawable;

import app.App;
import app.mapcore.MapItem;
import geo.GeoPoint2;
import app.model.Order;

public final class OverlayTile extends ThemedDrawableState {

    public OverlayTile(int state, boolean selected, Drawable[] drawables, MapItem mapItem, Order order) {
        super(state, selected, drawables, mapItem, order);
    }

    @Override
    public final int getVariant() {
        // Variant 1 only when jumpCount is at most zero, state is nonzero, the tile is unselected
        // and bit 0x10000000 of lastPingTime is clear; otherwise 2.
        return App.jumpCount <= 0 && state != 0 && !selected && (App.lastPingTime & 0x10000000L) == 0L ? 1 : 2;
    }

    @Override
    public final int drawableIndex() {
        int drawable;
        // State 0 yields 2 or 0, a selected tile yields 3, and any other tile yields 2 when bit 8
        // of lastPingTime is set or jumpCount is positive, else 1.
        if (state == 0) {
            GeoPoint2 spot = App.legacyQbSingle;
            drawable = (spot != null && (spot.getLatitude() != 0.0 || ((GeoPoint2) point).getLongitude() != 0.0))
                    || (App.lastPingTime & 0x10000000L) != 0L ? 2 : 0;
        } else if (selected) {
            drawable = 3;
        } else {
            drawable = (App.lastPingTime & 8L) != 0L || App.jumpCount > 0 ? 2 : 1;
        }
        return drawable;
    }
}
