package app.ui;

import activities.MainActivity;

import app.model.StatusResponse;
import app.search.CodecState;

public abstract class MainActivityCallback extends MessageResultHandler {

    public final MainActivity activity24;

    public MainActivityCallback(MainActivity activity) {
        super(activity);
        this.activity24 = activity;
    }

    @Override
    public void handleResult(StatusResponse response, CodecState codecState) {
        // Progress is hidden and buttons re-enabled before the base handler runs, so this happens
        // whatever the result.
        MainActivity activity = this.activity24;
        activity.showProgress(false);
        activity.setButtonsEnabled(true);
        super.handleResult(response, codecState);
    }
}
