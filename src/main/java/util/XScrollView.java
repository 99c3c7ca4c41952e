/*
 * A scroll view with one indicator that stays visible while the first child still extends below
 * the current scroll position. updateIndicator stores the wanted visibility in
 * indicatorVisibility. A scroll change applies it at once, while a layout pass posts this view to
 * the main handler so that run applies it later. Before applying, run rechecks that the view is
 * visible and that an indicator is set.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.ui4.MainThread;

public class XScrollView extends NoOverScrollScrollView implements Runnable {
    public View indicator;
    public int indicatorVisibility = INVISIBLE;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(View indicator) {
        this.indicator = indicator;
        if(indicator != null) {
            updateIndicator(indicator, 0, false);
        }
    }

    public final void updateIndicator(View indicator, int scroll, boolean invalidate) {
        View v = getChildAt(0);
        // Example: child height 1500, view height 1000 and scroll 400 give 500 > 400, so the
        // indicator is VISIBLE; at scroll 500 it becomes INVISIBLE.
        int visibility = ((v != null) && ((v.getHeight() - getHeight()) > scroll)) ? VISIBLE : INVISIBLE;
        indicatorVisibility = visibility;

        if(indicator.getVisibility() != visibility) {
            if(invalidate) {
                Handler h = MainThread.getMainHandler();
                // Removing pending callbacks first keeps at most one run queued, and that run
                // reads the latest indicatorVisibility.
                h.removeCallbacks(this);
                h.post(this);
            }
            else {
                indicator.setVisibility(visibility);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(getVisibility() != VISIBLE) {
            return;
        }

        View v = indicator;
        if(v == null) {
            return;
        }

        updateIndicator(v, getScrollY(), true);
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);

        if(getVisibility() != VISIBLE) {
            return;
        }

        View v = indicator;
        if(v == null) {
            return;
        }

        updateIndicator(v, top, false);
    }

    @Override
    public final void run() {
        if(getVisibility() != VISIBLE) {
            return;
        }

        View v = indicator;
        if(v == null) {
            return;
        }

        int visibility = indicatorVisibility;

        if(v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }
}
