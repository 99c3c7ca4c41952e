/*
 * Restart lambda that Compose keeps for a recompose scope, so it can run one of the two phone
 * screen composables again with the arguments of the first call. which 0 runs PhonesScaffold again
 * and any other value runs PhonesList.
 */
package app.phones.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class PhonesComposeLambda extends Lambda implements Function2 {
    public final PhoneActions callbacks;
    public final PhonesViewModel viewModel;
    public final int which;
    public final int changed;

    public PhonesComposeLambda(PhoneActions callbacks, PhonesViewModel viewModel, int changed, int which) {
        super(2);
        this.which = which;
        this.callbacks = callbacks;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerb = (Composer) obj;
        ((Number) obj2).intValue();
        switch (which) {
            case 0:
                final PhonesViewModel instance = this.viewModel;
                // OR-ing 1 into the saved flags marks this as a forced run, and updateChangedFlags
                // adapts them for reuse in a restart.
                PhonesScreenKt.PhonesScaffold(this.callbacks, instance, composerb, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                final PhonesViewModel instance1 = this.viewModel;
                PhonesScreenKt.PhonesList(this.callbacks, instance1, composerb, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }

}
