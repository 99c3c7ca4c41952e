/*
 * Hides the keyboard for one EditText and asks the activity for an update. This happens both when
 * the dialog is cancelled and when any of its buttons is pressed.
 */
package app.ui;

import activities.BaseActivity;

import android.content.DialogInterface;
import android.widget.EditText;

public final class KeyboardDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final EditText input;
    public final BaseActivity activity;

    public KeyboardDismissListener(BaseActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    private void dismiss() {
        // The keyboard is hidden before the update is scheduled.
        activity.hideSoftInput(input);
        activity.scheduleUpdate();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dismiss();
    }
}
