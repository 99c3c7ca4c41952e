package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.LayoutUtils;

/**
 * RelativeLayout that rearranges its label, value and spinner rows after measuring. The
 * rearrangement applies only when labelView, valueView and spinnerView are all set; topView may be
 * null.
 */
public class ProfileInfoListLayout extends RelativeLayout {

    public View topView;

    public TextView labelView;

    public TextView valueView;

    public XSpinner spinnerView;

    public int spinnerTopMargin;

    public ProfileInfoListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final View labelView, valueView, topView;
        // Re-anchor the label and value views depending on whether the spinner is taller
        // than the value view (plus the top view), then measure again if anything changed.
        if ((labelView = this.labelView) != null && (valueView = this.valueView) != null && this.spinnerView != null) {
            final RelativeLayout.LayoutParams labelViewParams, valueViewParams;
            final int topId;
            boolean update = false;
            final int anchorId;
            int anchorMargin = 0;
            topView = this.topView;
            labelViewParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
            valueViewParams = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            // Example: value 40 plus top 30 is 70, which is at least a spinner of 60, so this
            // branch runs.
            if ((valueView.getMeasuredHeight() + (topView == null ? 0 : topView.getMeasuredHeight())) >= this.spinnerView.getMeasuredHeight()) {
                if (topView == null) {
                    // -1 leaves the valueView's BELOW rule untouched
                    topId = -1;
                } else {
                    // 0 removes the valueView's BELOW rule
                    topId = 0;
                    // Three times bottomMargin when the label is visible, four times otherwise:
                    // bottomMargin 8 gives 24 or 32. Margin changes alone do not set update.
                    valueViewParams.topMargin = (valueViewParams.bottomMargin * (labelView.getVisibility() == View.VISIBLE ? 3 : 4));
                }
                anchorId = valueView.getId();
            } else {
                // The spinner is taller: anchor the valueView below the topView with no top margin.
                if (topView == null) {
                    topId = -1;
                } else {
                    topId = topView.getId();
                    valueViewParams.topMargin = 0;
                }
                if (labelView.getMeasuredWidth() > valueView.getMeasuredWidth()) {
                    // The labelView is wider, so it needs to be anchored to the spinner and given some top margin
                    anchorId = this.spinnerView.getId();
                    anchorMargin = this.spinnerTopMargin;
                } else {
                    anchorId = valueView.getId();
                }
            }
            // Skips the rule when topId is -1 or LayoutUtils.getBelowAnchor already reports the
            // same anchor.
            if (topId != -1 && topId != LayoutUtils.getBelowAnchor(valueViewParams)) {
                if (topId == 0) {
                    valueViewParams.removeRule(RelativeLayout.BELOW);
                } else {
                    valueViewParams.addRule(RelativeLayout.BELOW, topId);
                }
                update = true;
            }
            // The label is re-anchored only if its anchor or margin differs. With neither the
            // label nor the value rule changed, the first measure stands.
            if (LayoutUtils.getBelowAnchor(labelViewParams) != anchorId || labelViewParams.topMargin != anchorMargin) {
                labelViewParams.addRule(RelativeLayout.BELOW, anchorId);
                labelViewParams.topMargin = anchorMargin;
            } else if (!update) {
                return;
            }
            // The second pass applies the new rules. On the next measure they already match, so
            // only one extra pass happens per change.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
