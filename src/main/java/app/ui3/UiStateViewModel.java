/*
 * Holds the profile screen state in a MutableStateFlow, restores it from the SavedStateHandle and
 * starts the loading coroutine on creation. updateState applies a transform atomically and writes
 * the result back to the handle. restoreOrRequest either feeds a cached list through updateState
 * or calls events.showLockedMessage.
 */
package app.ui3;

import android.util.SparseArray;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.App;
import app.AppUtils;
import app.screens.ErrorLoggingHandler;
import app.screens.StateUpdater;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class UiStateViewModel extends ViewModel {
    public final ProfileActions events;
    public final SavedStateHandle savedState;
    public final MutableStateFlow uiState;
    /**
     * Read-only view of uiState; composables collect this one and cannot set values through it.
     */
    public final StateFlow uiStateHolder;
    public static final AtomicLong counter = new AtomicLong(0);

    public UiStateViewModel(SavedStateHandle savedState, ProfileActions events) {
        this.savedState = savedState;
        this.events = events;
        ProfileDataUiState saved = (ProfileDataUiState) savedState.get("REGISTER_UI_STATE_TAG");
        // Without saved state, a fresh ProfileDataUiState is built from default arguments.
        MutableStateFlow state = StateFlowKt.MutableStateFlow(saved != null ? saved : new ProfileDataUiState(null, null, null, null, null, 0, 0, null, 65535));
        this.uiState = state;
        this.uiStateHolder = FlowKt.asStateFlow(state);
        MutableSharedFlow lockedFlow = events.validationFlow();
        MutableSharedFlow retryFlow = events.stateFlow();
        // Runs in the view model scope, so it is cancelled with the view model; failures go to
        // ErrorLoggingHandler.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), new ErrorLoggingHandler(5), CoroutineStart.DEFAULT,
                new LoadProfileCoroutine(lockedFlow, events, this, retryFlow, null));
    }

    public final void restoreOrRequest() {
        int cityId = App.cityId;
        // Looks up the cached list for the current App.cityId; a missing entry leads to the
        // message branch.
        List cached = (List) ((SparseArray) AppUtils.nicknameLists.getValue()).get(cityId);
        // The cached list is only applied while the state is still loading
        if (cached != null && ((ProfileDataUiState) this.uiStateHolder.getValue()).loadingData) {
            updateState(new StateUpdater(6, cached));
        } else {
            this.events.showLockedMessage(cityId);
        }
    }

    public final void updateState(Function1 transform) {
        MutableStateFlow state;
        Object oldValue;
        // Repeats until state.compareAndSet accepts the pair read here, so transform may run more
        // than once and must depend only on its argument.
        do {
            state = this.uiState;
            oldValue = state.getValue();
        } while (!state.compareAndSet(oldValue, transform.invoke(oldValue)));
        // Saves whatever value is current at this moment, which may already include a later update
        // from another caller.
        this.savedState.set("REGISTER_UI_STATE_TAG", this.uiStateHolder.getValue());
    }
}
