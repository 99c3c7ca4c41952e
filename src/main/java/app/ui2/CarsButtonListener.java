/*
 * Closes the dialog and starts CarsActivity with the boolean extra "item" set to true.
 * scheduleUpdate runs only when startActivityIfResolvable returns true.
 */
package app.ui2;

import activities.MainActivity;
import activities.cars.CarsActivity;

import android.content.Intent;
import android.view.View;

public final class CarsButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public CarsButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog();

        Intent intent = new Intent(activity, CarsActivity.class);
        intent.putExtra("item", true);

        if (activity.startActivityIfResolvable(intent)) {
            activity.scheduleUpdate();
        }
    }
}
