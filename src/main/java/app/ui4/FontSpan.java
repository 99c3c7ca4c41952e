/*
 * Span that puts a stored Typeface on the paint for both drawing and measuring, so widths match
 * what is drawn. Every variant, including the default 5, takes the same branch, and while typeface
 * is null the paint is left unchanged.
 */
package app.ui4;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class FontSpan extends TypefaceSpan {
    public final int variant;

    /**
     * Set from outside after construction; nothing here assigns it.
     */
    public Typeface typeface;

    public FontSpan(int variant) {
        super("sans-serif");
        this.variant = variant;
    }

    public FontSpan() {
        super((String) null);
        this.variant = 5;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        Typeface tf;
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                tf = this.typeface;
                // Skips setTypeface when the paint already holds this same instance.
                if (tf != null && tf != paint.getTypeface())
                    paint.setTypeface(tf);
                break;
        }
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        Typeface tf;
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                tf = this.typeface;
                if (tf != null && tf != paint.getTypeface())
                    paint.setTypeface(tf);
                break;
        }
    }
}
