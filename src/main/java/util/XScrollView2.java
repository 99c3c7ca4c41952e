/*
 * A scroll view with optional top and bottom indicators. The top one shows once the scroll
 * position passes 0, and the bottom one shows while the first child extends below the scroll
 * position; otherwise each takes hiddenVisibility. updateIndicators stores each target in
 * topVisibility and bottomVisibility and applies it directly. When a layout pass changes an
 * indicator, the view also posts itself to the main handler, and run then reapplies the stored
 * values or invalidates indicators that already match.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.ui4.MainThread;

public class XScrollView2 extends NoOverScrollScrollView implements Runnable {
    public View topIndicator;
    public View bottomIndicator;
    /**
     * Last computed targets, read by run; both start at 0, which equals VISIBLE.
     */
    public int topVisibility;
    public int bottomVisibility;
    public int hiddenVisibility = INVISIBLE;

    public XScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setIndicators(View top, View bottom) {
        topIndicator = top;
        bottomIndicator = bottom;

        if((top != null) || (bottom != null)) {
            updateIndicators(0, false);
        }
    }

    public final void updateIndicators(int scroll, boolean invalidate) {
        View topView = topIndicator;
        if(topView != null) {
            int visibility = (scroll > 0) ? VISIBLE : hiddenVisibility;
            topVisibility = visibility;

            if(topView.getVisibility() != visibility) {
                topView.setVisibility(visibility);

                if(invalidate) {
                    Handler h = MainThread.getMainHandler();
                    h.removeCallbacks(this);
                    h.post(this);
                    // Clearing the flag makes one post cover both indicators, since run handles
                    // top and bottom together.
                    invalidate = false;
                }
            }
        }

        View bottomView = bottomIndicator;
        if(bottomView != null) {
            View content = getChildAt(0);
            int visibility;

            // Example: child height 1500, view height 1000 and scroll 500 give 500 > 500, which is
            // false, so the bottom indicator takes hiddenVisibility.
            if((content != null) && ((content.getHeight() - getHeight()) > scroll)) {
                visibility = VISIBLE;
            }
            else {
                visibility = hiddenVisibility;
            }

            bottomVisibility = visibility;
            if(bottomView.getVisibility() != visibility) {
                bottomView.setVisibility(visibility);

                if(invalidate) {
                    Handler h = MainThread.getMainHandler();
                    h.removeCallbacks(this);
                    h.post(this);
                }
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Unlike onScrollChanged, a layout pass passes true, so any change made here also queues
        // run on the main handler.
        updateIndicators(getScrollY(), true);
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        updateIndicators(top, false);
    }

    @Override
    public final void run() {
        if(getVisibility() != VISIBLE) {
            return;
        }

        View v = topIndicator;
        int visibility;

        if(v != null) {
            visibility = topVisibility;
            // A matching state is redrawn instead of being set again, so run still refreshes an
            // indicator whose visibility did not change.
            if(visibility == v.getVisibility()) {
                v.invalidate();
            }
            else {
                v.setVisibility(visibility);
            }
        }

        v = bottomIndicator;
        if(v != null) {
            visibility = bottomVisibility;
            if(visibility == v.getVisibility()) {
                v.invalidate();
            }
            else {
                v.setVisibility(visibility);
            }
        }
    }
}
