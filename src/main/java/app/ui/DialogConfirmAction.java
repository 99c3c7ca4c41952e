/*
 * Enter-key confirm action for a bank-card dialog. onConfirm hands the toggle and the PIN field to
 * the activity, dismisses the dialog and schedules a screen update. The constructor only stores
 * the four references, which are read when the action fires.
 */
package app.ui;

import activities.BankCardActivity;

import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.XAlertDialog;

import app.download2.DownloadHelper;
import app.ui4.KeyEnterListener;

public final class DialogConfirmAction extends KeyEnterListener {
    public final BankCardActivity activity;
    public final CompoundButton toggle;
    public final EditText input;
    public final XAlertDialog dialog;

    public DialogConfirmAction(BankCardActivity activity, CompoundButton toggle, EditText input, XAlertDialog dialog) {
        super(4);
        this.activity = activity;
        this.toggle = toggle;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        BankCardActivity activity = this.activity;
        CompoundButton toggle = this.toggle;
        EditText pinInput = this.input;
        XAlertDialog dialog = this.dialog;

        // The choice is taken (as with Continue) before the dialog is dismissed and the screen
        // redrawn.
        activity.onRefillConfirm(toggle, pinInput);
        DownloadHelper.dismissDialog(dialog);
        activity.scheduleUpdate();
    }
}
