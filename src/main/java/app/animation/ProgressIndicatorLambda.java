/*
 * AnimatedVisibility content that draws a circular progress indicator in ThemeColors.progressColor
 * with a stroke width of 2. It is padded by 8 around a 16-size indicator. Unlike the other lambdas
 * here, it never checks the changed flags or skips, so it draws on every invocation.
 */
package app.animation;

import androidx.compose.animation.AnimatedVisibilityScope;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.theme.ThemeColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ProgressIndicatorLambda extends Lambda implements Function3 {
    /**
     * Shared single instance, since the lambda captures nothing.
     */
    public static final ProgressIndicatorLambda INSTANCE = new ProgressIndicatorLambda(3);

    public ProgressIndicatorLambda(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        AnimatedVisibilityScope visScope = (AnimatedVisibilityScope) scope;
        Composer $composer = (Composer) composer;
        int $changed = ((Number) changed).intValue();
        Modifier baseModifier = Modifier.Companion;
        // Padding is applied before size, so the indicator is 16 across inside an 8 margin, about
        // 32 in total on each axis.
        float padding = 8;
        float size = 16;
        ComposeBridge.CircularProgressIndicator(
                ComposeBridge.size(ComposeBridge.padding(baseModifier, padding), size),
                ThemeColors.progressColor,
                2, 0L, 0, $composer, 0b0110110110, 24);
        return Unit.INSTANCE;
    }
}
