/*
 * Result handler for MainActivity requests that hides the progress indicator and re-enables the
 * buttons before handing the result to MessageResultHandler's handling.
 */
package app.ui;

import activities.MainActivity;

import app.model.StatusResponse;
import app.search.CodecState;

public abstract class MainActivityCallback extends MessageResultHandler {

    public final MainActivity mainActivity;

    public MainActivityCallback(MainActivity activity) {
        super(activity);
        this.mainActivity = activity;
    }

    @Override
    public void handleResult(StatusResponse response, CodecState codecState) {
        MainActivity activity = this.mainActivity;
        activity.showProgress(false);
        activity.setButtonsEnabled(true);
        super.handleResult(response, codecState);
    }
}
