/*
 * Handles the reply to MainActivity's status request. It clears the activity's pending flag and
 * stops its refresh indicator before MessageResultHandler processes the response. Its dialog is
 * allowed only while App.viewCount is zero.
 */
package app.ui;

import activities.MainActivity;

import app.App;
import app.model.StatusResponse;
import app.search.CodecState;

public final class StatusRefreshCallback extends MessageResultHandler {
    public final MainActivity activity;

    public StatusRefreshCallback(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleResult(Object result, CodecState state2) {
        // The cast throws if the result is not a StatusResponse.
        StatusResponse response = (StatusResponse) result;
        MainActivity activity = this.activity;
        activity.statusRequestPending = false;
        activity.setRefreshing(false);
        super.handleResult(response, state2);
    }

    @Override
    public final boolean shouldShowDialog() {
        return App.viewCount == 0;
    }
}
