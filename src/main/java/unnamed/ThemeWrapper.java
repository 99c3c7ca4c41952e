package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import i9.new_;

/**
 * Restart lambda for AppTheme that holds every original argument.
 */
public final class ThemeWrapper extends device.Byte implements new_ {
    public final boolean $darkTheme;
    public final long $backgroundColor;
    public final long $contentColor;
    public final new_ $content;
    public final int $changed$inlined;
    public final int $force$inlined;

    public ThemeWrapper(boolean $darkTheme, long $backgroundColor, long $contentColor, new_ $content,
            int $changed$inlined, int $force$inlined) {
        super(2);
        this.$darkTheme = $darkTheme;
        this.$backgroundColor = $backgroundColor;
        this.$contentColor = $contentColor;
        this.$content = $content;
        this.$changed$inlined = $changed$inlined;
        this.$force$inlined = $force$inlined;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Number) changed).intValue();
        // The incoming changed is ignored. The captured masks are reused, with bit 0 of changed
        // set first.
        ThemeDimensions.AppTheme($darkTheme, $backgroundColor, $contentColor, $content, composer,
                RecomposeScopeImplKt.a($changed$inlined | 1), $force$inlined);
        return y8.Byte.a;
    }
}
