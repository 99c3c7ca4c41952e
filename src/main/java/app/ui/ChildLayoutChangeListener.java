/*
 * Marks each child of a parent that has a background as selected while the observed view is wider
 * than the parent, and clears the mark otherwise.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

public final class ChildLayoutChangeListener implements View.OnLayoutChangeListener {
    public final ViewGroup parent;

    public ChildLayoutChangeListener(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewGroup parent = this.parent;
        boolean wider;
        // A view laid out from 0 to 500 in a 400-wide parent sets wider; equal widths do not.
        if (right - left > parent.getWidth()) {
            wider = true;
        } else {
            wider = false;
        }
        int index = parent.getChildCount();

        for (--index; -1 < index; --index) {
            View child = parent.getChildAt(index);
            // Children without a background are left as they are.
            if (child.getBackground() != null) {
                ViewUtils.setViewSelected(child, wider);
            }
        }

    }

}
