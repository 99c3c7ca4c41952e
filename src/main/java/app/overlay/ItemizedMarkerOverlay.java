package app.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.map.MapView;
import app.map.MapViewport;
import geo.GeoPoint;
import geo.TileRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a list of markers, each centred on its point. Subclasses change a marker's drawable
 * (getMarkerDrawable) or how it is drawn (draw with an item).
 */
public class ItemizedMarkerOverlay extends Overlay {
    public final List items;
    public final Drawable drawable;
    public final Object style;
    public boolean visible = true;
    /** What populate last saw; draw walks this copy so callers may change items meanwhile. */
    public List<OverlayItem> populated = new ArrayList<>();
    public final GeoPoint itemPoint = new GeoPoint();

    public ItemizedMarkerOverlay(Context context, List items, Drawable drawable, Object style) {
        super(context);
        this.items = items;
        this.drawable = drawable;
        this.style = style;
    }

    /** Takes in the items after the list changed. */
    public final void populate() {
        this.populated = new ArrayList<OverlayItem>(items);
    }

    public final int itemCount() {
        return items.size();
    }

    public final OverlayItem getItem(int index) {
        return (OverlayItem) items.get(index);
    }

    /** The marker for items without their own drawable, in the given state. */
    public Drawable getMarkerDrawable(int state) {
        OverlayItem.applyScale(drawable, state);
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow, TileRect viewportBox, double dx, double dy) {
        if (shadow || !visible) {
            return;
        }
        MapViewport projection = mapView.getProjection();
        float orientation = mapView.getMapOrientation();
        List<OverlayItem> list = this.populated;
        for (int i = list.size() - 1; i >= 0; i--) {
            OverlayItem item = list.get(i);
            if (item == null || item.point == null) {
                continue;
            }
            projection.computeTileOffset(item.point, itemPoint);
            draw(canvas, item, itemPoint, -orientation, orientation, dx, dy);
        }
    }

    /**
     * Draws one item at world point p (canvas position p - (dx, dy)), turned by angle degrees.
     */
    public void draw(Canvas canvas, OverlayItem item, GeoPoint p, float angle, float direction, double dx, double dy) {
        Drawable marker = item.getDrawable();
        if (marker == null) {
            marker = getMarkerDrawable(item.getVariant());
        }
        if (marker == null) {
            return;
        }
        int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
        int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
        float x = (float) (p.x - dx);
        float y = (float) (p.y - dy);
        canvas.save();
        canvas.translate(x, y);
        if (angle != 0f) {
            canvas.rotate(angle);
        }
        marker.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        marker.draw(canvas);
        canvas.restore();
    }
}
