/*
 * Dialog button handler that resumes photo upload work on the account confirm screen. With a token
 * it marks that photo as pending; without one it starts the next upload.
 */
package app.ui;

import activities.AccountConfirmActivity;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final AccountConfirmActivity activity;
    public final String token;
    public final boolean flag;

    public ConfirmClickListener(AccountConfirmActivity accountConfirmActivity, String token, boolean flag) {
        this.activity = accountConfirmActivity;
        this.token = token;
        this.flag = flag;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is not read, so every button of the dialog takes this same path.
        if (this.token != null) {
            this.activity.setPendingPhoto(this.token, this.flag);
        } else {
            this.activity.startNextUpload(this.flag, false);
        }
    }
}
