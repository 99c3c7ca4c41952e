/*
 * Network callback base whose kind picks the response type: kind 1 expects StatusResponse and any
 * other kind ApiStatusResponse. transform fills the status checksums of each parsed response
 * before it is passed on. handleResult then either starts a ride on the activity or shows the
 * connection error and logs the driver out.
 */
package app.ui;

import activities.BaseActivity2;

import app.App;

import app.model.ApiStatusResponse;
import app.model.StatusResponse;

import app.search.CodecState;
import app.search.NetInfo;

public abstract class ResultHandler extends ManagedCallback {
    public final BaseActivity2 baseActivity;
    public final int requestCode;
    public final int kind;

    public ResultHandler(BaseActivity2 baseActivity2, int requestCode, int kind) {
        super(baseActivity2, kind != 1 ? ApiStatusResponse.class : StatusResponse.class, true);
        this.kind = kind;
        this.baseActivity = baseActivity2;
        this.requestCode = requestCode;
    }

    @Override // app.ui.ManagedCallback
    public final Object transform(Object obj) {
        Object result = null;
        if (kind == 1) {
            StatusResponse response = (StatusResponse) obj;
            NetInfo.fillChecksums(response.status);
            result = response;
        } else {
            result = obj;
            ApiStatusResponse response = (ApiStatusResponse) result;
            NetInfo.fillChecksums(response.status);
        }
        return result;
    }

    public void handleResult(StatusResponse response, CodecState state) {
        // A failure and a success with a null response both fall through to the error and logout
        // path. Only a non-null success resets App.keyLimit to 0.
        if (state.success) {
            if (response != null) {
                App.keyLimit = 0;
                this.baseActivity.startRide(response.status, state, this.pendingItems, true, requestCode);
                return;
            }
        }
        NetInfo.showConnectionError(getContext(), state);
        this.baseActivity.logoutDriver();
    }
}
