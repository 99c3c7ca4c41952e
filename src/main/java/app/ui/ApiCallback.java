package app.ui;

import activities.BaseActivity;

import app.search.CodecState;

/**
 * Base of the requests that report to an activity. A reply that arrives after the activity is gone
 * is dropped (see ManagedCallback). Subclasses override handleResult, or one of the hooks it calls:
 * onResult, then onCallbackComplete; and transform or preprocess to change the parsed reply on the
 * network thread before it is delivered.
 */
public abstract class ApiCallback extends ManagedCallback {

    public ApiCallback(BaseActivity activity, Class responseType, boolean tracked) {
        super(activity, responseType, tracked);
    }

    @Override
    public Object transform(Object response) {
        return preprocess(response);
    }

    public Object preprocess(Object response) {
        return response;
    }

    @Override
    public void handleResult(Object response, CodecState state) {
        onResult(response, state);
    }

    public void onResult(Object response, CodecState state) {
        onCallbackComplete(response, state);
    }

    public void onCallbackComplete(Object response, CodecState state) {
    }
}
