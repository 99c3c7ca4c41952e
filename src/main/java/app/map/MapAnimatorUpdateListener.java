/*
 * Feeds each frame of a float-valued animator into the map view's animated scale and requests a
 * redraw, so the zoom is drawn in progress until the end listener commits it.
 */
package app.map;

import app.ui.MapController;

import android.animation.ValueAnimator;

public final class MapAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final MapController holder;

  public MapAnimatorUpdateListener(final MapController holder) {
    this.holder = holder;
  }
  
  public final void onAnimationUpdate(ValueAnimator animation) {
    MapView api = (MapView) this.holder.mapView;
    // The cast assumes the animator was built with float values; any other type throws
    // ClassCastException.
    api.animatedScale = ((Float) animation.getAnimatedValue()).floatValue();
    api.invalidate();
  }
}
