package app.phones.ui;

import app.screens.LaunchContext;
import app.ui.ViewDefaults;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.concurrent.atomic.AtomicLong;

import x9.lpt4;
import x9.lpt8;
import x9.public_;

public final class PhonesViewModel extends ViewModel implements BaseActivity {
    public static final ViewDefaults Companion =
            new ViewDefaults(15, 0);
    public static final AtomicLong idCounter =
            new AtomicLong(0L);
    public final SavedStateHandle savedState;
    public final PhonesRepository repository;
    public final public_ uiState;
    public final lpt4 stateHolder;

    public PhonesViewModel(SavedStateHandle savedStateHandle, PhonesRepository phonesRepository) {
        PhonesRepository repository = phonesRepository;
        this.savedState = savedStateHandle;
        this.repository = repository;
        // State saved by updateState is restored here. A parcelled state comes back with
        // loadStatus NONE, so the list loads again.
        PhonesUiState it = (PhonesUiState) savedState.b("PHONE_UI_STATE_TAG");
        // Mask 7 gives the default state: an empty list with loadStatus and pendingAction both
        // NONE.
        this.uiState = lpt8.b((it == null ? new PhonesUiState(null, 7) : it));
        this.stateHolder = new lpt4(uiState);
        o8.do_.C(ViewModelKt.a(this),
                new LaunchContext(3),
                0,
                new StartLoadSuspend(repository.scope, repository, this, null),
                2);
    }

    public final boolean isIdle() {
        return ((PhonesUiState) this.stateHolder.a.getValue()).pendingAction == PendingAction.NONE;
    }

    public final void loadPhones() {
        // The NONE check is made once. The loop below then retries the swap until it applies.
        if (((PhonesUiState) this.stateHolder.a.getValue()).loadStatus == LoadStatus.NONE) {
            public_ mutablestate;
            Object obj;
            // Mask 5 keeps phones and pendingAction and sets loadStatus to LOADING.
            do {
                mutablestate = this.uiState;
                obj = mutablestate.getValue();
            } while (
                    !mutablestate.i(
                            obj,
                            PhonesUiState.copy$default(
                                    (PhonesUiState) obj,
                                    null,
                                    LoadStatus.LOADING,
                                    null,
                                    5)));

            // Kind 1 expects a PhoneEntry array in the reply.
            new PhonesRequest(repository.activity, 1).sendMyPhones(null);
        }
    }

    /**
     * function1 can run more than once when the swap has to retry, so it must compute only from
     * its argument.
     */
    public final void updateState(i9.for_ function1) {
        public_ mutablestate;
        Object value;
        do {
            mutablestate = this.uiState;
            value = mutablestate.getValue();
        } while (!mutablestate.i(value, function1.invoke(value)));
        // Saved under the key the constructor reads. loadPhones does not save its change.
        Object obj = this.stateHolder.a.getValue();
        this.savedState.c(obj, "PHONE_UI_STATE_TAG");
    }
}
