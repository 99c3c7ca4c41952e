/*
 * Holds the cars screen state in a MutableStateFlow and exposes it read-only as carsState.
 * updateState mirrors each change into the SavedStateHandle, so a recreated view model starts from
 * the last saved value. The constructor restores or creates the state and launches
 * StartupCoroutine in the view model scope. loadCars marks the state as loading once and queues a
 * request, and updateState applies functional changes to the state.
 */
package app.screens;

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

public final class CarsViewModel extends ViewModel implements StateSource {
    public static final AtomicLong nextId = new AtomicLong(0);
    public final ActivityState activityState;
    public final SavedStateHandle savedState;
    public final MutableStateFlow uiState;
    public final StateFlow carsState;

    public CarsViewModel(SavedStateHandle savedStateHandle, ActivityState activityState) {
        this.savedState = savedStateHandle;
        this.activityState = activityState;
        // Restores the state saved under CAR_UI_STATE_TAG; when no entry exists, a new
        // CarsUiState(null, 7) is used.
        CarsUiState obj = (CarsUiState) savedStateHandle.get("CAR_UI_STATE_TAG");
        if (obj == null) {
            obj = new CarsUiState(null, 7);
        }
        MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(obj);
        this.uiState = mutableState;
        // carsState is a read-only view of the same flow, so readers see every value written to
        // uiState.
        this.carsState = FlowKt.asStateFlow(mutableState);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), new ErrorLoggingHandler(1), CoroutineStart.DEFAULT, new StartupCoroutine(activityState.dataStore, activityState, this, null));
    }

    /**
     * True when busy is NONE, that is, when no add or select operation is running.
     * ConfirmDialogAction opens a dialog only while this holds.
     */
    public final boolean isEmpty() {
        return ((CarsUiState) this.carsState.getValue()).busy == SelectionMode.NONE;
    }

    /** True while an add or select operation is in progress (busy is not NONE). */
    public final boolean hasSelection() {
        return !isEmpty();
    }

    /** Ends the add or select operation: busy goes back to NONE, the list and status stay. */
    public final void clearSelection() {
        updateState(state -> CarsUiState.copy$default((CarsUiState) state, null, SelectionMode.NONE, null, 5));
    }

    public final void loadCars() {
        // Proceeds only from LoadState.NONE, so a second call made while loading or after loading
        // does nothing.
        if (((CarsUiState) this.carsState.getValue()).loadStatus == LoadState.NONE) {
            MutableStateFlow sbpMutableState;
            Object value;
            do {
                sbpMutableState = this.uiState;
                value = sbpMutableState.getValue();
            } while (!sbpMutableState.compareAndSet(value, CarsUiState.copy((CarsUiState) value, null, null, LoadState.LOADING, 3)));
            ActivityState activityState = this.activityState;
            activityState.getClass();
            // The request is enqueued after the state already shows LOADING.
            new CarsResultHandler(activityState.activity, 1).enqueue(1, "my_cars", "");
        }
    }

    /**
     * Applies function1 in a compare-and-set loop, so under contention the function may run more
     * than once; it should therefore not have side effects.
     */
    public final void updateState(Function1 function1) {
        MutableStateFlow sbpMutableState;
        Object value;
        do {
            sbpMutableState = this.uiState;
            value = sbpMutableState.getValue();
        } while (!sbpMutableState.compareAndSet(value, function1.invoke(value)));
        // Saves the flow's current value, which may already include a later concurrent update,
        // under the same key the constructor reads.
        Object current = this.carsState.getValue();
        this.savedState.set("CAR_UI_STATE_TAG", current);
    }
}
