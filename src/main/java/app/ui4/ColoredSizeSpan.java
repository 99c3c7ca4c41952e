/*
 * Span that sets an absolute text size through AbsoluteSizeSpan and also paints the text it covers
 * in one fixed color.
 */
package app.ui4;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

public final class ColoredSizeSpan extends AbsoluteSizeSpan {

    public final int color;

    public ColoredSizeSpan(int textSize, int color) {
        super(textSize);
        this.color = color;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Runs after the size is applied and replaces whatever color the paint held before.
        textPaint.setColor(this.color);
    }
}
