/*
 * Handles a choice in an order dialog, picking its action from the stored which rather than the
 * dialog's own argument. Value 0 reopens the order when it is still the activity's current order.
 * Any other value sends a "start2" request for the order id, with buttons disabled and a wait
 * dialog shown, and MyOrderCallback handles the reply.
 */
package app.ui;

import activities.MyOrderActivity;

import android.content.DialogInterface;
import android.net.Uri;

import app.AppUtils;
import app.model.OrderItem;
import app.search.ApiRequester;
import app.search.NetInfo;


import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class MyOrderDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final MyOrderActivity activity;
    public final String orderId;

    public MyOrderDialogListener(MyOrderActivity activity, String orderId, int which) {
        this.which = which;
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int which2 = this.which;
        String orderId = this.orderId;
        MyOrderActivity activity = this.activity;
        switch (which2) {
            case 0: {
                OrderItem item = activity.currentOrder;
                if (item != null) {
                    // The order opens only when its id matches the current order's id and bit
                    // 0x20000 of its flags is clear. A null current order opens nothing.
                    OrderItem finalItem = !Intrinsics.areEqual(orderId, item.id)
                            || (item.flags & 0x20000L) != 0L
                            ? null
                            : item;
                    if (finalItem != null) {
                        activity.openOrder(orderId);
                    }
                }
                break;
            }
            default: {
                // Buttons are disabled and the wait dialog shown before the request is queued, so
                // the user cannot send it twice while it is pending.
                activity.setButtonsEnabled(false);
                activity.showWaitDialog();
                ApiRequester w =
                        new MyOrderCallback(activity, false, orderId);
                ArrayList entries = AppUtils.getPendingEntries();
                String extra = activity.getExtraParams();
                // The shared parameter builder is cleared before use. For example, orderId "a b"
                // gives "id=a%20b", and extra is appended exactly as given, so it must carry its
                // own separator.
                StringBuilder cachebb = NetInfo.paramsBuilder;
                cachebb.setLength(0);
                cachebb
                        .append("id=")
                        .append(Uri.encode(orderId));
                if (extra != null && extra.length() != 0) {
                    cachebb.append(extra);
                }
                // Common parameters and the pending entries are added after the id and extra,
                // before the string is taken.
                w.appendCommon(cachebb, 0, entries);
                w.enqueue(1, "start2", cachebb.toString());
                break;
            }
        }
    }
}
