/*
 * Closes the dialog and calls openAccountConfirm. A main screen update is scheduled only when that
 * call returns false.
 */
package app.ui2;

import activities.MainActivity;

import android.view.View;

public final class TripButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public TripButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog();
        if (!activity.openAccountConfirm()) {
            activity.scheduleUpdate();
        }
    }
}
