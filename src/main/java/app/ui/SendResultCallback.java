/*
 * Updates MainActivity when one of its requests completes. Mode 0 clears the pending-update flag
 * and loading state, then shows the returned text, a formatted fallback for empty text, or a
 * connection error. Mode 1 stops the busy state and hides the banner progress. On success it shows
 * the message or reports the send result, then starts the ride with the response status; on
 * failure it reports and logs the driver out.
 */
package app.ui;

import activities.MainActivity;

import android.view.View;

import app.App;
import app.maps.TextFormats;
import app.model.ApiStatusResponse;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui2.DrawerMenu;
import app.ui2.MessageBanner;

// Callback for two MainActivity requests: mode 0 receives a String message,
// mode 1 an ApiStatusResponse.
public final class SendResultCallback extends ManagedCallback {

    // Mode 0: set once onReady has run. Mode 1: passed on to onSendFinished.
    public boolean sent;
    public final MainActivity activity;

    public final int mode;

    public SendResultCallback(final MainActivity activity) {
        super(activity, String.class, true);
        mode = 0;
        this.activity = activity;
    }

    public SendResultCallback(final MainActivity activity, final boolean sent) {
        super(activity, ApiStatusResponse.class, true);
        mode = 1;
        this.activity = activity;
        this.sent = sent;
    }

    @Override
    public final void onReady() {
        switch (mode) {
            case 0:
                // Repeated onReady calls load the VIP header only once per callback.
                if (!sent) {
                    sent = true;
                    activity.loadVipHeader();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleResult(final Object result, final CodecState state) {
        switch (mode) {
            case 0: {
                final String data = (String) result;
                final MainActivity activity = this.activity;
                activity.hasPendingUpdate = false;
                activity.setLoading(false);
                if (state.success && data != null) {
                    // A successful but empty reply shows the formatted CallMeResponseMsgFmt text
                    // instead of a blank message.
                    if (data.length() == 0) {
                        activity.showMessage(activity.getString(StringIds.CallMeResponseMsgFmt, activity.getString(TextFormats.format(App.yLabel, 1, true))));
                    } else {
                        activity.showMessage(data);
                    }
                } else {
                    NetInfo.showConnectionError(getContext(), state);
                }
                return;
            }
            default: {
                final ApiStatusResponse response = (ApiStatusResponse) result;
                final MainActivity activity = this.activity;
                final DrawerMenu currentItem = activity.currentItem;
                // Without a current drawer item the response is dropped before the busy state is
                // cleared.
                if (currentItem == null)
                    return;

                activity.setBusy(false);
                final MessageBanner overlayHolder = currentItem.overlayHolder;
                if (overlayHolder != null) {
                    // notificationLimit is reset only when a banner exists, while keyLimit is
                    // reset on every successful response.
                    App.notificationLimit = 0;
                    ViewUtils.setVisibilityIfChanged(View.GONE, overlayHolder.progressBar);
                }
                if (state.success && response != null) {
                    App.keyLimit = 0;
                    final String message = response.message;
                    if (message != null && message.length() != 0) {
                        activity.showMessage(message);
                    } else if (response.success <= 0) {
                        activity.onSendFinished(message, sent);
                    }
                    activity.startRide(response.status, state, pendingItems, true, 1);
                } else {
                    activity.onSendFinished(null, sent);
                    activity.logoutDriver();
                }
            }
        }
    }
}
