/*
 * A list view with one indicator. The indicator stays visible unless the list is empty or the last
 * item is on screen with its bottom edge inside the view. Visibility is rechecked after layout, on
 * each scroll change, and when a non-null indicator is set.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui4.ScrollBarListView;

public class XListView extends ScrollBarListView {
    public View indicator;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(View v) {
        indicator = v;

        if(v != null) {
            updateIndicatorVisibility();
        }
    }
    
    public final void updateIndicatorVisibility() {
        if(getVisibility() != VISIBLE) {
            return;
        }

        View v = indicator;
        if(v == null) {
            return;
        }

        int visibility;
        int count = getCount();
        if(count <= 0) {
            visibility = INVISIBLE;
        }
        else {
            // count now holds the adapter index of the last item.
            --count;
            int last = getLastVisiblePosition();
            visibility = VISIBLE;

            if(last == count) {
                // Only on-screen rows are children, so the child index is the adapter position
                // minus the first visible position.
                View lastView = getChildAt(last - getFirstVisiblePosition());
                int top = lastView.getTop();
                int bottom = (top + lastView.getHeight());

                // Example: a last row with top 900 and height 100 in a view of height 1000 gives
                // bottom 1000, so the indicator hides.
                if(bottom <= getHeight()) {
                    visibility = INVISIBLE;
                }
            }
        }

        if(v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public final void layoutChildren() {
        super.layoutChildren();
        updateIndicatorVisibility();
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        updateIndicatorVisibility();
    }
}
