/*
 * Handles the decoded AppConfig reply of a login request for LoginActivity2. Code 2 completes
 * authorization, and any other positive code with a message goes to the phone-call flow. Code -1
 * shows the invalid-phone dialog, other replies show the server message or an invalid-password
 * toast, and a failed or empty reply shows a server or connection error. The form is re-enabled
 * afterwards, except on the two early-return paths.
 */
package app.ui;

import activities.LoginActivity2;
import app.AppUtils;
import app.model.AppConfig;
import app.resources.StringIds;
import app.search.CodecState;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui4.ToastHelper;

public final class LoginResultCallback extends ApiCallback {
    public static final int FLAG = 0;
    public final LoginActivity2 loginActivity;
    public final long requestId;
    public final String phoneNumber;

    public LoginResultCallback(LoginActivity2 loginActivity2, long requestId, String phoneNumber) {
        super(loginActivity2, AppConfig.class, true);
        this.loginActivity = loginActivity2;
        this.requestId = requestId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void handleResult(Object result, CodecState codecState) {
        AppConfig appConfig = (AppConfig) result;
        LoginActivity2 loginActivity2 = this.loginActivity;
        // serverError picks the server-fault text, and any other failure, or a null config, gets
        // the connection-error text.
        if (codecState.success && appConfig != null) {
            int code = appConfig.code;
            String message = appConfig.message;
            if (code > 0) {
                if (code == 2) {
                    // The response data is applied to the activity before authorize runs with the
                    // stored request id and phone number. The form stays disabled on this path.
                    AppUtils.applyResponseData(loginActivity2, codecState.responseData);
                    authorize(this.requestId, this.phoneNumber);
                    return;
                }
                // A positive code other than 2 with no message falls through and ends with the
                // invalid-password toast.
                if (message != null && message.length() != 0) {
                    // Kept for the next launch: LoginActivity2 logs in with it while the session token holds.
                    app.search.PrefsHelper.putStringPref(loginActivity2, "password", this.phoneNumber);
                    loginActivity2.handlePhoneCall(appConfig, this.requestId, true, message);
                    return;
                }
            }
            if (code == -1) {
                loginActivity2.showInvalidPhoneDialog(message);
            } else if (message != null && message.length() != 0) {
                DialogBuilder dialogBuilder = DialogBuilderPool.obtain(message);
                dialogBuilder.iconResId = 1;
                dialogBuilder.flags = -1;
                dialogBuilder.positiveListener = new LoginDialogListener(loginActivity2, 2);
                loginActivity2.enqueueDialog(dialogBuilder);
            } else {
                ToastHelper.showResource(loginActivity2, StringIds.InvalidPassword, false);
            }
        } else {
            loginActivity2.showErrorMessage(codecState.serverError ? StringIds.ServerFaultRecommendation : StringIds.ConnectionErrorText);
        }
        // The code-2 and phone-call paths return before this line and leave the form disabled.
        loginActivity2.setFormEnabled(true);
    }
}
