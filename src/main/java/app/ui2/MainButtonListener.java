/*
 * Click handler that first closes the current dialog, then schedules a main screen update, and
 * opens no other screen.
 */
package app.ui2;

import activities.MainActivity;

import android.view.View;

public final class MainButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog();
        activity.scheduleUpdate();
    }
}
