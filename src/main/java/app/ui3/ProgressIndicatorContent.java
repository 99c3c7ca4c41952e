/*
 * Content lambda for the shared progress indicator held by ProgressLambdaHolder: it draws a
 * CircularProgressIndicator in ThemeColors.errorColor, with padding 8, size 16 and a stroke width
 * of 2. The scope argument is not used and the changed bits are read but ignored, so the content
 * is drawn the same way every time.
 */
package app.ui3;

import androidx.compose.foundation.layout.PaddingKt;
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

public final class ProgressIndicatorContent extends Lambda implements Function3 {
    /**
     * Stateless, so one instance of arity 3 is shared.
     */
    public static final ProgressIndicatorContent INSTANCE = new ProgressIndicatorContent(3);

    public ProgressIndicatorContent(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ((Number) obj3).intValue();
        Modifier.Companion companion = Modifier.Companion;
        Dp.Companion companion2 = Dp.Companion;
        Modifier modifierE = ComposeBridge.padding(companion, 8);
        long colorErrorColor = ThemeColors.errorColor;
        ComposeBridge.CircularProgressIndicator(ComposeBridge.size(modifierE, 16), colorErrorColor, 2, 0L, 0, (Composer) obj2, 438, 24);
        return Unit.INSTANCE;
    }
}
