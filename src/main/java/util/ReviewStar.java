/*
 * Star in a row of stars whose pressed state cascades backwards. When a star is pressed or
 * released, it applies the same state to the star before it in siblings, which repeats the step.
 * Pressing any star therefore presses every earlier one, and a star at index 0 or not found in the
 * array stops the chain.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import kotlin.collections.ArraysKt;

public final class ReviewStar extends ImageView {

    /**
     * Expected to list the stars in order; the same array is shared so each star can find its
     * predecessor.
     */
    public ReviewStar[] siblings;

    public ReviewStar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void dispatchSetPressed(boolean pressed) {
        final ReviewStar[] siblings;
        if ((siblings = this.siblings) != null) {
            final int index;
            // indexOf returns -1 when absent; the > 0 check stops both there and at the first
            // star.
            if ((index = ArraysKt.indexOf(siblings, this)) > 0) {
                siblings[index - 1].setPressed(pressed);
            }
        }
    }
}
