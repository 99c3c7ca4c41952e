/*
 * TypefaceSpan built from a Typeface object; both overrides only delegate to TypefaceSpan, so
 * drawing and measuring work exactly as in the base span.
 */
package app.ui4;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class PlatformTypefaceSpan extends TypefaceSpan {

    public PlatformTypefaceSpan(Typeface family) {
        super(family);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        super.updateMeasureState(textPaint);
    }
}
