/*
 * Handles the server's reply to an ad action started from AdActivity and tells the user the
 * outcome. The mode set at construction picks the fallback texts: mode 0 uses the ad-removed pair
 * and any other mode uses the ad-prolonged pair, with the same steps otherwise. Each reply first
 * re-enables the activity's controls. It then shows a connection error, a toast or a queued
 * dialog, depending on the request state and on whether the activity is paused.
 */
package app.ui;

import activities.AdActivity;

import android.content.Context;

import app.model.ApiResponse;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui4.ToastHelper;

public final class AdStatusCallback extends ManagedCallback {
    public final AdActivity activity;
    public final int mode;

    public AdStatusCallback(AdActivity activity, int mode) {
        // Passes ApiResponse.class to the base class, and handleResult casts every result to that
        // type.
        super(activity, ApiResponse.class, true);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void handleResult(Object result, CodecState state) {
        switch (mode) {
            case 0:
                showResult((ApiResponse) result, state);
                break;
            default:
                showResult((ApiResponse) result, state);
        }
    }

    public void showResult(ApiResponse response, CodecState state) {
        Context context = getContext();
        AdActivity owner = this.activity;
        switch (mode) {
            case 0: {
                owner.setControlsEnabled(true);
                // The controls are already re-enabled, so a failed request or a missing body ends
                // with only the connection error.
                if (!state.succeeded || response == null) {
                    NetInfo.showConnectionError(context, state);
                    return;
                }
                // Any positive value counts as success. For example, success 0 with an empty
                // message turns the text into the not-removed string.
                boolean success = response.success > 0;
                String message = response.message;
                if (message == null || message.length() == 0) {
                    message = owner.getString(
                            success ? StringIds.AdRemovedMsg : StringIds.AdNotRemovedMsg
                    );
                }
                // While the activity is paused no dialog is queued. On success the activity is
                // finished with result -1 (RESULT_OK), and the text is shown as a toast instead.
                if (owner.paused) {
                    if (success) {
                        owner.setResult(-1);
                        owner.finish();
                    }
                    ToastHelper.showText(owner, message, false);
                    return;
                }
                DialogBuilder builder = DialogBuilderPool.obtain(message);
                if (success) {
                    owner.setResult(-1);
                    // Only a successful reply sets the OK result and gets a positive-button
                    // listener. A failed one shows the same OK button with no listener.
                    builder.positiveListener = new ActionClickListener(owner, 1);
                }
                builder.positiveText = owner.getString(StringIds.OK);
                builder.flags = -1;
                owner.enqueueDialog(builder);
                return;
            }
            // Same flow as mode 0, except for the fallback strings.
            default: {
                owner.setControlsEnabled(true);
                if (!state.succeeded || response == null) {
                    NetInfo.showConnectionError(context, state);
                    return;
                }
                boolean success = response.success > 0;
                String message = response.message;
                if (message == null || message.length() == 0) {
                    message = owner.getString(
                            success ? StringIds.AdProlongedMsg : StringIds.AdNotProlongedMsg
                    );
                }
                if (owner.paused) {
                    if (success) {
                        owner.setResult(-1);
                        owner.finish();
                    }
                    ToastHelper.showText(owner, message, false);
                    return;
                }
                DialogBuilder builder = DialogBuilderPool.obtain(message);
                if (success) {
                    owner.setResult(-1);
                    builder.positiveListener = new ActionClickListener(owner, 1);
                }
                builder.positiveText = owner.getString(StringIds.OK);
                builder.flags = -1;
                owner.enqueueDialog(builder);
            }
        }
    }
}
