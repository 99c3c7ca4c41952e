package app.ui;

import activities.MainActivity;

import app.App;
import app.model.StatusResponse;
import app.search.CodecState;

public final class ActivityResultCallback extends MessageResultHandler {
    public final MainActivity activity;
    /**
     * Captured at construction; shouldShowDialog compares against it.
     */
    public final long startTime = App.startTimeMs;

    public ActivityResultCallback(MainActivity mainActivity) {
        super(mainActivity);
        this.activity = mainActivity;
    }

    @Override
    public final void handleResult(Object obj, CodecState codecState) {
        StatusResponse statusResponse = (StatusResponse) obj;
        // Cleared before handing off, so the activity is released even if handleResult throws.
        this.activity.hasPendingRequest = false;
        this.activity.setBusy(false);
        super.handleResult(statusResponse, codecState);
    }

    /**
     * False once App.startTimeMs holds a later value than at construction: the reply to an
     * earlier start then goes to a toast instead of a dialog.
     */
    @Override
    public final boolean shouldShowDialog() {
        return App.startTimeMs <= this.startTime;
    }
}
