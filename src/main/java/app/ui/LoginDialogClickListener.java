package app.ui;

import activities.LoginActivity2;

import android.content.DialogInterface;

/**
 * Forwards the stored argument pair to handleUpdateAction and ignores which dialog button was
 * pressed.
 */
public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final LoginActivity2 activity;
    public final int firstArg;
    public final int secondArg;

    public LoginDialogClickListener(LoginActivity2 activity, int firstArg, int secondArg) {
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.handleUpdateAction(firstArg, secondArg);
    }
}
