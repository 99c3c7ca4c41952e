/*
 * Fades the given view from full to zero opacity over one second each time it runs, then hides it
 * when the animation ends. The object is both the task and the animation's listener, so the
 * visible flag set in run is read back in onAnimationEnd.
 */
package app.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public final class FadeOutRunnable implements Runnable, Animation.AnimationListener {
	public final AlphaAnimation fadeAnimation;
	public final View view;
	public boolean visible;
	public boolean pending;

	@Override
	public final void run() {
		this.pending = false;
		this.visible = false;
		View view = this.view;
		// Clearing and then resetting lets a fade already in progress restart from full opacity.
		view.clearAnimation();
		AlphaAnimation animation = this.fadeAnimation;
		animation.reset();
		this.visible = true;
		view.startAnimation(animation);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The faded view is made INVISIBLE, so it keeps its layout space.
		if(this.visible) {
			ViewUtils.setVisibilityIfChanged(View.INVISIBLE, this.view);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	public FadeOutRunnable(TextView view) {
		super();
		this.view = view;
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(1000);
		fade.setAnimationListener(this);
		this.fadeAnimation = fade;
	}

}
