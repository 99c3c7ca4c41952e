/*
 * Measures like a plain RelativeLayout, then decides whether the first view should sit below the
 * second view or the third view, using their measured sizes. If that decision changes the BELOW
 * rule, it measures again. The three view ids and both margins are public fields with no setter,
 * so callers assign them before measurement. While any id is still -1, nothing beyond the normal
 * measurement happens.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import ui.LayoutUtils;

public class AutoFitBelowRelativeLayout extends RelativeLayout {

    /**
     * Top margin used when the first view is anchored below the second view.
     */
    public int defaultTopMargin;
    /**
     * Top margin used when the first view is anchored below the third view.
     */
    public int alternateTopMargin;
    public int firstViewId = -1;
    public int secondViewId = -1;
    public int thirdViewId = -1;

    public AutoFitBelowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass supplies the measured sizes that the anchor choice reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int firstViewId = this.firstViewId;
        if (firstViewId != -1) {
            final int secondViewId = this.secondViewId;
            if (secondViewId != -1) {
                final int thirdViewId = this.thirdViewId;
                if (thirdViewId != -1) {
                    View firstView = null;
                    View secondView = null;
                    View thirdView = null;
                    // Scans children from last to first, so if two children share an id, the one
                    // with the lowest index is kept.
                    int i = getChildCount() - 1;
                    while (i >= 0) {
                        final View view = getChildAt(i);
                        final int id = view.getId();
                        if (id == firstViewId) {
                            firstView = view;
                        } else if (id == secondViewId) {
                            secondView = view;
                        } else if (id == thirdViewId) {
                            thirdView = view;
                        }
                        i--;
                    }
                    // If any of the three ids matches no direct child, the first measurement
                    // stands.
                    if (firstView != null && secondView != null && thirdView != null) {
                        final RelativeLayout.LayoutParams layoutParams = (LayoutParams) firstView.getLayoutParams();
                        final int compareToViewId;
                        final int topMargin;
                        // Anchor below the third view when it is taller than the second one
                        // and the first view is wider than the second one
                        if (secondView.getMeasuredHeight() < thirdView.getMeasuredHeight()
                                && firstView.getMeasuredWidth() > secondView.getMeasuredWidth()) {
                            // Example: a second view 40 tall and a third view 60 tall, with the
                            // first view 200 wide and the second 150 wide, picks the third view.
                            // Equal heights always pick the second view.
                            compareToViewId = thirdViewId;
                            topMargin = alternateTopMargin;
                        } else {
                            compareToViewId = secondViewId;
                            topMargin = defaultTopMargin;
                        }
                        // Changing the rule and measuring again only when the anchor differs keeps
                        // later passes to a single measurement.
                        if (LayoutUtils.getBelowAnchor(layoutParams) != compareToViewId) {
                            layoutParams.addRule(BELOW, compareToViewId);
                            layoutParams.topMargin = topMargin;
                            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        }
                    }
                }
            }
        }
    }
}
