/*
 * Turns gesture-detector callbacks into map movement. A down stops a running fling, a scroll
 * shifts the centre by the drag distance, and a fling starts the view's Scroller within bounds one
 * world width either side of zero. The view's flinging flag is shared: onFling sets it and onDown
 * clears it after aborting the scroller.
 */
package app.map;

import app.overlay.Overlay;
import app.tiles.TileMath;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MapGestureListener implements GestureDetector.OnGestureListener {
  public final MapView view;

  public MapGestureListener(MapView mapView) {
    this.view = mapView;
  }

  public final boolean onDown(MotionEvent motionEvent) {
    if (this.view.flinging) {
      this.view.scroller.abortAnimation();
      this.view.flinging = false;
    }
    // overlays are only checked, last to first
    CopyOnWriteArrayList overlays = this.view.getOverlayManager().overlays;
    for (int i = overlays.size() - 1; i >= 0; i--) {
      ((Overlay) overlays.get(i)).getClass();
    }
    return true;
  }

  public final boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
    // A fling arriving less than one second after the view's last fling time is consumed without
    // moving the map.
    if (this.view.lastFlingTime > SystemClock.uptimeMillis() - 1000) {
      return true;
    }
    CopyOnWriteArrayList overlays = this.view.getOverlayManager().overlays;
    for (int index = overlays.size() - 1; index >= 0; index--) {
      ((Overlay) overlays.get(index)).getClass();
    }
    int zoomLevel = this.view.zoomLevel;
    // The world width in pixels at this zoom; if tileSize were 256, zoom 3 would give 2048, and
    // the fling is bounded to minus and plus that value on both axes.
    int size = TileMath.tileSize << zoomLevel;
    this.view.flinging = true;
    int i = -size;
    if (this.view.rotation != 0.0f) {
      float dx = secondEvent.getX() - firstEvent.getX();
      float dy = secondEvent.getY() - firstEvent.getY();
      // This is the product of the velocity length and the drag length. The dot product divided by
      // it is the cosine of the angle between them. If either vector has zero length, the rotation
      // is skipped.
      double sqrt = Math.sqrt(velocityY * velocityY + velocityX * velocityX) * Math.sqrt(dy * dy + dx * dx);
      // rotate the velocity into map space when it deviates from the drag direction by more than 20 degrees
      if (sqrt > 0.0d && (dy * velocityY + dx * velocityX) / (float) sqrt < 0.9396926f) {
        float[] targ = this.view.touchVector;
        targ[0] = velocityX;
        targ[1] = velocityY;
        Matrix matrix = this.view.rotationMatrix;
        // Rotating by minus the map rotation about the origin turns the screen-space velocity into
        // map space; the view's shared touchVector and rotationMatrix are overwritten.
        matrix.setRotate(-this.view.rotation, 0.0f, 0.0f);
        matrix.mapPoints(targ);
        velocityX = targ[0];
        velocityY = targ[1];
      }
    }

    Scroller scroller = this.view.scroller;

    // Positions, velocities and bounds are all multiplied by 10 before rounding, so the integer
    // Scroller keeps one decimal place; a scrollX of 12.34 becomes 123. Velocities are negated
    // because a fling to the right must move the scroll position left.
    int roundedX = (int) Math.round(this.view.scrollX * 10.0);
    int roundedY = (int) Math.round(this.view.scrollY * 10.0);
    int roundedVX = Math.round(-velocityX * 10.0f);
    int roundedVY = Math.round(-velocityY * 10.0f);
    int roundedMax = size * 10;
    int roundedima = i * 10;

    scroller.fling(roundedX, roundedY, roundedVX, roundedVY, roundedima, roundedMax, roundedima, roundedMax);
    this.view.postInvalidate();
    return true;
  }

  public final void onLongPress(MotionEvent motionEvent) {
  }

  public final boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float f, float f2) {
    CopyOnWriteArrayList overlays = this.view.getOverlayManager().overlays;
    for (int i = overlays.size() - 1; i >= 0; i--) {
      ((Overlay) overlays.get(i)).getClass();
    }
    MapView api = this.view;
    // GestureDetector distances are the previous position minus the current one, so adding them
    // moves the centre opposite the finger and the map follows the drag.
    api.setCenter(api.scrollX + f, api.scrollY + f2);
    return true;
  }

  public final void onShowPress(MotionEvent motionEvent) {
    CopyOnWriteArrayList overlays = this.view.getOverlayManager().overlays;
    for (int i = overlays.size() - 1; i >= 0; i--) {
      ((Overlay) overlays.get(i)).getClass();
    }
  }

  public final boolean onSingleTapUp(MotionEvent motionEvent) {
    CopyOnWriteArrayList overlays = this.view.getOverlayManager().overlays;
    for (int i = overlays.size() - 1; i >= 0; i--) {
      ((Overlay) overlays.get(i)).getClass();
    }
    // Returning false leaves the tap unconsumed.
    return false;
  }
}
