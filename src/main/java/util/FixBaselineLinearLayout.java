/*
 * Grows a horizontal LinearLayout's measured height so that baseline-aligned children fit. After
 * the normal measure, it adds the tallest part above the baseline and the tallest part below it
 * over all visible children, plus vertical padding. The height is raised if that sum is larger. It
 * never shrinks, and vertical layouts keep their measured height.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixBaselineLinearLayout extends LinearLayout {

    public FixBaselineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getOrientation() == HORIZONTAL) {

            int measuredHeight = getMeasuredHeight();
            if (measuredHeight > 0) {

                int maxBaseline = 0;
                int maxDelta = 0;

                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE)
                        continue;

                    int baseline = child.getBaseline();
                    // Children without a baseline (0 or less) are left out. E.g. baselines 30 and
                    // 10 with heights 40 and 50 give 30 + 40 = 70 plus padding.
                    if (baseline > 0) {

                        if (baseline > maxBaseline)
                            maxBaseline = baseline;

                        int delta = child.getMeasuredHeight() - baseline;
                        if (delta > maxDelta)
                            maxDelta = delta;
                    }
                }

                int height = maxBaseline + maxDelta;
                height += getPaddingTop() + getPaddingBottom();
                if (height > measuredHeight)
                    setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }
}
