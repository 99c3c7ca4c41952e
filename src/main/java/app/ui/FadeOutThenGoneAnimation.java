/*
 * Fades a view from full to zero opacity over 500 ms and then sets it to GONE, acting as its own
 * listener.
 */
package app.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public final class FadeOutThenGoneAnimation extends AlphaAnimation implements Animation.AnimationListener {

  public final View view;

  public FadeOutThenGoneAnimation(TextView textView) {
    super(1f, 0f);
    view = textView;
    setAnimationListener(this);
    setDuration(500L);
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Without fillAfter the view would snap back to full opacity, so hiding it here keeps it gone.
    ViewUtils.setVisibilityIfChanged(View.GONE, view);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
