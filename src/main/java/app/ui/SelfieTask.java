/*
 * Handles the status response for a SelfieActivity request: the ResultHandler base processes it
 * first, and then onSelfieLoaded receives the same response and codec state.
 */
package app.ui;

import activities.SelfieActivity;

import app.model.StatusResponse;

import app.search.CodecState;

public final class SelfieTask extends ResultHandler {
    public final SelfieActivity activity;

    public SelfieTask(SelfieActivity selfieActivity) {
        super(selfieActivity, 1, 1);
        this.activity = selfieActivity;
    }

    @Override
    public final void handleResult( Object response,  CodecState state) {
        StatusResponse status = (StatusResponse) response;
        super.handleResult(status, state);
        this.activity.onSelfieLoaded(status, state);
    }
}
