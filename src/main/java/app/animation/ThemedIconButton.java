/*
 * Holds every argument of one Buttons.IconButton call and, when invoked with a composer, repeats
 * that call with the same values apart from the adjusted changed flags.
 */
package app.animation;

import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.theme.ButtonDimensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Recomposition lambda that calls the icon button composable again with the same arguments
public final class ThemedIconButton extends Lambda implements Function2 {
    public final ButtonDimensions buttonDimensions;
    public final Modifier modifier;
    public final ImageVector icon;
    public final boolean selected;
    public final boolean elevated;
    public final ButtonColors buttonColors;
    public final Function0 onClick;
    /**
     * The caller's changed bitmask; invoke ORs in 1 before passing it on.
     */
    public final int changed;
    /**
     * Passed to the callee unchanged on every replay.
     */
    public final int changedFlags;

    public ThemedIconButton(ButtonDimensions buttonDimensions, Modifier modifier, ImageVector icon, boolean selected, boolean elevated, ButtonColors buttonColors, Function0 onClick, int changed, int changedFlags) {
        super(2);
        this.buttonDimensions = buttonDimensions;
        this.modifier = modifier;
        this.icon = icon;
        this.selected = selected;
        this.elevated = elevated;
        this.buttonColors = buttonColors;
        this.onClick = onClick;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        ((Number)obj2).intValue();
        // Setting bit 0 of the changed mask makes the callee recompose instead of skipping, and
        // updateChangedFlags adjusts the other bits for the new pass; the integer argument of
        // invoke is read but ignored.
        Buttons.IconButton(this.buttonDimensions, this.modifier, this.icon, this.selected, this.elevated, this.buttonColors, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
        return Unit.INSTANCE;
    }
}
