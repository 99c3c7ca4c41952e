/*
 * A grid that shows an indicator view while more items lie below. The indicator is hidden when the
 * grid is empty or when the last item's bottom fits within the grid's height. Visibility is
 * rechecked after each layout pass, after each scroll, and when an indicator is set.
 */
package app.ui4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class IndicatorGridView extends SafeGridView {
    public View indicator;

    // hides the indicator once the last item is fully shown
    public final void updateIndicatorVisibility() {
        int visible;
        // While the grid itself is not visible, the indicator keeps whatever visibility it had.
        if (getVisibility() != VISIBLE) {
            return;
        }

        View indicator = this.indicator;
        if (indicator != null) {
            int count = getCount();
            if (count > 0) {
                visible = VISIBLE;
                int i = getLastVisiblePosition();
                // The pre-decrement turns count into the last index. For example, with 10 items
                // and last visible position 9, the child at 9 minus the first visible position is
                // measured.
                if (i == --count) {
                    View lastView = getChildAt(i - getFirstVisiblePosition());
                    int lastTop = lastView.getTop();
                    // The bottom is compared with the full height, so bottom padding counts as
                    // visible space. For example, a top of 400 with height 100 in a grid 500 tall
                    // hides the indicator.
                    if (lastTop + lastView.getHeight() <= getHeight()) {
                        visible = INVISIBLE;
                    }
                }
            } else {
                visible = INVISIBLE;
            }

            // Visibility is only set when it changes, since this runs on every layout and scroll.
            if (indicator.getVisibility() != visible) {
                indicator.setVisibility(visible);
            }
        }
    }

    @Override
    public final void layoutChildren() {
        super.layoutChildren();
        this.updateIndicatorVisibility();
    }

    @Override
    public final void onScrollChanged(int dx, int dy, int width, int height) {
        super.onScrollChanged(dx, dy, width, height);
        this.updateIndicatorVisibility();
    }

    public void setIndicator(View view) {
        this.indicator = view;
        // Passing null only detaches the old indicator and leaves its visibility as it was.
        if (view != null) {
            this.updateIndicatorVisibility();
        }
    }

    public IndicatorGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
