package app.jalmera;

import app.model.PhoneEntry;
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
 * Takes a "my phones" reply of type sbol (an ObjectRequestPair of a PhoneEntry array) for the
 * Sberbank phone screen, as PhonesLoader does for the phones screen: a phone list replaces the
 * screen's list; a failure shows the connection error, marks the list not loading and asks again
 * after a second. (The replies that ResponseHandler gets now go through EmitAppsJob and
 * PhoneRecordFilter instead; this collector serves a flow of such pairs.)
 */
public final class AppListCollector implements FlowCollector {
    public final PhoneViewModel viewModel;

    public AppListCollector(PhoneViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return collectApps(value, continuation);
    }

    public final Object collectApps(Object value, Continuation continuation) {
        PhoneStateContinuation state;
        if (continuation instanceof PhoneStateContinuation && (((PhoneStateContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (PhoneStateContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new PhoneStateContinuation(this, continuation);
        }
        switch (state.label) {
            case 0: {
                ResultKt.throwOnFailure(state.result);
                ObjectRequestPair pair = (ObjectRequestPair) value;
                PhoneEntry[] phones = (PhoneEntry[]) pair.value;
                CodecState request = pair.request;
                if (request.successful && phones != null) {
                    ArrayList list = new ArrayList();
                    for (PhoneEntry phone : phones) {
                        if (phone != null && phone.number != null && phone.number.length() != 0) {
                            list.add(phone);
                        }
                    }
                    this.viewModel.update(new StateMapper(list, 0));
                    return Unit.INSTANCE;
                }
                NetInfo.showConnectionError(this.viewModel.repository.client, request);
                // Mask 5 keeps phones and process; loadStatus goes back to NONE so a reload can start.
                this.viewModel.update(s -> PhoneUiState.copy((PhoneUiState) s, null, LoadStatus.NONE, null, 5));
                state.caller = this;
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
