/*
 * Dialog click handler for LoginActivity2 with three modes. Mode 0 reveals the login pane and
 * focuses the phone field. Mode 1 opens registration. Any other mode focuses the password field
 * and shows the keyboard. Focus changes are followed by a delayed InputFocusTask posted on the
 * main thread.
 */
package app.ui;

import activities.LoginActivity2;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import app.ui4.MainThread;

public final class LoginDialogListener implements DialogInterface.OnClickListener   {

    public final int mode;
    public final LoginActivity2 activity;

    public LoginDialogListener(LoginActivity2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                LoginActivity2 loginActivity = this.activity;
                // A blacklisted activity, or either view being null, leaves the screen unchanged.
                // The same happens when phoneInput is null after the views are swapped.
                if (!loginActivity.blacklisted) {
                    View view = loginActivity.toLoginGroup;
                    View view2 = loginActivity.loginPane;
                    if (view != null && view2 != null) {
                        // Hides the toLoginGroup view and shows the login pane before focusing.
                        view.setVisibility(View.GONE);
                        view2.setVisibility(View.VISIBLE);
                        EditText editText = loginActivity.phoneInput;
                        if (editText != null) {
                            editText.requestFocus();
                            // Focus is requested at once and again through an InputFocusTask, code
                            // 0, queued 100 ms later.
                            MainThread.runOnMainDelayed(new InputFocusTask(loginActivity, editText, 0), 100L);
                            break;
                        }
                    }
                }
                break;
            case 1:
                this.activity.openRegister();
                break;
            default:
                int resultFlag = LoginResultCallback.FLAG;
                LoginActivity2 currentActivity = this.activity;
                EditText editText2 = currentActivity.passwordInput;
                if (editText2 != null) {
                    editText2.requestFocus();
                    // Selection at the text's length puts the cursor after any existing password
                    // text.
                    editText2.setSelection(editText2.length());
                    currentActivity.showSoftInput(editText2);
                    // Queues an InputFocusTask with code 3 after 333 ms. A null passwordInput
                    // skips focus, the keyboard and this task.
                    MainThread.runOnMainDelayed(new InputFocusTask(currentActivity, editText2, 3), 333L);
                    break;
                }
                break;
        }
    }
}
