/*
 * RelativeLayout whose children are covered by a solid overlay in phoregroundColor.
 * setPhoregroundColor creates the FILL paint on first use and updates its color on change. Zero,
 * through either setPhoregroundColor or reset, stops the overlay by clearing the field alone.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui4.ForegroundColorTarget;

public class PhoregroundRelativeLayout extends RelativeLayout implements ForegroundColorTarget {
    public int phoregroundColor;
    public Paint phoregroundPaint;

    public PhoregroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void reset() {
        this.phoregroundColor = 0;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The overlay is drawn after the children so it lies above them; it spans 0,0 to the
        // view's width and height.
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
        // The paint is not touched on 0, and dispatchDraw's color check is what hides the overlay.
        if (color == 0) {
            this.phoregroundColor = 0;
            return;
        }
        // Skips work when the color is unchanged. Setting the old color again after a 0 reapplies
        // it, because the field was cleared.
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
