/*
 * Measures the button normally, then narrows it to its widest text line plus compound padding. The
 * measured width does not drop below getMinimumWidth, and it is rounded up to an even number. Only
 * the width is re-measured; the height spec is passed through unchanged.
 */
package util;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class MultilineButton extends Button {

    public MultilineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Layout layout;
        // Shrink the measured width down to the widest text line plus the compound padding.
        if ((layout = this.getLayout()) != null) {
            final int w = this.getMeasuredWidth();
            float maxRight = 0.0F;
            float minLeft = 0.0F;
            float maxWidth = 0.0F;
            // minLeft and maxRight start at 0, so only lines reaching left of 0 or right of 0 move
            // them. Their span is compared with the widest single line below.
            for (int line = layout.getLineCount() - 1; line >= 0; --line) {
                final float lineWidth;
                if ((lineWidth = layout.getLineWidth(line)) > maxWidth) {
                    maxWidth = lineWidth;
                }
                final float lineLeft;
                if ((lineLeft = layout.getLineLeft(line)) < minLeft) {
                    minLeft = lineLeft;
                }
                final float lineRight;
                if ((lineRight = layout.getLineRight(line)) > maxRight) {
                    maxRight = lineRight;
                }
            }
            final float textWidth = Math.max(maxRight - minLeft, maxWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            final int excess;
            // Example: measured width 300, text 200 and padding 40 gives 240, plus 2 gives 242.
            // With a minimum width of 100, the excess is 58 and the new width is 242. Without any
            // excess, the first measurement stands.
            if ((excess = (int) (w - Math.max(this.getMinimumWidth(), textWidth + 2.0F))) > 0) {
                final int newWidth = w - excess;
                // An odd width such as 241 becomes 242. EXACTLY forces that width, and the text is
                // laid out again at it.
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(newWidth + (newWidth % 2 != 0 ? 1 : 0), View.MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }
}
