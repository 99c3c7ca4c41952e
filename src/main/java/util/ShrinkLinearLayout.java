/*
 * After normal LinearLayout measurement, reduces the measured width to the space its visible
 * children need. In a vertical layout that is the widest child with its margins; in a horizontal
 * one it is the sum of all such widths. Padding is added, and the width is only ever lowered; the
 * height and the children's measurements are kept.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ShrinkLinearLayout extends PhoregroundLinearLayout {

    /**
     * Selects which width mode is exempt from shrinking: EXACTLY when false and UNSPECIFIED when
     * true.
     */
    public boolean shrinkAlways;

    public ShrinkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // By default an EXACTLY width is honored. With shrinkAlways, an UNSPECIFIED width is left
        // alone and even EXACTLY widths shrink.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != (shrinkAlways ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY)) {
            int w = 0;
            if (getOrientation() == VERTICAL) {
                for (int i = (getChildCount() - 1); i >= 0; --i) {
                    final View child;
                    // GONE children take no space and are ignored; INVISIBLE ones still count.
                    if ((child = getChildAt(i)).getVisibility() != View.GONE) {
                        final LayoutParams params;
                        final int margin;
                        if ((margin = (((params = (LayoutParams) child.getLayoutParams()).leftMargin) + child.getMeasuredWidth() + params.rightMargin)) > w) {
                            w = margin;
                        }
                    }
                }
            } else {
                for (int i = (getChildCount() - 1); i >= 0; --i) {
                    final View child;
                    if ((child = getChildAt(i)).getVisibility() != View.GONE) {
                        final LayoutParams params;
                        w += (((params = (LayoutParams) child.getLayoutParams()).leftMargin) + child.getMeasuredWidth() + params.rightMargin);
                    }
                }
            }
            // Example: padding 8 and 8 around children needing 100 gives 116. Against a measured
            // 300, the width becomes 116, and a larger sum leaves it unchanged.
            if ((w = (getPaddingLeft() + w + getPaddingRight())) < getMeasuredWidth()) {
                this.setMeasuredDimension(w, this.getMeasuredHeight());
            }
        }
    }

    public void setShrinkAlways(boolean shrink) {
        this.shrinkAlways = shrink;
        // The new rule only takes effect on the next measure pass, which this requests.
        requestLayout();
    }
}
