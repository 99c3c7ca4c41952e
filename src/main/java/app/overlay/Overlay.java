package app.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.geo.TileRect;

import app.map.MapView;

public abstract class Overlay {
    public boolean enabled;

    /**
     * Every overlay starts enabled.
     */
    public Overlay(Context context) {
        this.enabled = true;
        float density = context.getResources().getDisplayMetrics().density;
    }

    public abstract void draw(Canvas canvas, MapView mapView, boolean shadow, TileRect viewportBox, double dx, double dy);

    public void onDetached() {
    }

    /**
     * By default the event is left unconsumed.
     */
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }
}
