/*
 * Replays a call to ClickableRowsKt.CheckboxItem. The constructor captures every argument of that
 * call, and invoke passes them back unchanged along with the composer it receives, so the checkbox
 * row can be run again with the same inputs.
 */
package app.animation;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class FieldContentWrapper extends Lambda implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final boolean enabled;
    public final boolean expandedPanel;
    public final boolean actionPanel;
    public final Painter icon;
    public final MutableInteractionSource interactionSource;
    public final Function0 onClick;
    /**
     * Changed bits of the original call; invoke ORs in 1 and runs the result through
     * updateChangedFlags before passing it on.
     */
    public final int changed;
    /**
     * Handed on unchanged as the last argument of CheckboxItem.
     */
    public final int flags;

    public FieldContentWrapper(Modifier modifier, String text, boolean enabled, boolean expandedPanel, boolean actionPanel, Painter icon, MutableInteractionSource interactionSource, Function0 onClick, int changed, int flags) {
        super(2);
        this.modifier = modifier;
        this.text = text;
        this.enabled = enabled;
        this.expandedPanel = expandedPanel;
        this.actionPanel = actionPanel;
        this.icon = icon;
        this.interactionSource = interactionSource;
        this.onClick = onClick;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The integer argument of invoke is read but not used; only the captured changed and flags
        // values reach CheckboxItem.
        ClickableRowsKt.CheckboxItem(this.modifier, this.text, this.enabled, this.expandedPanel, this.actionPanel, this.icon, this.interactionSource, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.flags);
        return Unit.INSTANCE;
    }
}
