/*
 * Keeps a marker overlay's items in step with an array of points and reuses item objects where it
 * can. updateLayers walks items and points together: it builds a ThemedDrawableState for each
 * empty or new slot, moves and reselects existing ones, and hides items that have no point by
 * clearing hasSize. It then calls populate. updateBounds copies the first and last point of an
 * array into two reusable points and hands them to updateLayers. Every draw passes through
 * drawLayer, which skips items whose hasSize is false.
 */
package app.ui4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.model.Order;
import app.overlay.ItemizedMarkerOverlay;
import app.overlay.OverlayItem;
import kotlin.collections.ArraysKt;
import geo.GeoPoint;
import geo.GeoPoint2;

import java.util.ArrayList;
import java.util.List;

public class DefaultMarkerOverlay extends ItemizedMarkerOverlay {
    /**
     * Two points reused on every updateBounds call instead of new objects; they only carry
     * coordinates into updateLayers.
     */
    public final GeoPoint2[] scratchBounds;
    public final Drawable[] layerDrawables;

    public DefaultMarkerOverlay(Context context, Drawable[] layerDrawables) {
        super(context, new ArrayList(), new ColorDrawable(), new MarkerStyle());
        this.layerDrawables = layerDrawables;
        this.scratchBounds = new GeoPoint2[]{new GeoPoint2(0, 0), new GeoPoint2(0, 0)};
    }

    /**
     * Every item that updateLayers creates goes through this public, non-final factory, so a
     * subclass can supply its own items.
     */
    public ThemedDrawableState createLayer(int index, boolean selected, Drawable[] drawables, GeoPoint2 point, Order order) {
        return new ThemedDrawableState(index, selected, drawables, point, order);
    }

    /**
     * Only items with hasSize set reach the base draw; the rest are skipped silently.
     */
    public void drawLayer(Canvas canvas, ThemedDrawableState layer, GeoPoint geoPoint, float angle, float direction, double scaleX, double scaleY) {
        if (layer.hasSize) {
            super.draw(canvas, layer, geoPoint, angle, direction, scaleX, scaleY);
        }
    }

    /**
     * version is one-based: item version-1 is marked selected. For example, version 2 selects
     * index 1, while 0 or a value past the last point selects nothing.
     */
    public final void updateLayers(GeoPoint2[] points, int version, Order order) {
        final int n2 = version - 1;
        final Drawable[] layerDrawables = this.layerDrawables;
        final List items = this.items;
        final int size = items.size();
        final int length = points.length;
        final int min = Math.min(size, length);
        // Over the overlap of existing items and points, null slots get a fresh item and existing
        // items are updated in place, keeping their list positions.
        for (int n3 = 0; n3 < min; ++n3) {
            final ThemedDrawableState drawableState = (ThemedDrawableState) items.get(n3);
            final GeoPoint2 geoPoint2 = points[n3];
            if (drawableState == null) {
                // A new GeoPoint2 built from the point is passed, not the caller's array element.
                items.set(n3, this.createLayer(n3, n3 == n2, layerDrawables, new GeoPoint2(geoPoint2), order));
            }
            else {
                drawableState.selected = (n3 == n2);
                // A latitude or longitude of exactly 0.0 counts as no position: hasSize stays
                // false and drawLayer skips the item. For example, (0.0, 30.5) is hidden.
                final double a = geoPoint2.getLatitude();
                final double b = geoPoint2.getLongitude();
                boolean hasSize = false;
                if (a != 0.0 && b != 0.0) {
                    hasSize = true;
                }
                drawableState.hasSize = hasSize;
                ((GeoPoint2) drawableState.point).set(geoPoint2);
            }
        }
        // Surplus items are kept but hidden rather than removed, so a later call with more points
        // reuses them.
        if (size > min) {
            for (int j = min; j < size; ++j) {
                final ThemedDrawableState drawableState2 = (ThemedDrawableState) items.get(j);
                if (drawableState2 != null) {
                    drawableState2.hasSize = false;
                }
            }
        }
        // Points beyond the existing items are appended as new items in index order. The index
        // passed to createLayer matches the item's list position.
        if (length > min) {
            for (int k = min; k < length; ++k) {
                items.add(this.createLayer(k, k == n2, layerDrawables, new GeoPoint2(points[k]), order));
            }
        }
        this.populate();
    }

    /**
     * b picks the selection. false passes version 2 and selects the last point; true passes
     * version 3, which points past the two slots, so neither is selected. A one-element array puts
     * the same point in both slots.
     */
    public final void updateBounds(GeoPoint2[] array2, final boolean b) {
        if (array2 != null) {
            // ArraysKt.first and last throw NoSuchElementException on an empty array, so a
            // non-null array must hold at least one point.
            final GeoPoint2 geoPoint2 = (GeoPoint2) ArraysKt.first(array2);
            final GeoPoint2 geoPoint3 = (GeoPoint2) ArraysKt.last(array2);
            final GeoPoint2[] scratchBounds = this.scratchBounds;
            // Only the E6 fields are copied. updateLayers keeps no reference to these scratch
            // points, because it builds new points from them or sets existing points from them.
            scratchBounds[0].longitudeE6 = geoPoint2.longitudeE6;
            scratchBounds[0].latitudeE6 = geoPoint2.latitudeE6;
            scratchBounds[1].longitudeE6 = geoPoint3.longitudeE6;
            scratchBounds[1].latitudeE6 = geoPoint3.latitudeE6;
            updateLayers(scratchBounds, b ? 3 : 2, null);
        } else {
            // A null array leaves every item with hasSize false, so drawLayer
            // skips them all until updateLayers runs again.
            final List list = this.items;
            for (int i = 0, size2 = list.size(); i < size2; ++i) {
                final ThemedDrawableState drawableState = (ThemedDrawableState) list.get(i);
                if (drawableState != null) {
                    drawableState.hasSize = false;
                }
            }
        }
    }

    /**
     * Casts each item to ThemedDrawableState, so the overlay must hold only that type. Drawing
     * goes through drawLayer, which a subclass may override.
     */
    @Override
    public void draw(Canvas canvas, OverlayItem overlayItem, GeoPoint geoPoint, float angle, float direction, double scaleX, double scaleY) {
        drawLayer(canvas, (ThemedDrawableState) overlayItem, geoPoint, angle, direction, scaleX, scaleY);
    }
}
