/*
 * Marker overlay that creates OverlayTile layers and draws a layer only when its state is at least
 * App.jumpCount or no last location is known. draw casts the overlay item to ThemedDrawableState
 * and sends it through drawLayer, so both paths apply the same filter.
 */
package app.ui4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.App;
import geo.GeoPoint;
import geo.GeoPoint2;
import app.model.Order;
import app.overlay.OverlayItem;

public final class OverlayRenderer extends DefaultMarkerOverlay {

    public OverlayRenderer(Context context, Drawable[] drawables) {
        super(context, drawables);
    }

    @Override
    public final ThemedDrawableState createLayer(int state, boolean selected, Drawable[] drawables, GeoPoint2 geoPoint, Order order) {
        // The order is never passed on.
        return new OverlayTile(state, selected, drawables, geoPoint, null);
    }

    @Override
    public final void drawLayer(Canvas canvas, ThemedDrawableState state, GeoPoint geoPoint, float x, float y, double anchorX, double anchorY) {
        // Example: with jumpCount 3 and a known location, a layer of state 2 is skipped and one of
        // state 3 is drawn.
        if (state.state >= App.jumpCount || App.lastLocation == null) {
            super.drawLayer(canvas, state, geoPoint, x, y, anchorX, anchorY);
        }
    }

    @Override
    public final void draw(Canvas canvas, OverlayItem overlayItem, GeoPoint geoPoint, float x, float y, double anchorX, double anchorY) {
        // The cast throws ClassCastException for an item that is not a ThemedDrawableState.
        ThemedDrawableState drawable = (ThemedDrawableState) overlayItem;
        drawLayer(canvas, drawable, geoPoint, x, y, anchorX, anchorY);
    }
}
