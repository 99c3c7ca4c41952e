/*
 * Tracks the flash button's rotation animation for its RotateIconsTask. Start sets animating and
 * cancel clears it, while end schedules a TaskRunner on the main handler 300 ms later instead of
 * clearing it at once.
 */
package app.camera3;

import android.animation.Animator;

import app.camera2.MainHandler;
import app.sound.TaskRunner;

public final class RotationAnimatorListener
        implements Animator.AnimatorListener {
    public final RotateIconsTask owner;
    public final TaskRunner delayedTask;

    public RotationAnimatorListener(RotateIconsTask rotateIconsTask) {
        owner = rotateIconsTask;
        delayedTask = new TaskRunner(this, 17);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        owner.animating = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        MainHandler.getMainHandler().postDelayed(delayedTask, 300);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        owner.animating = true;
    }
}
