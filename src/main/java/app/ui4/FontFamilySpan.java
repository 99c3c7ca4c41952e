/*
 * A sans-serif typeface span that swaps in one of two typefaces kept by TypefaceHelper: the
 * regular one when style is 0, the light one otherwise. It does this for both measuring and
 * drawing, so measured width matches drawn text. When the paint's current typeface carries bold or
 * italic that the new typeface lacks, those styles are faked with fake-bold text and a horizontal
 * skew.
 */
package app.ui4;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import kotlin.jvm.internal.Intrinsics;

public final class FontFamilySpan extends TypefaceSpan {
    public final int style;

    // sets the typeface and fakes the bold or italic style it lacks
    public final void applyTypeface(TextPaint paint) {
        // Style 0 selects the regular typeface; every other value selects the light one.
        switch (style) {
            case 0: {
                Typeface typeface = TypefaceHelper.regularTypeface;

                // When the helper holds no typeface, the paint is left untouched. The overridden
                // state methods never call super, so the sans-serif family is not applied either.
                if (typeface != null) {
                    Typeface old = paint.getTypeface();
                    if (!Intrinsics.areEqual(old, typeface)) {
                        // The style bits of the old typeface that the new one lacks. For example,
                        // old bold-italic (3) and new regular (0) give 3, so both fake bold and a
                        // skew of -0.25 are set. Old bold (1) and new bold (1) give 0.
                        int fake = (old != null ? old.getStyle() : 0) & ~typeface.getStyle();
                        if ((fake & Typeface.BOLD) != 0) {
                            paint.setFakeBoldText(true);
                        }

                        if ((fake & Typeface.ITALIC) != 0) {
                            paint.setTextSkewX(-0.25F);
                        }

                        paint.setTypeface(typeface);
                    }
                }
                break;
            }
            default: {
                Typeface typeface = TypefaceHelper.lightTypeface;
                if (typeface != null) {
                    Typeface curr = paint.getTypeface();
                    // This branch compares by reference, while the style-0 branch compares with
                    // equals.
                    if (curr != typeface) {
                        int fake = (curr != null ? curr.getStyle() : 0) & ~typeface.getStyle();
                        if ((fake & Typeface.BOLD) != 0) {
                            paint.setFakeBoldText(true);
                        }

                        if ((fake & Typeface.ITALIC) != 0) {
                            paint.setTextSkewX(-0.25F);
                        }

                        paint.setTypeface(typeface);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Both branches call the same method, which makes the style-based choice itself.
        switch (style) {
            case 0: {
                applyTypeface(ds);
                break;
            }
            default: {
                applyTypeface(ds);
                break;
            }
        }
    }

    @Override
    public final void updateMeasureState(TextPaint ts) {
        switch (style) {
            case 0: {
                applyTypeface(ts);
                break;
            }
            default: {
                applyTypeface(ts);
                break;
            }
        }
    }

    public FontFamilySpan(int style) {
        // The family name only reaches the superclass; the typeface actually used comes from
        // applyTypeface.
        super("sans-serif");
        this.style = style;
    }
}
