/*
 * Restart lambda for one icon-and-text item. It stores every argument of a
 * ClickableRowsKt.IconTextItem call along with two change ints and a defaults int. When the
 * runtime invokes it with a composer, it calls IconTextItem again with those same values, so the
 * item recomposes without its caller.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TitledContent extends Lambda implements Function2 {
    public final String text;
    public final String comment;
    public final boolean selected;
    public final boolean expandedPanel;
    public final boolean actionPanel;
    public final boolean removePanel;
    public final boolean expandedAction;
    public final boolean cancelled;
    public final ImageVector iconVector;
    public final Function0 onChoice;
    public final Function0 onClick;
    /**
     * changedFlags2 carries the change bits for the parameters beyond those held in changedFlags;
     * defaultFlags marks which parameters were omitted.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;

    public TitledContent(String text, String comment, boolean selected, boolean expandedPanel, boolean actionPanel, boolean removePanel, boolean expandedAction, boolean cancelled, ImageVector iconVector, Function0 onChoice, Function0 onClick, int changedFlags, int changedFlags2, int defaultFlags) {
        // Arity 2 matches invoke(composer, changed).
        super(2);
        this.text = text;
        this.comment = comment;
        this.selected = selected;
        this.expandedPanel = expandedPanel;
        this.actionPanel = actionPanel;
        this.removePanel = removePanel;
        this.expandedAction = expandedAction;
        this.cancelled = cancelled;
        this.iconVector = iconVector;
        this.onChoice = onChoice;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only changedFlags gets its lowest bit set before it is passed on (6 becomes 7, 7 stays
        // 7); changedFlags2 and defaultFlags go through unchanged.
        ClickableRowsKt.IconTextItem(this.text, this.comment, this.selected, this.expandedPanel, this.actionPanel, this.removePanel, this.expandedAction, this.cancelled, this.iconVector, this.onChoice, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
