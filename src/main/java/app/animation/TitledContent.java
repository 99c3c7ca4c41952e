package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Replays one IconTextItem call with every argument captured at construction.
 */
public final class TitledContent extends Lambda implements Function2 {
    public final String title;
    public final String description;
    public final boolean enabled;
    public final boolean selected;
    public final boolean error;
    public final boolean readOnly;
    public final boolean focused;
    public final boolean required;
    public final ImageVector icon;
    public final Function0 leadingContent;
    public final Function0 trailingContent;
    public final int changedFlags;
    public final int changedFlags2;
    public final int stepFlags;

    public TitledContent(String title, String description, boolean enabled, boolean selected, boolean error, boolean readOnly, boolean focused, boolean required, ImageVector icon, Function0 leadingContent, Function0 trailingContent, int changedFlags, int changedFlags2, int stepFlags) {
        super(2);
        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.selected = selected;
        this.error = error;
        this.readOnly = readOnly;
        this.focused = focused;
        this.required = required;
        this.icon = icon;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.stepFlags = stepFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only changedFlags gets its lowest bit set before it is passed on (6 becomes 7, 7 stays
        // 7); changedFlags2 and stepFlags go through unchanged.
        ClickableRowsKt.IconTextItem(this.title, this.description, this.enabled, this.selected, this.error, this.readOnly, this.focused, this.required, this.icon, this.leadingContent, this.trailingContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.stepFlags);
        return Unit.INSTANCE;
    }
}
