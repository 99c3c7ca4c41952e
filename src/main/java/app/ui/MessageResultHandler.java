/*
 * Result handler that runs the base ResultHandler processing and then shows the user a non-empty
 * message from a successful status response. Subclasses choose how it is presented through
 * shouldShowDialog: a message dialog on the activity or a toast.
 */
package app.ui;

import activities.BaseActivity2;

import app.model.StatusResponse;
import app.search.CodecState;
import app.ui4.ToastHelper;

public abstract class MessageResultHandler extends ResultHandler {
    public final BaseActivity2 activity;

    /**
     * Asked only after the success and empty-message checks pass, so it is not called when there
     * is nothing to show.
     */
    public abstract boolean shouldShowDialog();

    public MessageResultHandler(BaseActivity2 context) {
        super(context, 1, 1);
        this.activity = context;
    }

    @Override
    public void handleResult(StatusResponse response, CodecState state) {
        super.handleResult(response, state);
        // Nothing is shown for a failed call, a null response, or a null or empty message.
        if (!state.success || response == null) {
            return;
        }
        String responseMessage = response.message;
        if (responseMessage == null || responseMessage.length() == 0) {
            return;
        }

        boolean bl = shouldShowDialog();
        BaseActivity2 baseActivity2 = this.activity;

        // true from shouldShowDialog routes to showMessage, and false to ToastHelper.showText.
        if (!bl) {
            ToastHelper.showText(baseActivity2, responseMessage, false);
        } else {
            baseActivity2.showMessage(responseMessage);
        }
    }
}
