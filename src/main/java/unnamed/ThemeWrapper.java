/*
 * Restart callback for AppTheme: it keeps the arguments of one call and, when Compose invokes it
 * with a composer, calls AppTheme again with them.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ThemeWrapper extends Lambda implements Function2 {
    public final boolean $darkTheme;
    public final long $backgroundColor;
    public final long $contentColor;
    public final Function2 $content;
    public final int $changed$inlined;
    public final int $force$inlined;

    public ThemeWrapper(boolean $darkTheme, long $backgroundColor, long $contentColor, Function2 $content,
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
        // The stored changed flags get bit 0 set and then pass through
        // RecomposeScopeImplKt.updateChangedFlags. Force is passed on unchanged, so arguments that
        // were defaulted are still treated as defaulted.
        ThemeDimensions.AppTheme($darkTheme, $backgroundColor, $contentColor, $content, composer,
                RecomposeScopeImplKt.updateChangedFlags($changed$inlined | 1), $force$inlined);
        return Unit.INSTANCE;
    }
}
