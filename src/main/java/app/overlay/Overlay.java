/*
 * Base for map overlays. Subclasses must implement draw. The touch and tap hooks return false
 * unless a subclass overrides them, and onDetached does nothing. Each overlay starts out enabled.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import geo.TileRect;

import app.map.MapView;

public abstract class Overlay {
    public boolean enabled;

    public Overlay(Context context) {
        this.enabled = true;
        float density = context.getResources().getDisplayMetrics().density;
    }

    public abstract void draw(Canvas canvas, MapView mapView, boolean shadow, TileRect viewportBox, double dx, double dy);

    public void onDetached() {
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    /**
     * A single tap on the map; by default the overlay does not take it.
     */
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return false;
    }
}
