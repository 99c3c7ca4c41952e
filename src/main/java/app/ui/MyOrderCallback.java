/*
 * Result callback for an order status request. It decides whether the server's message is shown
 * before the parent's normal result handling runs. The message is shown as a dialog only when it
 * is non-empty, a status is present, and the searched name does not settle the match. In exact
 * mode, the first order with that id must have flag bit 1 set; otherwise, the status order id must
 * differ from the name. Every path calls the parent handler exactly once.
 */
package app.ui;

import activities.MyOrderActivity;

import app.model.Order;
import app.model.OrderInfo;
import app.model.OrderItem;
import app.model.StatusResponse;
import app.search.CodecState;
import app.sound.DialogBuilderPool;
import kotlin.jvm.internal.Intrinsics;

public final class MyOrderCallback extends ResultHandler {
    public final MyOrderActivity orderActivity;
    public final boolean exactMatch;
    public final String searchName;

    public MyOrderCallback(MyOrderActivity activity, boolean exactMatch, String searchName) {
        super(activity, 1, 1);
        this.orderActivity = activity;
        this.exactMatch = exactMatch;
        this.searchName = searchName;
    }

    @Override
    public final void handleResult(Object result, CodecState codecState) {
        StatusResponse response = (StatusResponse) result;
        MyOrderActivity activity = this.orderActivity;
        // Re-enabled before any branch, so the buttons come back on failure too.
        activity.setButtonsEnabled(true);
        if (codecState.success && response != null) {
            String message = response.message;
            if (message != null) {
                // An empty message counts as none, so no dialog is shown.
                if (message.length() <= 0) {
                    message = null;
                }
                if (message != null) {
                    OrderInfo status = response.status;
                    if (status != null) {
                        showMessage: {
                            if (this.exactMatch) {
                                Order[] orderItemArray = status.orders;
                                if (orderItemArray != null) {
                                    int arrLength = orderItemArray.length;
                                    for (int index = 0; index < arrLength; index++) {
                                        OrderItem orderItem = orderItemArray[index];
                                        if (orderItem != null && Intrinsics.areEqual(this.searchName, orderItem.id)) {
                                            // If the bit is set, control leaves the labelled block
                                            // and shows the dialog. For example, flags 3 shows it
                                            // and flags 2 does not.
                                            if ((orderItem.flags & 1L) != 0L) {
                                                break showMessage;
                                            }
                                            // Ends the loop at the first order whose id matches; a
                                            // clear bit, or no matching id, skips the dialog.
                                            break;
                                        }
                                    }
                                }
                                super.handleResult(response, codecState);
                                return;
                            }
                            // Outside exact mode, only a differing status order id leads on to the
                            // dialog.
                            if (Intrinsics.areEqual(this.searchName, status.orderId)) {
                                super.handleResult(response, codecState);
                                return;
                            }
                        }
                        activity.showDialog(DialogBuilderPool.obtain(message));
                    }
                }
            }
        } else {
            // Reached when decoding reports failure or the response is null; no dialog is shown.
            activity.onRequestFailed();
        }
        super.handleResult(response, codecState);
    }

}
