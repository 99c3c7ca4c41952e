/*
 * Re-invokes Buttons.LabeledButton with the modifier, text, leading and trailing icons, selection
 * flag, colors, text style and click handler captured at construction. A recomposition scope can
 * then redraw the same button by calling it with just a Composer. The second argument is unboxed
 * and ignored. The captured changed flags get their lowest bit set before updateChangedFlags
 * converts them, and the default flags pass through as stored.
 */
package app.animation;

import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class IconButtonLambda extends Lambda implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final ImageVector leadingIcon;
    public final ImageVector trailingIcon;
    public final boolean selected;
    public final ButtonColors buttonColors;
    public final TextStyle textStyle;
    public final Function0 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * $changed and $changed1 are the caller's flag words from the original call. They must be kept
     * as given, because they are replayed on every re-invocation.
     */
    public IconButtonLambda(Modifier modifier, String text, ImageVector leadingIcon, ImageVector trailingIcon, boolean selected, ButtonColors buttonColors, TextStyle textStyle, Function0 onClick, int $changed, int $changed1) {
        super(2);
        this.modifier = modifier;
        this.text = text;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.selected = selected;
        this.buttonColors = buttonColors;
        this.textStyle = textStyle;
        this.onClick = onClick;
        this.changedFlags = $changed;
        this.defaultFlags = $changed1;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        ((Number) $changed).intValue();
        Buttons.LabeledButton(this.modifier, this.text, this.leadingIcon, this.trailingIcon, this.selected, this.buttonColors, this.textStyle, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
