/*
 * Handles a status response for MainActivity. Before the base MainActivityCallback handling runs,
 * it clears the activity's arrival flags. The first onReady call triggers a single state refresh,
 * and the started flag blocks any later repeat. shouldShowDialog compares the value given at
 * construction with App.phoneMask.
 */
package app.ui;

import activities.MainActivity;

import app.App;

import app.model.StatusResponse;

import app.search.CodecState;
import kotlin.jvm.internal.Intrinsics;

public final class ArrivedStatusCallback extends MainActivityCallback {

    public boolean started;
    public final MainActivity activity;
    public final String expectedValue;

    public ArrivedStatusCallback(MainActivity activity, String expectedValue) {
        super(activity);
        this.activity = activity;
        this.expectedValue = expectedValue;
    }

    @Override
    public final void onReady() {
        // The started flag makes refreshState run only on the first onReady call for this
        // callback.
        if(!this.started) {
            this.started = true;
            this.activity.refreshState();
        }
    }

    @Override
    public final void handleResult(Object status, CodecState state) {
        StatusResponse response = (StatusResponse)status;
        MainActivity mainActivity = activity;
        // Both arrival flags are cleared before the base handler runs, so that processing sees them unset.
        mainActivity.arrived = false;
        mainActivity.arrivalConfirmed = false;
        super.handleResult(response, state);
    }

    @Override
    public final boolean shouldShowDialog() {
        // The comparison is null-safe, so two null values count as equal and return true.
        return Intrinsics.areEqual(expectedValue, App.phoneMask);
    }
}
