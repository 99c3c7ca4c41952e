/*
 * Touch observer for the order panel's map. A press that lands inside the MapView's bounds stops
 * any running map animation through the overlay's controller. Every event except a cancel resets
 * map following when App.areasEnabled is set. It always returns false, so the map still processes
 * the touch itself.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import app.App;
import app.map.MapView;
import app.ui.MapController;
import app.ui.MapLocationOverlay;

public final class MapTouchListener implements View.OnTouchListener {
    public final TouchTarget target;

    public MapTouchListener(OrderPanel target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TouchTarget t = target;

        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (view instanceof MapView) {
                MapView mapView = (MapView) view;
                // Coordinates are rounded to the nearest pixel and must fall in 0 to width-1 and 0
                // to height-1. For example, an x of 99.6 becomes 100, which is outside a
                // 100-pixel-wide map.
                int x = (int) (event.getX() + 0.5f);
                if (x >= 0 && x < mapView.getWidth()) {
                    int y = (int) (event.getY() + 0.5f);
                    if (y >= 0 && y < mapView.getHeight()) {
                        OrderPanel orderPanel = (OrderPanel) t;
                        MapLocationOverlay mapOverlay = (MapLocationOverlay) orderPanel.mapOverlay;
                        // With no overlay yet, the press does nothing here.
                        if (mapOverlay != null) {
                            ((MapController) mapOverlay.mapView.getController()).cancelAnimations();
                        }
                    }
                }
            }
        }

        // A null event also counts as not cancelled, so following is reset then too.
        if (event == null || event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            if (App.areasEnabled) {
                OrderPanel orderPanel = (OrderPanel) t;
                orderPanel.resetMapFollow();
            }
        }

        return false;
    }
}
