package app.phones.ui;

import app.model.PhoneEntry;
import app.screens.StateUpdater;
import app.search.CodecState;
import app.search.NetInfo;
import app.search.ObjectRequestPair;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Takes each "my phones" reply from the shared flow: a phone list replaces the screen's list; a
 * failure shows the connection error, marks the list not loading and asks again after a second.
 */
public final class PhonesLoader implements FlowCollector {
    public final PhonesRepository repository;
    public final PhonesViewModel viewModel;

    public PhonesLoader(PhonesRepository repository, PhonesViewModel viewModel) {
        this.repository = repository;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return load(value, continuation);
    }

    public final Object load(Object value, Continuation continuation) {
        PhonesContinuation state;
        if (continuation instanceof PhonesContinuation && (((PhonesContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (PhonesContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new PhonesContinuation(this, continuation);
        }
        switch (state.label) {
            case 0: {
                ResultKt.throwOnFailure(state.result);
                ObjectRequestPair pair = (ObjectRequestPair) value;
                PhoneEntry[] phones = (PhoneEntry[]) pair.value;
                CodecState request = pair.request;
                if (request.success && phones != null) {
                    ArrayList list = new ArrayList();
                    for (PhoneEntry phone : phones) {
                        if (phone != null && phone.number != null && phone.number.length() != 0) {
                            list.add(phone);
                        }
                    }
                    // Kind 4 replaces the list and marks it LOADED.
                    this.viewModel.updateState(new StateUpdater(4, list));
                    return Unit.INSTANCE;
                }
                NetInfo.showConnectionError(this.repository.activity, request);
                // Mask 5 keeps phones and pendingAction; loadStatus goes back to NONE so a reload can start.
                this.viewModel.updateState(s -> PhonesUiState.copy((PhonesUiState) s, null, LoadStatus.NONE, null, 5));
                state.delegate = this;
                state.label = 1;
                Object delayed = DelayKt.delay(1000L, state);
                if (delayed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return delayed;
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(state.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.viewModel.loadPhones();
        return Unit.INSTANCE;
    }
}
