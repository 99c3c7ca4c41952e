/*
 * Holds every argument of a restartable composable call so the call can be replayed when its
 * recompose scope is invalidated. invoke unboxes the composer and the flag argument and calls
 * render, returning Unit.
 */
package app.animation;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.ui3.FormComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Recompose lambda shared by two composables: kind 0 restarts ClickableRowsKt.ClickableTextRow,
// any other kind restarts FormComponents.TextInputField.
public final class ComposableWrapper extends Lambda implements Function2 {
    public final int kind;

    public final String  text;
    /**
     * Holds a Modifier when kind is 0 and a String otherwise; render casts it to match, so a
     * mismatch throws ClassCastException.
     */
    public final Object  contents;
    public final boolean focused;
    public final boolean locked;
    public final boolean enabled;
    /**
     * A MutableInteractionSource when kind is 0 and a Function1 otherwise, cast in the same way.
     */
    public final Object  state;
    public final Function0  content;
    /**
     * Change flags of the original call; they are replayed with bit 0 set, so the restarted
     * composable is forced to run instead of skipping.
     */
    public final int         changed;
    public final int         changedMask;

    public ComposableWrapper(String text, Object contents, boolean focused, boolean locked, boolean enabled,
                        Object state, Function0 content, int changed, int changedMask, int kind) {
        super(2);
        this.kind        = kind;
        this.text        = text;
        this.contents    = contents;
        this.focused     = focused;
        this.locked      = locked;
        this.enabled     = enabled;
        this.state       = state;
        this.content     = content;
        this.changed     = changed;
        this.changedMask = changedMask;
    }

    /**
     * Both branches pass the captured changed value, not this argument, through
     * updateChangedFlags, together with the original defaults mask.
     */
    public final void render(Composer composer, int changed) {
        if (kind == 0) {
            ClickableRowsKt.ClickableTextRow(text, (Modifier) contents, focused, locked, enabled,
                    (MutableInteractionSource) state, content, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), changedMask);
        } else {
            FormComponents.INSTANCE.TextInputField(text, (String) contents, focused, locked, enabled, (Function1) state, content,
                    composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), changedMask);
        }
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
