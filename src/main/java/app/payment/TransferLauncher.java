package app.payment;

import activities.sbp.SbpActivity;

import app.model.BaseResponse;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui.ManagedCallback;

import kotlinx.coroutines.flow.MutableStateFlow;

import sbp.BusyState;
import sbp.SbpUiState;
import sbp.SbpViewModel;

/**
 * Saves where the driver's payouts go: the phone, with the bank after '@', under the payout type
 * (set_active_phone, as ApiRequester.sendActivePhone sends it). The SBP screen stays busy (SAVE)
 * until the answer: a saved choice closes the screen (its message shown first, if any), a failure
 * shows the connection error and frees the screen again. keepOpen leaves the screen open on success.
 */
public final class TransferLauncher extends ManagedCallback {
    public final SbpActivity activity;
    public final boolean keepOpen;

    public TransferLauncher(SbpActivity activity, boolean keepOpen) {
        super(activity, BaseResponse.class, true);
        this.activity = activity;
        this.keepOpen = keepOpen;
    }

    public final void launch(String phone, String bankId, String type) {
        sendActivePhone(phone, bankId, type);
    }

    @Override
    public final void handleResult(Object result, CodecState state) {
        SbpViewModel viewModel = activity.getSbpViewModel();
        MutableStateFlow uiState = viewModel.uiState;
        Object current;
        // Mask 255 keeps everything but busy, which goes back to NONE.
        do {
            current = uiState.getValue();
        } while (!uiState.compareAndSet(current, SbpUiState.copy((SbpUiState) current, null, null, null, null, null, null, null, BusyState.NONE, 255)));
        BaseResponse response = (BaseResponse) result;
        if (!state.success || response == null) {
            NetInfo.showConnectionError(activity, state);
            return;
        }
        if (response.message != null && response.message.length() != 0) {
            activity.showMessage(response.message);
        }
        if (!keepOpen) {
            activity.finish();
        }
    }
}
