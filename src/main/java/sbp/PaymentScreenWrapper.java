package sbp;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Recomposes the SBP scaffold (kind 1) or the phone list (kind 0) with the arguments of its first call. */
public final class PaymentScreenWrapper extends Lambda implements Function2 {
    public final IconProvider host;
    public final SbpStateSource viewModel;
    public final int changed;
    public final int kind;

    public PaymentScreenWrapper(IconProvider host, SbpStateSource viewModel, int changed, int kind) {
        super(2);
        this.host = host;
        this.viewModel = viewModel;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        if (kind == 1) {
            BankPickerComposables.PaymentScaffold(host, viewModel, (Composer) composer, flags);
        } else {
            BankPickerComposables.BankListScreen(host, viewModel, (Composer) composer, flags);
        }
        return Unit.INSTANCE;
    }
}
