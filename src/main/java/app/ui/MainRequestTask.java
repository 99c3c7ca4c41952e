/*
 * Network callback for three kinds of request made from the main screen. The kind chooses the
 * expected response class. For kind 0, transform fills in checksums on the response status.
 * handleResult then shows messages, starts the ride on success, or reports the failure and clears
 * the order.
 */
package app.ui;

import activities.MainActivity;

import android.content.res.Resources;

import app.App;
import app.model.ApiStatusResponse;
import app.model.StatusResponse;
import app.resources.StringIds;
import app.ui4.ToastHelper;
import app.search.CodecState;
import app.search.NetInfo;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

public final class MainRequestTask extends ManagedCallback {
    public final int kind;
    public final MainActivity host;

    public MainRequestTask(MainActivity activity, int type) {
        // Type 1 expects a String body, type 2 a StatusResponse, and any other value an
        // ApiStatusResponse.
        super(activity, type == 1 ? String.class : (type == 2 ? StatusResponse.class : ApiStatusResponse.class), true);
        this.kind = type;
        this.host = activity;
    }

    @Override
    public final Object transform(Object result) {
        switch (this.kind) {
            // Only kind 0 is changed here: the checksums are filled in on its status and the same
            // response is returned. Every other kind is passed through as it is.
            case 0:
                ApiStatusResponse response = (ApiStatusResponse)result;
                NetInfo.fillChecksums(response.status);
                return response;
            default:
                return result;
        }
    }

    @Override
    public final void handleResult(Object result, CodecState state) {
        MainActivity activity = this.host;
        switch (this.kind) {
            case 0:
                ApiStatusResponse apiResponse = (ApiStatusResponse)result;
                // The pending search state is reset whether the request succeeded or not.
                activity.pendingSearchState = 0;
                if (state.ok && apiResponse != null) {
                    App.keyLimit = 0;
                    String apiMessage = apiResponse.message;
                    // A server message takes precedence. Without one, a non-positive success value
                    // shows the generic error. Either way the ride is still started with the
                    // returned status.
                    if (apiMessage != null && apiMessage.length() != 0) {
                        activity.showMessage(apiMessage);
                    } else if (apiResponse.success <= 0) {
                        activity.showMessage(StringIds.ErrorTryAgain);
                    }

                    activity.startRide(apiResponse.status, state, this.pendingItems, true, 1);
                } else {
                    // On a failed call or an empty body, the connection error is shown and the
                    // order is cleared.
                    NetInfo.showConnectionError(getContext(), state);
                    activity.clearOrder();
                }
                break;
            case 1:
                String string = (String)result;
                // For kind 1 only a failure is reported; a successful string is not used any
                // further.
                if (!state.ok || string == null) {
                    ToastHelper.showResource(activity, StringIds.ConnectionErrorText, false);
                }
                break;
            default:
                StatusResponse fix = (StatusResponse)result;
                // When the activity has no current item, the result is dropped entirely.
                if (activity.currentItem != null) {
                    if (state.ok && fix != null) {
                        App.keyLimit = 0;
                        String message = fix.message;
                        if (message != null && message.length() != 0) {
                            activity.showMessage(message);
                        }

                        activity.startRide(fix.status, state, this.pendingItems, true, 1);
                    } else {
                        Resources resources = activity.getResources();
                        // On failure, a try-again/back dialog is queued ahead of other dialogs.
                        // Its positive button uses ChoiceClickListener with code 1, and the order
                        // is cleared at once.
                        DialogBuilder builder = DialogBuilderPool.obtain(resources.getString(StringIds.FailResetDesiredAddress));
                        builder.positiveText = resources.getString(StringIds.TryAgain);
                        builder.neutralText = resources.getString(StringIds.Back);
                        builder.positiveListener = new ChoiceClickListener(activity, 1);
                        builder.flags = -2;
                        activity.enqueueDialogFirst(builder);
                        activity.clearOrder();
                    }
                }
                break;
        }
    }
}
