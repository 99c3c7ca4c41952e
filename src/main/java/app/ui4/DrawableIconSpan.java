/*
 * Draws a span's text over a drawable stretched to the text's measured width at its intrinsic
 * height. getSize stores that width and draw reads it, so drawing uses the width from the latest
 * getSize call.
 */
package app.ui4;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;

/**
 * Draws the text with the drawable beneath it, stretched to the width of the text.
 */
public final class DrawableIconSpan extends DynamicDrawableSpan {
    public final Drawable drawable;

    public final int height;
    public final int verticalOffset;

    public int width;

    public DrawableIconSpan(Resources resources, Drawable drawable) {
        super(ALIGN_BASELINE);
        this.drawable = drawable;
        height = drawable.getIntrinsicHeight();
        // 1.5 dp as pixels, plus 0.4 before the cast truncates: at density 2, 3.0 + 0.4 gives 3.
        verticalOffset = (int) (
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1.5F, resources.getDisplayMetrics()
                ) + 0.4F
        );
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable icon = drawable;
        canvas.save();

        // Puts the drawable's top at bottom minus the font descent, verticalOffset lower.
        int transY = bottom - paint.getFontMetricsInt().descent + verticalOffset;

        canvas.translate(x, transY);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        canvas.restore();

        // Drawn after restore, so the text sits at the untranslated x and baseline y, above the
        // drawable.
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width = (int) paint.measureText(text, start, end);
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }
}
