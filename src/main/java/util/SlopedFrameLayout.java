/*
 * Lets a pressed frame keep its pressed state through touches that stray outside it. While the
 * view is pressed, move and release touches that land in a band around it are pulled onto its
 * nearest edge before the base FrameLayout handling sees them. The press is therefore not dropped,
 * and a release in that band is handled like one inside the view.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlopedFrameLayout extends FrameLayout {

    // region Life cycle
    public SlopedFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    // endregion Life cycle

    // region Accessing
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (event != null) {
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE: {
                    // Events reach the base handler unchanged unless the view is currently
                    // pressed.
                    if (isPressed()) {
                        float x = event.getX();
                        float y = event.getY();

                        boolean adjusted = false;

                        // Touches up to twice the view's size outside of it are moved back onto its edge,
                        // so the view stays pressed.
                        final float width = getWidth();

                        // With width 100, x from -200 up to just below 0 becomes 0, and x from
                        // just above 100 up to just below 300 becomes 99; x equal to 100, and
                        // anything farther out, is left as it is.
                        if (x < 0) {
                            if (x >= -width * 2) {
                                x = 0;
                                adjusted = true;
                            }
                        } else if (x > width) {
                            if (x < width * 3) {
                                x = width - 1;
                                adjusted = true;
                            }
                        }

                        final float height = getHeight();

                        if (y < 0) {
                            if (y >= -height * 2) {
                                y = 0;
                                adjusted = true;
                            }
                        } else if (y > height) {
                            if (y < height * 3) {
                                y = height - 1;
                                adjusted = true;
                            }
                        }

                        if (adjusted) {
                            event.setLocation(x, y);
                        }
                    } // if
                    break;
                }
            } // switch
        } // if

        // The event is changed in place, so the base handler receives the moved coordinates.
        return super.onTouchEvent(event);
    }
    // endregion Accessing
}
