/*
 * Draws its children only while its height is greater than minHeight. At or below that height it
 * skips the children and fills the canvas with backgroundColor, unless the color is 0 or the
 * height is 0.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MinHeightDrawFrameLayout extends FrameLayout {
    public int minHeight;
    public int backgroundColor;

    public MinHeightDrawFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        final int height;
        // With the default minHeight of 0, any positive height draws the children. A height equal
        // to minHeight takes the fill path.
        if ((height = this.getHeight()) > this.minHeight) {
            super.dispatchDraw(canvas);
            return;
        } else {
            if (height > 0) {
                final int b;
                if ((b = this.backgroundColor) != 0) {
                    canvas.drawColor(b);
                }
            }
        }
    }
}
