/*
 * LinearLayout that paints a solid color over its whole area after its children.
 * setPhoregroundColor stores the color and lazily creates a FILL paint; a color of 0, set directly
 * or through reset, turns the overlay off and leaves the paint as it was.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui4.ForegroundColorTarget;

public class PhoregroundLinearLayout extends LinearLayout implements ForegroundColorTarget {
    public int phoregroundColor;
    public Paint phoregroundPaint;

    public PhoregroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void reset() {
        this.phoregroundColor = 0;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the overlay rectangle covers them.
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
        // Zero only clears the field; the paint keeps its old color, but dispatchDraw checks the
        // field and so draws nothing.
        if (color == 0) {
            this.phoregroundColor = 0;
            return;
        }
        // A repeat of the current nonzero color changes nothing. After a 0, the same color is
        // applied to the paint again because the field differs.
        if (color != this.phoregroundColor) {
            Paint paint;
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
