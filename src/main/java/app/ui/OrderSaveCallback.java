/*
 * Handles the reply to saving an order from EditOrderActivity. Every reply first clears the
 * activity's progress state. A successful reply with a body either stops the activity or shows the
 * server message and refreshes the items, depending on cancelOnFail. On failure it may offer a
 * retry dialog, and the inherited handler runs last in every case.
 */
package app.ui;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import activities.EditOrderActivity;

import android.content.res.Resources;
import android.view.View;

import app.resources.StringIds;
import app.search.CodecState;


import app.model.StatusResponse;

public final class OrderSaveCallback extends ResultHandler {
    public final EditOrderActivity orderActivity;
    public final String orderId;
    public final int orderType;
    public final boolean cancelOnFail;

    @Override
    public final void handleResult(Object o, CodecState state) {
        StatusResponse response = (StatusResponse) o;
        EditOrderActivity activity = this.orderActivity;
        // These two steps run for both success and failure, before any branch.
        activity.onErrorHook();
        activity.progressMessageId = 0;
        // Success needs both a successful state and a non-null response; a successful state with a
        // null body takes the failure path.
        if (state.successful && response != null) {
            if (this.cancelOnFail) {
                activity.stop();
            } else {
                String string = response.message;
                if (string != null && string.length() != 0) {
                    activity.showMessage(string);
                }
                // After a save the items view is refreshed, a reload is flagged and the selection
                // is dropped, so a later failed reply finds no indexes and shows no retry.
                activity.updateItemsView(true);
                activity.pendingReload = true;
                activity.selectionIndexes = null;
            }
        } else {
            OrderSheetHolder views = activity.views;
            int[] indexes;
            // loadOrderState is called on every failure where views exist, and the retry path
            // needs it to return 0 with a non-empty selectionIndexes.
            if (views != null && activity.loadOrderState(this.orderId, this.orderType, views) == 0
                    && (indexes = activity.selectionIndexes) != null && indexes.length != 0) {
                View save = views.save;
                // The retry is offered only while save is hidden but enabled,
                // and ActivityClickListener is given save.
                if (save.getVisibility() != View.VISIBLE && save.isEnabled()) {
                    Resources resources = activity.getResources();
                    // A server error picks ServerFault; any other failure picks
                    // ConnectionErrorText.
                    DialogBuilder option = DialogBuilderPool.obtain(resources.getString(state.serverError ? StringIds.ServerFault : StringIds.ConnectionErrorText));
                    option.positiveText = resources.getString(StringIds.DoRepeat);
                    option.neutralText = resources.getString(StringIds.Cancel);
                    option.positiveListener = new ActivityClickListener(activity, save, this.cancelOnFail, 0);
                    option.cancelWhich = -2;
                    activity.showDialog(option);
                } else if (this.cancelOnFail) {
                    activity.stop();
                }
            } else if (this.cancelOnFail) {
                activity.stop();
            }
        }
        super.handleResult(response, state);
    }

    public OrderSaveCallback(EditOrderActivity editOrderActivity, String orderId, int orderType, boolean cancelOnFail) {
        super(editOrderActivity, 1, 1);
        this.orderActivity = editOrderActivity;
        this.orderId = orderId;
        this.orderType = orderType;
        this.cancelOnFail = cancelOnFail;
    }
}
