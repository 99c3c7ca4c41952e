package util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Measures as a square whose side is the largest of the measured width, the measured height and
 * the minimums set through the setters below.
 */
public class SquareFrameLayout extends FrameLayout {

    // region Fields
    public int minimumWidth;
    public int minimumHeight;
    // endregion Fields

    // region Life cycle
    public SquareFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    // endregion Life cycle

    // region Accessing
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The side of the square is the largest of the minimums and the measured size.
        int size = Math.max(Math.max(minimumWidth, minimumHeight), Math.max(width, height));

        // Re-measures only when the view is not square yet. Example: measured 80 by 120 with both
        // minimums 0 gives 120 by 120.
        if ((width != size) || (height != size)) {
            int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        }
    }

    /**
     * onMeasure reads these copies.
     */
    @Override
    public void setMinimumHeight(final int minimumHeight) {
        super.setMinimumHeight(minimumHeight);
        this.minimumHeight = minimumHeight;
    }

    @Override
    public void setMinimumWidth(final int minimumWidth) {
        super.setMinimumWidth(minimumWidth);
        this.minimumWidth = minimumWidth;
    }
    // endregion Accessing
}
