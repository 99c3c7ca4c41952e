/*
 * Owns the phones screen state as a MutableStateFlow, exposed read-only through stateHolder. It
 * starts from the state saved under PHONE_UI_STATE_TAG, or from an empty default. The constructor
 * launches StartLoadSuspend in the view-model scope with an error-logging handler. loadPhones and
 * updateState change the state with compare-and-set retry loops, so an update based on an old
 * value is retried rather than lost. updateState also writes the new state back to
 * SavedStateHandle, so it can be restored with the view model.
 */
package app.phones.ui;

import app.screens.ErrorLoggingHandler;
import app.ui.ViewDefaults;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PhonesViewModel extends ViewModel {
    public static final ViewDefaults Companion =
            new ViewDefaults(15, 0);
    public static final AtomicLong idCounter =
            new AtomicLong(0L);
    public final SavedStateHandle savedState;
    public final PhonesRepository repository;
    public final MutableStateFlow uiState;
    public final StateFlow stateHolder;

    public PhonesViewModel(SavedStateHandle savedStateHandle, PhonesRepository phonesRepository) {
        PhonesRepository repository = phonesRepository;
        this.savedState = savedStateHandle;
        this.repository = repository;
        PhonesUiState it = (PhonesUiState) savedState.get("PHONE_UI_STATE_TAG");
        // Mask 7 gives an empty list with NONE and NONE when nothing was saved.
        this.uiState = StateFlowKt.MutableStateFlow((it == null ? new PhonesUiState(null, 7) : it));
        this.stateHolder = FlowKt.asStateFlow(uiState);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this),
                new ErrorLoggingHandler(3), CoroutineStart.DEFAULT,
                new StartLoadSuspend(repository.scope, repository, this, null));
    }

    public final boolean isIdle() {
        // True only when no add, delete or select is running.
        return ((PhonesUiState) this.stateHolder.getValue()).pendingAction == PendingAction.NONE;
    }

    public final void loadPhones() {
        // The request is sent only from NONE, so once the state is LOADING or LOADED further calls
        // do nothing.
        if (((PhonesUiState) this.stateHolder.getValue()).loadStatus == LoadStatus.NONE) {
            MutableStateFlow mutablestate;
            Object obj;
            // Retries until no other update slipped in between reading and writing; mask 5 keeps
            // the phones and pending action and sets LOADING.
            do {
                mutablestate = this.uiState;
                obj = mutablestate.getValue();
            } while (
                    !mutablestate.compareAndSet(
                            obj,
                            PhonesUiState.copy$default(
                                    (PhonesUiState) obj,
                                    null,
                                    LoadStatus.LOADING,
                                    null,
                                    5)));

            // Kind 1 decodes the reply as a PhoneEntry array, and PhonesRequest hands it to a
            // PhonesEmitter.
            new PhonesRequest(repository.activity, 1).sendMyPhones(null);
        }
    }

    public final void updateState(Function1 function1) {
        MutableStateFlow mutablestate;
        Object value;
        do {
            mutablestate = this.uiState;
            value = mutablestate.getValue();
        } while (!mutablestate.compareAndSet(value, function1.invoke(value)));
        // Saves the state as read back from the flow after the loop.
        Object obj = this.stateHolder.getValue();
        this.savedState.set("PHONE_UI_STATE_TAG", obj);
    }
}
