/*
 * A restart lambda that reruns FormComponents.ScreenPreview for kind 0 and
 * BankPickerComposables.LoadingIndicator for any other kind, each with the stored changed bits
 * plus the lowest bit, normalized by updateChangedFlags.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import sbp.BankPickerComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class RetryContent extends Lambda implements Function2 {
    public final int kind;
    public final int changed;

    /**
     * The first argument is the changed bits and the second the kind, the reverse of the field
     * order.
     */
    public RetryContent(int i, int i2) {
        super(2);
        this.kind = i2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                int i = 1;
                int iA = RecomposeScopeImplKt.updateChangedFlags(this.changed | i);
                FormComponents.ScreenPreview((Composer) obj, iA);
                return Unit.INSTANCE;
            default:
                int i2 = 1;
                int iA2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | i2);
                BankPickerComposables.LoadingIndicator((Composer) obj, iA2);
                return Unit.INSTANCE;
        }
    }
}
