/*
 * Ties an ApiRequester to a BaseActivity's lifetime. When registration is requested, a live
 * activity records the request in activeRequests, while an already destroyed one makes it busy at
 * once. Once the activity is destroyed, a response is dropped. Otherwise the request is
 * unregistered and handleResult runs. If the response has shouldRefresh set, App.lastOrderTime is
 * lowered to 1 when it was above 1; values of 0 or 1 are left alone.
 */
package app.ui;

import activities.BaseActivity;

import app.App;

import app.search.ApiRequester;

import app.search.CodecState;

public abstract class ManagedCallback extends ApiRequester {
    public final BaseActivity activity;

    public ManagedCallback( BaseActivity baseActivity, Class cls, boolean z) {
        super(baseActivity, cls);
        this.activity = baseActivity;
        if (z) {
            if (baseActivity.destroyed) {
                this.setBusy(true);
            } else {
                baseActivity.activeRequests.add(this);
            }
        }
    }

    @Override
    public final void handleResponse( Object obj,  CodecState codecState) {
        if (!this.activity.destroyed) {
            this.activity.activeRequests.remove(this);
            handleResult(obj, codecState);
            if (codecState.shouldRefresh && App.lastOrderTime > 1L) {
                App.lastOrderTime = 1L;
            }
        }
    }

    public abstract void handleResult( Object obj,  CodecState codecState);
}
