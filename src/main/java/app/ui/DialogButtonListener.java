/*
 * Dialog button handler whose action code selects what the BaseActivity does on click: 0 reports
 * dismissal, 1 starts login, 2 schedules an update, 3 tries a store reinstall, and any other value
 * recreates the activity.
 */
package app.ui;

import activities.BaseActivity;

import android.content.DialogInterface;

public class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BaseActivity activity;

    public DialogButtonListener(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                activity.onDialogDismissed();
                return;
            case 1:
                activity.startLogin();
                return;
            case 2:
                this.activity.scheduleUpdate();
                return;
            case 3:
                activity.dismissDialog();
                // When reinstallViaStore returns false, the permission flow is requested with null
                // and an update is scheduled instead.
                if (!this.activity.reinstallViaStore()) {
                    activity.requestPermissionsFlow(null);
                    activity.scheduleUpdate();
                }
                return;
            default:
                activity.recreate();
        }
    }
}
