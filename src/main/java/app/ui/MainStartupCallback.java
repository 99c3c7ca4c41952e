/*
 * Handles the startup status reply for MainActivity: it resets the activity's state before the
 * inherited handling runs, and allows the inherited dialog only while the current order info has
 * no order id.
 */
package app.ui;

import activities.MainActivity;

import app.AppUtils;
import app.search.CodecState;

import app.model.StatusResponse;

public final class MainStartupCallback extends MainActivityCallback {
    public final MainActivity mainActivity;

    public MainStartupCallback(MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;
    }

    @Override
    public final void handleResult(Object o, CodecState codecState) {
        StatusResponse statusResponse = (StatusResponse) o;
        // The reset comes first, so the inherited handling works on a freshly reset activity.
        this.mainActivity.resetState();
        super.handleResult(statusResponse, codecState);
    }

    @Override
    public final boolean shouldShowDialog() {
        // Any non-null orderId suppresses the dialog.
        return AppUtils.getOrderInfo().orderId == null;
    }
}
