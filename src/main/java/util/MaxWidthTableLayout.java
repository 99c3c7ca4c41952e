/*
 * Caps a TableLayout's width at maxWidth, read from the MaxWidth style attribute, where 0 means no
 * cap. EXACTLY and AT_MOST width limits above the cap are lowered to it with their mode kept. An
 * unspecified limit gets a free measure, followed by a second measure at exactly the cap when the
 * table comes out wider. setMaxWidth requests a new layout only on a real change.
 */
package util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TableLayout;

import app.resources.StyleableIds;

public class MaxWidthTableLayout extends TableLayout {
    public int maxWidth;

    public MaxWidthTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MaxWidth);
        maxWidth = a.getDimensionPixelOffset(StyleableIds.MaxWidth_maxWidth, 0);
        a.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = this.maxWidth;
        if (maxWidth > 0) {

            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
                // E.g. with a cap of 500, EXACTLY 900 becomes EXACTLY 500, and AT_MOST 480 is left
                // alone.
                widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec) <= maxWidth ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(maxWidth, widthSpecMode);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                if (getMeasuredWidth() > maxWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }

        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxWidth(int maxWidth) {
        if (maxWidth != this.maxWidth) {
            this.maxWidth = maxWidth;
            requestLayout();
        }
    }
}
