/*
 * Fades one view from fully opaque to transparent over 500 ms and, as its own listener, hides it
 * when the fade ends.
 */
package app.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public final class FadeOutAnimation extends AlphaAnimation implements Animation.AnimationListener
{
   public final android.view.View target;

   public FadeOutAnimation(TextView textView)
   {
      super(1.0f, 0.0f);
      target = textView;
      // Registers itself as its own listener; of the three callbacks only onAnimationEnd does any
      // work.
      setAnimationListener(this);
      setDuration(500L);
   }

   @Override
   public final void onAnimationEnd(Animation animation)
   {
      // The view is set GONE once the fade has run.
      ViewUtils.setVisibilityIfChanged(android.view.View.GONE, target);
   }

   @Override
   public final void onAnimationRepeat(Animation animation)
   {
   }

   @Override
   public final void onAnimationStart(Animation animation)
   {
   }
}
