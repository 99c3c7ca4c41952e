/*
 * Dialog button listener that forwards the stored action code and source to
 * LoginActivity2.handleUpdateAction, whichever button was pressed.
 */
package app.ui;

import activities.LoginActivity2;

import android.content.DialogInterface;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final LoginActivity2 activity;
    public final int actionCode;
    public final int source;

    public LoginDialogClickListener(LoginActivity2 activity, int actionCode, int source) {
        this.activity = activity;
        this.actionCode = actionCode;
        this.source = source;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.handleUpdateAction(actionCode, source);
    }
}
