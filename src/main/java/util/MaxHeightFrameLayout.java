/*
 * Caps a FrameLayout's height at maxHeight, read from the MaxHeight style attribute, where 0 means
 * no cap. onMeasure lowers an EXACTLY or AT_MOST height limit to the cap and keeps its mode. For
 * an unspecified limit, it measures freely and then measures again at exactly the cap if the
 * result is taller. setMaxHeight requests a new layout only when the value changes.
 */
package util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.resources.StyleableIds;

public class MaxHeightFrameLayout extends FrameLayout {
    public int maxHeight;

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MaxHeight);
        maxHeight = a.getDimensionPixelOffset(StyleableIds.MaxHeight_maxHeight, 0);
        a.recycle();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = this.maxHeight;
        if (maxHeight > 0) {

            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.AT_MOST) {
                // E.g. with a cap of 500, AT_MOST 800 becomes AT_MOST 500, while EXACTLY 300 stays
                // as it is.
                heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec) <= maxHeight ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(maxHeight, heightSpecMode);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                if (getMeasuredHeight() > maxHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }

        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        if (maxHeight != this.maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }
}
