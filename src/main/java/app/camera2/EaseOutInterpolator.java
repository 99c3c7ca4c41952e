/*
 * Ease-out animation curve: the input is stretched eightfold, shaped with exponentials, then
 * normalized so that input 1 yields 1 and input 0 yields 0.
 */
package app.camera2;

import android.view.animation.Interpolator;

import app.ui.Utils2;

public final class EaseOutInterpolator implements Interpolator {
    public static float easeOut(float f) {
        f *= 8;
        if (f < 1) {
            return f - (1 - (float) Math.exp(-f));
        }
        return Utils2.lerp(1, (float) Math.exp(1 - f), 0.63212055f, 0.36787945f);
    }

    public static final float scale = 1 / easeOut(1);

    @Override
    public float getInterpolation(float f) {
        float s = scale;
        final float value = easeOut(f) * s;
        return value > 0 ? offset + value : value;
    }

    /**
     * Initialized after scale by textual order; it absorbs float rounding in easeOut(1) * scale.
     */
    public static final float offset = 1 - (easeOut(1) * scale);
}
