package app.jalmera;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.ui.ResponseHandler;

import com.google.common.collect.ImmutableList;

import jalmera.SberRepository;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * View model of the Sberbank phone screen (SberbankPhoneActivity). mutableState holds the
 * PhoneUiState, state is its read-only view; every change made through update is saved under
 * SBER_PHONE_UI_STATE_TAG, which the constructor reads back.
 */
public final class PhoneViewModel extends ViewModel implements PhoneStateSource {
    public final SavedStateHandle savedState;
    public final SberRepository repository;
    public final MutableStateFlow mutableState;
    public final StateFlow state;

    public PhoneViewModel(SavedStateHandle savedStateHandle, SberRepository sberRepository) {
        this.savedState = savedStateHandle;
        this.repository = sberRepository;
        // A restored state keeps its phones; the list is loaded again on the next start.
        PhoneUiState saved = (PhoneUiState) savedStateHandle.get("SBER_PHONE_UI_STATE_TAG");
        this.mutableState = StateFlowKt.MutableStateFlow(saved == null
                ? new PhoneUiState(ImmutableList.of(), LoadStatus.NONE, ProcessState.NONE)
                : new PhoneUiState(saved.phones, LoadStatus.NONE, ProcessState.NONE));
        this.state = FlowKt.asStateFlow(this.mutableState);
    }

    /**
     * Asks the server for the Sberbank phones (type sbol) unless a load has already started; the
     * reply reaches the screen through ResponseHandler and PhoneRecordFilter.
     */
    public final void loadPhones() {
        if (((PhoneUiState) this.state.getValue()).loadStatus == LoadStatus.NONE) {
            MutableStateFlow stateFlow;
            Object value;
            // Mask 5 keeps phones and process and sets loadStatus to LOADING.
            do {
                stateFlow = this.mutableState;
                value = stateFlow.getValue();
            } while (!stateFlow.compareAndSet(value, PhoneUiState.copy((PhoneUiState) value, null, LoadStatus.LOADING, null, 5)));
            new ResponseHandler(this.repository.client).sendMyPhones("sbol");
        }
    }

    /**
     * function1 can run more than once when the swap has to retry, so it must compute only from
     * its argument.
     */
    public final void update(Function1 function1) {
        MutableStateFlow stateFlow;
        Object value;
        do {
            stateFlow = this.mutableState;
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(value, function1.invoke(value)));
        this.savedState.set("SBER_PHONE_UI_STATE_TAG", this.state.getValue());
    }

    /**
     * A reply without a phone list: the list shown so far stays, the load counts as finished and
     * any action in progress ends.
     */
    public final void onNoPhones() {
        update(new StateMapper(null, 1));
    }
}
