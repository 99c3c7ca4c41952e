package sbp;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Two one-argument lambdas of the bank picker: the phone field's change handler (the typed text
 * becomes the phone number) and the loaded list's disposable effect, which holds nothing to undo.
 */
public final class PhoneInputHandler extends Lambda implements Function1 {
    public final MutableState state;
    public final SbpStateSource viewModel;
    public final boolean input;

    public PhoneInputHandler(MutableState phoneNumber, SbpStateSource viewModel) {
        super(1);
        this.state = phoneNumber;
        this.viewModel = viewModel;
        this.input = true;
    }

    public PhoneInputHandler(SbpStateSource viewModel, MutableState originalBanks) {
        super(1);
        this.state = originalBanks;
        this.viewModel = viewModel;
        this.input = false;
    }

    @Override
    public final Object invoke(Object arg) {
        if (input) {
            state.setValue((String) arg);
            return Unit.INSTANCE;
        }
        return new NoOpDisposable();
    }
}
