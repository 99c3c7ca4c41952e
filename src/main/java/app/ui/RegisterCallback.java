/*
 * Handles the init response of a registration request. The app's last and start locations are
 * snapshotted at construction. On success, the global location state is cleared if it has not
 * changed since the request was made. After that, the result is applied only if this request is
 * still the activity's latest one. It then either moves the form on, retries, or shows a server or
 * fallback message.
 */
package app.ui;

import activities.RegisterActivity;

import android.location.Location;

import app.App;
import app.AppUtils;
import app.model.DriverProfile;
import app.model.InitResponse;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterCallback extends ManagedCallback {
    public final RegisterActivity registerActivity;
    public final Tags request;
    public final int flags, requestId;
    public final Location lastLocation, savedLocation;
    public final long timestamp;
    public final String phoneNumber;

    public RegisterCallback(final RegisterActivity activity, final int requestId, final int flags, final Tags accountState, final long timestamp, final String phoneNumber) {
        super(activity, InitResponse.class, true);
        this.registerActivity = activity;
        this.requestId = requestId;
        this.flags = flags;
        this.request = accountState;
        this.timestamp = timestamp;
        this.phoneNumber = phoneNumber;
        // Snapshots of the global locations taken when the request is created, compared again once
        // the response arrives.
        this.lastLocation = App.lastLocation;
        this.savedLocation = App.startLocation;
    }

    @Override
    public final void handleResult(final Object result, final CodecState state) {
        final InitResponse response = (InitResponse)result;
        // This runs before the staleness check below, so even an outdated response clears the
        // global state.
        if (state.ok && response != null) {
            App.keyLimit = 0;
            final Location lastLocation = this.lastLocation;
            // The jump location is cleared only if the last location still equals the snapshot,
            // meaning no newer fix arrived while the request was pending.
            if (lastLocation != null && Intrinsics.areEqual(lastLocation, App.lastLocation)) {
                App.jumpLocation = null;
            }
            final Location savedLocation = this.savedLocation;
            if (savedLocation != null && Intrinsics.areEqual(savedLocation, App.startLocation)) {
                App.startLocation = null;
            }
        }
        final Tags request = this.request;
        final long timestamp = this.timestamp;
        final String phoneNumber = this.phoneNumber;
        final RegisterActivity registerActivity = this.registerActivity;
        // A response to an older request is ignored. For example, if request 3 answers after the
        // counter has moved to 4, only the location step above takes effect.
        if (this.requestId == registerActivity.requestCounter) {
            registerActivity.requestInProgress = false;
            if (state.ok && response != null) {
                // A good response resets the error and attempt counters, whatever its success
                // value.
                registerActivity.errorCount = 0;
                registerActivity.attemptCount = 0;
                final int success = response.success;
                // A positive success value commits this request's page flags and account state to
                // the activity.
                if (success > 0) {
                    registerActivity.page = this.flags;
                    registerActivity.accountState = request;
                    final DriverProfile initData = response.initData;
                    // Without init data, the activity retries unless it is paused, and the form is
                    // left as it was.
                    if (initData == null) {
                        if (!registerActivity.paused) {
                            registerActivity.scheduleRetry();
                        }
                    }
                    else {
                        registerActivity.setFormEnabled(true);
                        registerActivity.setBusy(false);
                        registerActivity.handleLoginResponse(initData, request, timestamp, phoneNumber, true);
                    }
                    // The reminder is scheduled on every positive response, with or without init
                    // data.
                    AppUtils.scheduleReminder(registerActivity, false);
                }
                else {
                    registerActivity.setFormEnabled(true);
                    registerActivity.setBusy(false);
                    // A negative success value also triggers the activity's login-required
                    // handling before the message is shown.
                    if (success < 0) {
                        registerActivity.onLoginRequired();
                    }
                    final String message = response.message;
                    // A server message is shown in a dialog. Without one, a negative value falls
                    // back to RegisterResetMsg and zero falls back to ErrorTryAgain.
                    if (message != null && message.length() != 0) {
                        final DialogBuilder builder = DialogBuilderPool.obtain(message);
                        builder.iconResId = 1;
                        builder.flags = -1;
                        registerActivity.showDialog(builder);
                    }
                    else {
                        int messageId;
                        if (success < 0) {
                            messageId = StringIds.RegisterResetMsg;
                        }
                        else {
                            messageId = StringIds.ErrorTryAgain;
                        }
                        registerActivity.showMessage(messageId);
                    }
                }
            }
            else {
                // A failed call or an empty body retries unless the activity is paused, and the
                // connection error is shown in either case.
                if (!registerActivity.paused) {
                    registerActivity.scheduleRetry();
                }
                NetInfo.showConnectionError(registerActivity, state);
            }
        }
    }
}
