/*
 * Span that sets a given Typeface on text for both drawing and measuring. When the paint's current
 * typeface has bold or italic and the span's typeface lacks it, the style is faked. Both update
 * methods go through applyStyledTypeface, so measured and drawn text agree.
 */
package app.ui4;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class StyledTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public StyledTypefaceSpan(final Typeface typeface) {
        // The family name is never used, because both update methods are overridden without
        // calling super.
        super((String) null);
        this.typeface = typeface;
    }

    public final void applyStyledTypeface(final TextPaint textPaint) {
        final Typeface typeface = textPaint.getTypeface();
        if (typeface == this.typeface) {
            return;
        }
        // Styles of the current typeface that the span's typeface lacks are faked
        final int style = (typeface == null ? 0 : typeface.getStyle()) & ~this.typeface.getStyle();
        // For example, a bold-italic paint (style 3) with a plain span typeface (0) gives style 3:
        // fake bold plus a -0.25 skew. A span typeface that is already bold gives style 2, so only
        // the skew is applied.
        if ((style & Typeface.BOLD) != 0x0) {
            textPaint.setFakeBoldText(true);
        }
        if ((style & Typeface.ITALIC) != 0x0) {
            textPaint.setTextSkewX(-0.25f);
        }
        textPaint.setTypeface(this.typeface);
    }

    @Override
    public final void updateDrawState(final TextPaint textPaint) {
        this.applyStyledTypeface(textPaint);
    }

    @Override
    public final void updateMeasureState(final TextPaint textPaint) {
        this.applyStyledTypeface(textPaint);
    }
}
