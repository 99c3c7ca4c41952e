/*
 * Applies the same baseline fix on top of ShrinkAlwaysLinearLayout's measuring, in any
 * orientation. The largest baseline among visible children, plus the largest height below a
 * baseline and the vertical padding, becomes the measured height when it beats the superclass
 * result.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FixBaselineShrinkAlwaysLinearLayout extends ShrinkAlwaysLinearLayout {

    public FixBaselineShrinkAlwaysLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();
        if (measuredHeight > 0) {

            int maxBaseline = 0;
            int maxDelta = 0;

            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE)
                    continue;

                int baseline = child.getBaseline();
                if (baseline > 0) {

                    if (baseline > maxBaseline)
                        maxBaseline = baseline;

                    int delta = child.getMeasuredHeight() - baseline;
                    if (delta > maxDelta)
                        maxDelta = delta;
                }
            }

            // E.g. a child with baseline 12 and height 16 next to one with baseline 20 and height
            // 24 gives 20 + 4 = 24 plus padding. The height is only ever raised.
            int height = maxBaseline + maxDelta;
            height += getPaddingTop() + getPaddingBottom();
            if (height > measuredHeight)
                setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
