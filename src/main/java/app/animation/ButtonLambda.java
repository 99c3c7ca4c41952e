/*
 * Re-invokes Buttons.TextButton with the modifier, text, flags, colors and click handler captured
 * at construction, taking the Composer as its first argument. This lets a recomposition scope
 * redraw the same button later without the caller. The captured changed flags get their lowest bit
 * set and pass through updateChangedFlags, while the default flags go through unchanged.
 */
package app.animation;

import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ButtonLambda extends Lambda implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final boolean selected;
    public final boolean elevated;
    public final ButtonColors buttonColors;
    public final Function0 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    public ButtonLambda(Modifier modifier, String text, boolean selected, boolean elevated, ButtonColors buttonColors, Function0 onClick, int $changed, int $changed1) {
        super(2);
        this.modifier = modifier;
        this.text = text;
        this.selected = selected;
        this.elevated = elevated;
        this.buttonColors = buttonColors;
        this.onClick = onClick;
        this.changedFlags = $changed;
        this.defaultFlags = $changed1;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        ((Number) $changed).intValue();
        // The incoming change value above is unboxed but not used; the captured flags drive this
        // call instead.
        Buttons.TextButton(this.modifier, this.text, this.selected, this.elevated, this.buttonColors, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
