/*
 * Dialog button handler that asks the account confirmation activity to schedule an update when any
 * button is pressed; the button index is ignored.
 */
package app.ui;

import activities.AccountConfirmActivity;
import activities.BaseActivity2;

import android.content.DialogInterface;

public final class AccountConfirmClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity2 activity;

    /**
     * The field is typed as BaseActivity2, but onClick casts it back to AccountConfirmActivity, so
     * only that class can be stored here.
     */
    public AccountConfirmClickListener(AccountConfirmActivity accountConfirmActivity) {
        this.activity = accountConfirmActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((AccountConfirmActivity) activity).scheduleUpdate();
    }
}
