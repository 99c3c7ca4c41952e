package ui;

import activities.AddPricesActivity;

import app.model.ApiStatusResponse;
import app.resources.StringIds;
import app.search.CodecState;
import app.ui.ApiCallback;

import java.util.List;

import service.DriverService;

/**
 * The extra prices chosen on AddPricesActivity (set_add_prices). The reply's status (with the new
 * price) goes to the driver service and the screen closes; a failure shows the server's message
 * (or "try again") and gives the screen its input back.
 */
public final class AddPricesRequest extends ApiCallback {
    public final AddPricesActivity owner;
    /** The entries that went out with the request. */
    public final List entries;

    public AddPricesRequest(AddPricesActivity activity, List entries) {
        super(activity, ApiStatusResponse.class, true);
        this.owner = activity;
        this.entries = entries;
    }

    @Override
    public void handleResult(Object result, CodecState state) {
        AddPricesActivity activity = this.owner;
        ApiStatusResponse response = result instanceof ApiStatusResponse ? (ApiStatusResponse) result : null;
        activity.hideProgress();
        if (response != null && response.status != null && activity.driverService instanceof DriverService) {
            ((DriverService) activity.driverService).handleState(response.status, state, null, null, 1);
        }
        if (state.success && response != null && response.success != 0) {
            if (response.message != null && response.message.length() != 0) {
                activity.showMessage(response.message);
            }
            activity.finish();
            return;
        }
        activity.onErrorHook();
        if (response != null && response.message != null && response.message.length() != 0) {
            activity.showMessage(response.message);
        } else {
            activity.showErrorMessage(StringIds.ErrorTryAgain);
        }
    }
}
