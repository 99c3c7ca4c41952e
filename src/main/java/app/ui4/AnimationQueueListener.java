/*
 * When an animation ends, shows the last message queued on the owning snackbar view. Once that
 * queue is empty, it clears the owner's current message and hides the view instead. The start and
 * repeat callbacks do nothing.
 */
package app.ui4;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

public final class AnimationQueueListener implements Animation.AnimationListener {

    public final SnackbarView owner;
    public final View view;

    public AnimationQueueListener(SnackbarView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        SnackbarView owner = this.owner;
        ArrayList<ParcelableRecord> list = owner.queue;
        int size = list.size();
        if (size > 0) {
            // Removes from the end of the list, so the most recently queued message is shown
            // first.
            owner.show(list.remove(size - 1));
        } else {
            owner.currentMessage = null;
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
