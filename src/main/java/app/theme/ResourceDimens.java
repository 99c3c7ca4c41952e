package app.theme;

import android.content.res.Resources;

import androidx.compose.ui.unit.Density;

/**
 * Reads dimension resources for AppTheme and keeps the last Dimensions it built.
 */
public final class ResourceDimens {
    /** The Dimensions AppTheme built last; reused while density and screen sizes stay the same. */
    public static Dimensions cached;

    private ResourceDimens() {
    }

    /** The dimension resource {@code id} in dp, converted with {@code density}. */
    public static float dimen(int id, Resources resources, Density density) {
        return resources.getDimension(id) / density.getDensity();
    }
}
