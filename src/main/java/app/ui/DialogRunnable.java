/*
 * Deferred dialog step for a BaseActivity, chosen by mode. Mode 0 leaves a showing dialog alone;
 * otherwise it reopens the pending dialog with the activity's saved caller and busy state, or
 * schedules an update when no dialog is pending. Any other mode clears updateScheduled and then
 * shows the next dialog.
 */
package app.ui;

import activities.BaseActivity;

import android.app.Dialog;

public final class DialogRunnable implements Runnable {
    public final int mode;
    public final BaseActivity activity;

    public DialogRunnable(BaseActivity baseActivity, int dialogMode) {
        mode = dialogMode;
        activity = baseActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Dialog dialog = activity.currentDialog;
                // Returning while a dialog is visible keeps a second dialog from opening over it.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                int pendingDialogId = activity.pendingDialogId;
                if (pendingDialogId == 0) {
                    activity.scheduleUpdate();
                } else {
                    activity.openDialog(pendingDialogId, activity.callingDialogId, activity.dialogBusy, false);
                }
                return;
            default:
                // The flag is cleared before showNextDialog runs, so it reads false during that
                // call.
                activity.updateScheduled = false;
                activity.showNextDialog();
                return;
        }
    }
}
