/*
 * Static wrappers that set insets on a WindowInsets.Builder and build WindowInsetsAnimation
 * objects and their bounds.
 */
package viewcompat;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsApi {
    public static void noop() {
    }

    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        // i is the insets type mask that the insets apply to.
        builder.setInsets(i, insets);
    }

    public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    /**
     * The arguments are the type mask, the interpolator and the duration in milliseconds.
     */
    public static WindowInsetsAnimation newAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }
}
