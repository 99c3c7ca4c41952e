/*
 * Composable content for an animated visibility block that shows a small circular progress
 * indicator in the theme's error color. It reads neither its scope nor its change flags, so one
 * shared INSTANCE serves every caller.
 */
package app.animation;

import androidx.compose.animation.AnimatedVisibilityScope;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.theme.ThemeColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ProgressLambda extends Lambda implements Function3 {
    public static final ProgressLambda INSTANCE = new ProgressLambda(3);

    public ProgressLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) p0;
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        Modifier.Companion companion = Modifier.Companion;
        Dp.Companion companion2 = Dp.Companion;
        // The indicator is sized with 16 through ComposeBridge.size, and 2 is passed as the next
        // argument. Nothing else is drawn.
        ComposeBridge.CircularProgressIndicator(ComposeBridge.size(companion, 16), ThemeColors.errorColor, 2, 0L, 0, composer, 438, 24);
        return Unit.INSTANCE;
    }
}
