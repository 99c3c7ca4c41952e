/*
 * Decides whether a scrolling list shows its top and bottom shadows and labels, and recomputes
 * this on every layout change. onLayoutChange passes updateShadows the scroll offset, the visible
 * height and the content height, taking the changed height from whichever view was laid out.
 * updateShadows sets each label VISIBLE or GONE, shows the shadows that are needed, and gives the
 * scroll view the indicator views to draw. When the bottom label is newly shown, the controller
 * posts itself so that run requests another layout of that label.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui4.MainThread;

import util.XScrollView2;

public final class ScrollShadowController implements View.OnLayoutChangeListener, Runnable {
    public final View anchor;
    public final View content;
    public final XScrollView2 scrollView;

    public final ViewGroup container;
    public final View topShadow;
    public final TextView topLabel;
    public final TextView bottomLabel;
    public final View bottomShadow;

    public ScrollShadowController(
            View scrollHost,
            View scroller,
            float minFactor,
            float maxFactor
    ) {
        // The view references are taken from the ShadowViewFinder helper built with this controller and
        // the min and max factors.
        ShadowViewFinder views = new ShadowViewFinder(this, scrollHost, minFactor, maxFactor);
        this.anchor = scrollHost;
        this.content = scroller;
        this.scrollView = (XScrollView2) views.scroll;
        this.container = (ViewGroup) views.group;
        this.topShadow = views.topShadow;
        this.topLabel = (TextView) views.topLabel;
        this.bottomLabel = (TextView) views.bottomLabel;
        this.bottomShadow = views.bottomShadow;
    }

    public final void updateShadows(int top, int viewHeight, int contentHeight) {
        boolean showTop = false, showBottom = false;
        ViewGroup container = this.container;
        int childCount = container.getChildCount();
        // This is the scroll range, not the current offset: content 1000 and view 600 give 400. A
        // range of 0 or less, or a container with one child, leaves both shadows off.
        int scrolled = contentHeight - viewHeight;
        if (childCount > 1 && scrolled > 0) {
            if (topLabel.length() > 0) {
                View firstChild = container.getChildAt(0);
                // Three quarters of the first child's height. A 200-pixel first child gives 150,
                // so the top shadow appears once the offset reaches that child's top plus 150.
                int topEdge = (firstChild.getHeight() * 3) >> 2;
                if (bottomLabel.length() > 0) {
                    View lastChild = container.getChildAt(childCount - 1);
                    int lastHeight = lastChild.getHeight();
                    // A quarter of the last child's height. With both labels present, shadows are
                    // only considered if the range exceeds topEdge or lastHeight minus bottomEdge;
                    // a 200-pixel last child gives bottomEdge 50, which needs a range above 150.
                    int bottomEdge = lastHeight >> 2;
                    if (scrolled > topEdge || scrolled > lastHeight - bottomEdge) {
                        showTop = (top >= firstChild.getTop() + topEdge);
                        // The bottom shadow shows while the visible bottom edge (top + viewHeight)
                        // lies above the last child's top plus bottomEdge.
                        showBottom = (top + viewHeight < lastChild.getTop() + bottomEdge);
                    }
                } else if (top >= firstChild.getTop() + topEdge) {
                    showTop = true;
                }
            } else if (bottomLabel.length() > 0) {
                View lastChild = container.getChildAt(childCount - 1);
                // With only a bottom label, the threshold is half the last child's height instead
                // of a quarter.
                int bottomOffset = lastChild.getHeight() >> 1;
                if (top + viewHeight < lastChild.getTop() + bottomOffset) {
                    showBottom = true;
                }
            }
        }
        // a shadow shown next to its label is handed to the scroll view as null
        View w2 = this.topShadow;
        int topVisibility;
        if (showTop) {
            // Shadows are only made visible here, never hidden. What the scroll
            // view draws is set through the indicators below.
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, w2);
            w2 = null;
            topVisibility = View.VISIBLE;
        } else {
            topVisibility = View.GONE;
        }

        View bottomShadow = this.bottomShadow;
        View w5 = null;
        int bottomVisibility = View.VISIBLE;
        if (showBottom) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, bottomShadow);
        } else {
            bottomVisibility = View.GONE;
            w5 = bottomShadow;
        }

        // Adjust top label visibility
        if (topLabel.getVisibility() != topVisibility) {
            topLabel.setVisibility(topVisibility);
            topLabel.requestLayout();
        }

        // Adjust bottom label visibility and trigger layout if needed
        if (bottomLabel.getVisibility() != bottomVisibility) {
            bottomLabel.setVisibility(bottomVisibility);
            bottomLabel.requestLayout();
            if (showBottom) {
                MainThread.cancelOnMain(this);
                MainThread.runOnMain(this);
            }
        }

        // Update scroll indicators if changed
        XScrollView2 scroll = this.scrollView;
        if (scroll.topIndicator != w2 || scroll.bottomIndicator != w5) {
            scroll.setIndicators(w2, w5);
        }
    }

    @Override
    public final void onLayoutChange(
            View v,
            int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom
    ) {
        View scroller = this.scrollView;
        int scrollY = scroller.getScrollY();
        // When the scroll view itself is laid out, its new height is the visible height and the
        // container gives the content height. Otherwise the laid-out view is taken as the content,
        // so bounds 0 to 1200 give a contentHeight of 1200.
        if (v == scroller) {
            updateShadows(scrollY, bottom - top, this.container.getHeight());
        } else {
            updateShadows(scrollY, scroller.getHeight(), bottom - top);
        }
    }

    @Override
    public final void run() {
        // force layout of bottom label
        this.bottomLabel.requestLayout();
    }
}
