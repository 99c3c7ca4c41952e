/*
 * Confirm-button handler for ride dialogs in MainActivity. Mode 0 cancels the ride and any mode
 * above 1 marks arrival, but only while rideId still equals the current order id from
 * AppUtils.getOrderInfo; otherwise a cancelled-order or cancelled-ride toast is shown. Mode 1
 * cancels without that check.
 */
package app.ui;

import activities.MainActivity;
import app.App;
import app.AppUtils;
import app.resources.StringIds;
import app.ui4.ToastHelper;

import android.content.DialogInterface;
import kotlin.jvm.internal.Intrinsics;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final String rideId;

    public DialogConfirmListener(int mode, MainActivity activity, String rideId) {
        this.mode = mode;
        this.activity = activity;
        this.rideId = rideId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        MainActivity host = activity;
        String rideId = this.rideId;

        switch (mode) {
            case 0: {
                // If the current order is no longer rideId, nothing is cancelled and a toast is
                // shown instead.
                if (Intrinsics.areEqual(rideId, AppUtils.getOrderInfo().orderId)) {
                    App.pendingSync = true;
                    host.cancelOrder(rideId);
                } else {
                    // Only an App.yLabel of exactly "service" selects the order wording; any other
                    // value, including null, selects the ride wording.
                    ToastHelper.showResource(host, Intrinsics.areEqual(App.yLabel, "service") ? StringIds.CancelledOrderMsg
                            : StringIds.CancelledRideMsg, false);
                }
                return;
            }
            case 1: {
                host.cancelOrder(rideId);
                return;
            }
            default: {
                if (Intrinsics.areEqual(rideId, AppUtils.getOrderInfo().orderId)) {
                    // Both arrival flags and the on-screen state are updated before the ARRIVED
                    // status is sent with the current order version, pending entries and request
                    // params.
                    host.arrived = true;
                    host.arrivalConfirmed = true;
                    host.setArrivedState(true);
                    host.updateCancelButton(false);
                    host.refreshViews();
                    new ArrivedStatusCallback(host, "ARRIVED").sendInPlace(rideId, App.orderVersion, AppUtils.getPendingEntries(), host.getRequestParams());
                } else {
                    ToastHelper.showResource(host, Intrinsics.areEqual(App.yLabel, "service") ? StringIds.CancelledOrderMsg
                            : StringIds.CancelledRideMsg, false);
                }
                return;
            }
        }
    }
}
