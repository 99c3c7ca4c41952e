/*
 * When a dialog on the main screen is cancelled, asks the activity to schedule an update and then
 * hands the stored request to the service.
 */
package app.ui;

import activities.MainActivity;

import android.content.DialogInterface;

import app.sound.RecyclableItem;

public final class MainCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;
    public final RecyclableItem request;

    public MainCancelListener(MainActivity activity, RecyclableItem request) {
        this.activity = activity;
        this.request = request;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int[] ids = MainActivity.dialogStringIds;
        MainActivity mainActivity = this.activity;
        // The update is scheduled before the request is sent.
        mainActivity.scheduleUpdate();
        mainActivity.sendToService(this.request);
    }
}
