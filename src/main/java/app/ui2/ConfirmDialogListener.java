/*
 * Dialog button that runs MainActivity.searchOrders with 2, whatever dialog or button fired it.
 */
package app.ui2;

import activities.MainActivity;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ConfirmDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.searchOrders(2);
    }
}
