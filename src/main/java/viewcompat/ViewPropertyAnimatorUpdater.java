/*
 * Adapts ValueAnimator frame updates to a ViewPropertyAnimatorUpdateListener.
 */
package viewcompat;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

public final class ViewPropertyAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ViewPropertyAnimatorUpdateListener listener;
    public final View view;

    /**
     * Every animation frame tells listener about view.
     */
    public ViewPropertyAnimatorUpdater(ViewPropertyAnimatorUpdateListener viewPropertyAnimatorUpdateListener, View view) {
        this.listener = viewPropertyAnimatorUpdateListener;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator is not passed on, so the listener sees only the view and must read any
        // progress from the view's own state.
        this.listener.onAnimationUpdate(this.view);
    }
}
