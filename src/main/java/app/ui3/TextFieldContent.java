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
    public final String label;
    public final String value;
    public final boolean enabled;
    public final boolean required;
    public final boolean readOnly;
    public final Function0 onClick;
    public final int changed;
    public final int flags;

    public TextFieldContent(String str, String str2, boolean z, boolean z2, boolean z3, Function0 supplier2, int i, int i2) {
        super(2);
        this.label = str;
        this.value = str2;
        this.enabled = z;
        this.required = z2;
        this.readOnly = z3;
        this.onClick = supplier2;
        this.changed = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int iA = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        FormComponents.ClickableField(this.label, this.value, this.enabled, this.required, this.readOnly, this.onClick, (Composer) obj, iA, this.flags);
        return Unit.INSTANCE;
    }
}
