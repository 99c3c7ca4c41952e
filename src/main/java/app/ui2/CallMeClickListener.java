/*
 * Sends a "call_me" request for the order the dialog was shown for. It sends only when the order
 * panel exists, no update is pending and the dialog's callId still equals the current orderId.
 * Before sending it sets hasPendingUpdate, disables the call-me button and shows progress. The
 * request carries "id=" plus the URI-encoded id, built in the shared NetInfo.paramsBuilder.
 */
package app.ui2;

import activities.MainActivity;

import android.content.DialogInterface;
import android.net.Uri;

import app.AppUtils;

import app.search.ApiRequester;
import app.search.NetInfo;

import app.ui.SendResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class CallMeClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String callId;

    public CallMeClickListener(MainActivity activity, String callId) {
        this.activity = activity;
        this.callId = callId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        OrderPanel panel = activity.orderPanel;
        if (panel != null && !activity.hasPendingUpdate) {
            Object orderId = AppUtils.getOrderInfo().orderId;

            String callId = this.callId;
            // A dialog answered after the current order changed does nothing, because the two ids
            // then differ.
            if (Intrinsics.areEqual(callId, orderId)) {
                // The flag is set before the request goes out, so the check above turns away a
                // second tap while this request is pending.
                activity.hasPendingUpdate = true;
                panel.callMeButton.setEnabled(false);

                activity.showProgress(true);

                ApiRequester callMe = new SendResultCallback(activity);

                // paramsBuilder is shared state, so it is cleared before the query is written into
                // it.
                StringBuilder query = NetInfo.paramsBuilder;
                query.setLength(0);
                query.append("id=");
                String encoded = Uri.encode(callId);
                query.append(encoded);
                String arg = query.toString();

                callMe.enqueue(2, "call_me", arg);
            }
        }
    }
}
