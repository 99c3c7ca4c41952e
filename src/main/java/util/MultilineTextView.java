package util;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text view that, after the normal measure, narrows itself to the widest text line, as
 * MultilineButton does for buttons.
 */
public class MultilineTextView extends TextView {
    public MultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Layout layout = this.getLayout();
        if (layout == null) {
            return;
        }
        final int w = this.getMeasuredWidth();
        float minLeft = 0.0F;
        float maxRight = 0.0F;
        float maxWidth = 0.0F;
        for (int line = layout.getLineCount() - 1; line >= 0; --line) {
            maxWidth = Math.max(maxWidth, layout.getLineWidth(line));
            minLeft = Math.min(minLeft, layout.getLineLeft(line));
            maxRight = Math.max(maxRight, layout.getLineRight(line));
        }
        final float textWidth = Math.max(maxRight - minLeft, maxWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();
        // 2 px of slack, never below the minimum width; this only ever narrows.
        final int excess = (int) (w - Math.max(this.getMinimumWidth(), textWidth + 2.0F));
        if (excess > 0) {
            final int newWidth = w - excess;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(newWidth + (newWidth % 2 != 0 ? 1 : 0), View.MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
