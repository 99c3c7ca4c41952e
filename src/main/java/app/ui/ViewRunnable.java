/*
 * Posted view task with two kinds: kind 0 makes the view visible, and any other kind scrolls the
 * view's parent to the bottom.
 */
package app.ui;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public final class ViewRunnable implements Runnable {
    public final View view;
    public final int kind;

    /**
     * The kind comes before the view in this constructor's arguments.
     */
    public ViewRunnable(int i, View view) {
        kind=i;
        this.view=view;
    }

    @Override
    public final void run() {
        // Other kinds scroll the direct parent to the bottom and do nothing
        // when the parent is not a ScrollView.
        switch (kind) {
            case 0:
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, this.view);
                break;
            default: {
                ScrollView scrollView;
                ViewParent vp = this.view.getParent();
                // Only the direct parent is checked; a ScrollView further up the hierarchy is not
                // searched for.
                if (vp instanceof ScrollView) {
                    scrollView = (ScrollView) vp;
                } else {
                    scrollView = null;
                }
                if (scrollView != null) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    break;
                }
                break;
            }

        }

    }

}
