/*
 * Finishes a map zoom animation. On start it marks the map view as animating. On end it folds the
 * temporary animated scale into the map's real center and zoom level, then resets the scale,
 * clears the controller's state and lowers the animating flag.
 */
package app.map;

import geo.TileRect;
import app.ui.MapController;

import android.animation.Animator;
import android.graphics.Matrix;

public final class MapAnimatorListener implements Animator.AnimatorListener {
  public final MapController holder;

  public MapAnimatorListener(final MapController holder) {
    this.holder = holder;
  }

  public final void onAnimationCancel(Animator animation) {
  }

  public final void onAnimationEnd(Animator animation) {
    MapController mapController = this.holder;
    MapView api = (MapView) mapController.mapView;
    TileRect rectBackup = api.getProjection().visibleRect;
    Matrix matrix = new Matrix();
    // Scaling by the inverse of the final animated scale around the pivot, then undoing the map
    // rotation about the visible rect's centre, maps the old scroll position to the new centre; a
    // final scale of 2 gives a factor of 0.5.
    final float scale = 1.0f / api.animatedScale;
    float scale2 = scale;
    matrix.setScale(scale2, scale2, api.pivot.x, api.pivot.y);
    matrix.postRotate(
      -api.getMapOrientation(),
      (float) ((rectBackup.left + rectBackup.right) / 2.0),
      (float) ((rectBackup.top + rectBackup.bottom) / 2.0));
    float[] point = new float[]{(float) api.scrollX, (float) api.scrollY};
    matrix.mapPoints(point);
    api.setCenter(point[0], point[1]);
    int targetZoomLevel = api.targetZoomLevel;
    ((MapView) mapController.mapView).setZoomLevel(targetZoomLevel);

    // The scale is reset only after the centre and zoom are applied, since the matrix above reads
    // it.
    api.animatedScale = 1.0f;
    mapController.state = null;
    api.animating = false;
  }

  public final void onAnimationRepeat(Animator animation) {
  }

  public final void onAnimationStart(Animator animation) {
    ((MapView) this.holder.mapView).animating = true;
  }
}
