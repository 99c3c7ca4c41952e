package app.map;

import app.ui.MapController;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import zoom.ScaleCallback;
import zoom.ScaleController;

import app.overlay.Overlay;

import app.mapcore.Controller;

import geo.GeoPoint;
import geo.GeoPoint2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles double taps and confirmed single taps for one of two targets, chosen by the type field.
 * Type 0 treats the target as a MapView: a double tap zooms in one level about the tap, and a
 * single tap goes to overlays. Any other type treats the target as a ScaleController: a double tap
 * cycles the scale, and a single tap calls its callback.
 */
public final class TapListener implements GestureDetector.OnDoubleTapListener {
    // 0: target is a MapView, otherwise a ScaleController
    public final int type;
    /**
     * Cast on each event according to type, so a target that does not match its type throws
     * ClassCastException there.
     */
    public final Object target;

    public TapListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.type) {
            case 0: {
                MapView mapView = (MapView) this.target;
                // The screen position becomes a tile position, and computeTileOffset writes the
                // result into the view's shared reusablePoint, so each double tap overwrites that
                // point's earlier contents.
                GeoPoint2 geoPoint2 = mapView.getProjection().screenToTile(motionEvent.getX(), motionEvent.getY());
                MapViewport projection = mapView.getProjection();
                GeoPoint geoPoint = mapView.reusablePoint;
                projection.computeTileOffset(geoPoint2, geoPoint);
                Controller controller = mapView.getController();
                double x = geoPoint.x;
                double y = geoPoint.y;
                MapController mapController = (MapController) controller;
                MapView view = (MapView) mapController.mapView;
                // zoom in by one level around the tapped point unless already at max or animating
                if ((view.animating ? view.targetZoomLevel : view.zoomLevel) < view.getMaxZoomLevel() && !view.animating) {
                    Scroller scroller = view.scroller;
                    // A fling still in progress is stopped first so the scroller does not keep
                    // moving the map while the zoom animation runs.
                    if (!scroller.isFinished() || view.flinging) {
                        view.flinging = false;
                        scroller.forceFinished(true);
                    }
                    // The pivot is the tapped point, so the zoom keeps that spot under the finger.
                    view.pivot.set((float) x, (float) y);
                    // Setting animating before the animator starts makes the check above refuse a
                    // second double tap until this zoom ends, and targetZoomLevel goes one above
                    // the current level, for example 5 to 6.
                    view.animating = true;
                    view.targetZoomLevel = view.zoomLevel + 1;
                    ValueAnimator animator = mapController.zoomAnimator;
                    // Records the running zoom animator as the controller's current state.
                    mapController.state = animator;
                    animator.start();
                    return true;
                }
                return false;
            }
            default: {
                ScaleController scaleController = (ScaleController) this.target;
                // A null target leaves the double tap unconsumed.
                if (scaleController == null) return false;
                // Taps with two or more pointers do not change the scale but are still reported as
                // consumed.
                if (motionEvent.getPointerCount() < 2) {
                    try {
                        float scale = scaleController.getScale();
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        float mediumScale = scaleController.mediumScale;
                        // Cycles the scale. With min 1, medium 1.75 and max 3, a scale of 1 goes
                        // to 1.75, 1.75 goes to 3, and 3 goes back to 1; each change is animated
                        // about the tap point.
                        if (scale < mediumScale) {
                            scaleController.setScale(mediumScale, x, y, true);
                        } else {
                            if (scale >= mediumScale) {
                                float maxScale = scaleController.maxScale;
                                if (scale < maxScale) {
                                    scaleController.setScale(maxScale, x, y, true);
                                    return true;
                                }
                            }
                            scaleController.setScale(scaleController.minScale, x, y, true);
                        }
                    } catch (Throwable e) {
                        // errors while scaling are ignored
                    }
                }
                // Returns true even when scaling threw, because the catch swallows the error.
                return true;
            }
        }
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        // Returns false for the move and up events inside a double tap, so this listener takes no
        // action on them.
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (this.type) {
            case 0: {
                MapView mapView = (MapView) this.target;
                CopyOnWriteArrayList overlays = mapView.getOverlayManager().overlays;
                // topmost overlay first; stop at the first one that handles the tap
                for (int i = overlays.size() - 1; i >= 0; --i) {
                    Overlay overlay = (Overlay) overlays.get(i);
                    if (overlay.onSingleTapConfirmed(motionEvent, mapView)) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                ScaleController scaleController = (ScaleController) this.target;
                if (scaleController != null) {
                    try {
                        scaleController.getView();
                        motionEvent.getX();
                        motionEvent.getY();
                        ScaleCallback callback = scaleController.callback;
                        if (callback != null) {
                            // Runs only when a callback is set; otherwise the tap has no effect.
                            callback.onTap();
                        }
                    } catch (Throwable e) {
                        // errors from the tap callback are ignored
                    }
                }
                // Always reports the tap as unconsumed, even after the callback ran.
                return false;
            }
        }
    }
}
