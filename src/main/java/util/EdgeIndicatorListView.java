/*
 * A list view with two optional indicators. The top one shows while the content is scrolled down
 * from its start, and the bottom one shows while content extends below the visible area. Both
 * indicators are refreshed after each layout pass and each scroll change; a hidden indicator takes
 * hiddenVisibility, which defaults to INVISIBLE.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui4.ScrollBarListView;

public class EdgeIndicatorListView extends ScrollBarListView {
    public View topIndicator;
    public View bottomIndicator;
    public int hiddenVisibility = INVISIBLE;

    public EdgeIndicatorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateIndicators() {
        if(getVisibility() != VISIBLE) {
            return;
        }

        int offset;
        View v = topIndicator;
        if(v != null) {
            offset = computeVerticalScrollOffset();
            int visibility = (offset > 0) ? VISIBLE : hiddenVisibility;

            if(v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
        else {
            // -1 marks the offset as not yet read, so the bottom check fetches it only if it needs
            // it.
            offset = -1;
        }

        v = bottomIndicator;
        if(v != null) {
            int extent = computeVerticalScrollExtent();
            int visibility = hiddenVisibility;

            if(extent > 0) {
                if(offset < 0) {
                    offset = computeVerticalScrollOffset();
                }
                // Example: offset 100 and extent 400 against a range of 600 gives 500 < 600, so
                // content remains below and the bottom indicator shows.
                if((offset + extent) < computeVerticalScrollRange()) {
                    visibility = VISIBLE;
                }
            }

            if(v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }

    @Override
    public final void layoutChildren() {
        super.layoutChildren();
        updateIndicators();
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        updateIndicators();
    }
}
