package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import util.XScrollView;

public final class ScrollToViewRunnable implements Runnable {
    public final ScrollView scrollView;
    public final View container;
    public final FieldViewHolder targetHolder;
    public final int topOffset;

    public ScrollToViewRunnable(XScrollView scrollView, ViewGroup container, FieldViewHolder targetHolder, int topOffset) {
        this.scrollView = scrollView;
        this.container = container;
        this.targetHolder = targetHolder;
        this.topOffset = topOffset;
    }

    @Override
    public final void run() {
        View fieldView = targetHolder.itemView;
        // Nothing scrolls unless both the field and the scroll view are shown.
        if (fieldView.getVisibility() == View.VISIBLE) {
            ScrollView scroll = scrollView;
            if (scroll.getVisibility() == View.VISIBLE) {
                int fieldTop = fieldView.getTop();
                int threshold = topOffset;
                // A field at or above the offset is scrolled to its own top.
                if (fieldTop <= threshold) {
                    scroll.smoothScrollTo(0, fieldTop);
                    return;
                }
                int hidden = scroll.getHeight();
                // Example: top 900, height 100, scroll height 600, offset 50 gives 1000 >= 650, so
                // scroll to min(900, container height minus 600). A field between these bounds
                // causes no scroll.
                if (fieldView.getHeight() + fieldTop >= hidden + threshold) {
                    scroll.smoothScrollTo(0, Math.min(fieldTop, container.getHeight() - hidden));
                }
            }
        }
    }
}
