/*
 * Closes the dialog, then starts BalanceActivity. scheduleUpdate runs only when
 * startActivityOrError returns false.
 */
package app.ui2;

import activities.BalanceActivity;
import activities.MainActivity;

import android.view.View;

public final class BalanceButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public BalanceButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog();
        if (!activity.startActivityOrError(BalanceActivity.class)) {
            activity.scheduleUpdate();
        }
    }
}
