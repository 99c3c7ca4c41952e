/*
 * Default-value factories for the four theme composition locals: one shared instance per index,
 * and invoke picks the fallback value by that index.
 */
package unnamed;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import app.theme.ThemeColors;
import app.theme.AppShapes;
import app.theme.Fonts;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DimensionsDefault extends Lambda implements Function0 {
    public static final DimensionsDefault INSTANCE = new DimensionsDefault(1);
    public static final DimensionsDefault colorsDefault = new DimensionsDefault(0);
    public static final DimensionsDefault shapesDefault = new DimensionsDefault(2);
    public static final DimensionsDefault typographyDefault = new DimensionsDefault(3);
    public final int index;

    public DimensionsDefault(int index) {
        super(0);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Index 0 gives the light colours, 2 the shapes, and 3 or any other value the typography.
        // Index 1, used for dimensions, has no fallback and throws, so reading dimensions outside
        // a provider fails.
        switch (this.index) {
            case 0:
                return ThemeColors.lightColorFactor;
            case 1:
                {
                    StaticProvidableCompositionLocal local = ThemeDimensions.LocalThemeDimensions;
                    throw new IllegalStateException("CompositionLocal LocalAThemeDimensions not present".toString());
                }
            case 2:
                return AppShapes.shapes;
            default:
                return Fonts.typography;
        }
    }
}
