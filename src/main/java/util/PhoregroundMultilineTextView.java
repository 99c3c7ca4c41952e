/*
 * Draws a full-size rectangle in phoregroundColor over what the superclass draws. The paint is
 * made on the first nonzero color and recolored on each change. A color of 0 from
 * setPhoregroundColor or reset hides the overlay without discarding the paint.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.ui4.ForegroundColorTarget;

public class PhoregroundMultilineTextView extends MultilineTextView implements ForegroundColorTarget {
    public int phoregroundColor;
    public Paint phoregroundPaint;

    public PhoregroundMultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void reset() {
        this.phoregroundColor = 0;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The superclass draws first, so the fill lies on top of its output.
        super.dispatchDraw(canvas);
        final Paint paint;
        if ((paint = this.phoregroundPaint) != null && this.phoregroundColor != 0) {
            canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
        }
    }

    public int getPhoregroundColor() {
        return this.phoregroundColor;
    }

    @Override
    public void setPhoregroundColor(final int color) {
        // Zero clears only the field. The paint keeps its last color, and dispatchDraw skips
        // drawing while the field is 0.
        if (color == 0) {
            this.phoregroundColor = 0;
            return;
        }
        if (color != this.phoregroundColor) {
            Paint paint;
            // Created once, on the first nonzero color, and reused afterwards.
            if ((paint = this.phoregroundPaint) == null) {
                paint = new Paint();
                this.phoregroundPaint = paint;
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(color);
            this.phoregroundColor = color;
        }
    }
}
