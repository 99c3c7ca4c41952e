/*
 * Stores one ClickableField call's arguments so Compose can rerun the field on its own; the second
 * argument of invoke is not read.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Re-runs FormComponents.ClickableField with the captured arguments. changed gets its lowest bit
 * set, while flags is passed through exactly as stored.
 */
public final class TextFieldContent extends Lambda implements Function2 {
    public final String hint;
    public final String value;
    /**
     * The three flags reach ClickableField in the order error, locked, enabled.
     */
    public final boolean isError;
    public final boolean isLocked;
    public final boolean isEnabled;
    /**
     * The click action is forwarded, not called here.
     */
    public final Function0 onClick;
    public final int changed;
    public final int flags;

    /**
     * Parameter order matches the ClickableField call in invoke.
     */
    public TextFieldContent(String hint, String value, boolean isError, boolean isLocked, boolean isEnabled, Function0 onClick, int changed, int flags) {
        super(2);
        this.hint = hint;
        this.value = value;
        this.isError = isError;
        this.isLocked = isLocked;
        this.isEnabled = isEnabled;
        this.onClick = onClick;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // For stored changed bits of 6 the call receives updateChangedFlags(7).
        int iA = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        FormComponents.ClickableField(this.hint, this.value, this.isError, this.isLocked, this.isEnabled, this.onClick, (Composer) obj, iA, this.flags);
        return Unit.INSTANCE;
    }
}
