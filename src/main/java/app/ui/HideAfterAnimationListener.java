/*
 * When an animation ends, hides the view held by MapActivity.animatedView by setting it to GONE,
 * then clears that static reference.
 */
package app.ui;

import activities.MapActivity;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.Reference;

public final class HideAfterAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        Reference<? extends View> ref = MapActivity.animatedView;
        if (ref != null) {
            View v = ref.get();
            if (v != null) ViewUtils.setVisibilityIfChanged(View.GONE, v);
            // The reference is cleared even when its view is already gone, so a later end event
            // finds null and does nothing.
            MapActivity.animatedView = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
