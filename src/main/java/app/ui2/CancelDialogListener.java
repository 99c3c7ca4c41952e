/*
 * Dialog button that runs MainActivity.searchOrders with -3, ignoring which dialog and which
 * button fired it.
 */
package app.ui2;

import activities.MainActivity;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CancelDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.searchOrders(-3);
    }
}
