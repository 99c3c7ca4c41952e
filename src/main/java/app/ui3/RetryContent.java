package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import sbp.BankPickerComposables;

public final class RetryContent extends device.Byte implements i9.new_ {
    public final int kind;
    public final int changed;

    /**
     * The argument order is reversed: the first int becomes changed and the second becomes kind.
     */
    public RetryContent(int i, int i2) {
        super(2);
        this.kind = i2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 shows FormComponents.ScreenPreview, and any other value shows
        // BankPickerComposables.LoadingIndicator.
        switch (this.kind) {
            case 0:
                int i = 1;
                int iA = RecomposeScopeImplKt.a(this.changed | i);
                FormComponents.ScreenPreview((Composer) obj, iA);
                return y8.Byte.a;
            default:
                int i2 = 1;
                int iA2 = RecomposeScopeImplKt.a(this.changed | i2);
                BankPickerComposables.LoadingIndicator((Composer) obj, iA2);
                return y8.Byte.a;
        }
    }
}
