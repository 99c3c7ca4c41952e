/*
 * Closes the dialog and starts PhonesActivity with the boolean extra "item" set to true.
 * scheduleUpdate runs only when startActivityIfResolvable returns false.
 */
package app.ui2;

import activities.MainActivity;
import activities.phones.PhonesActivity;

import android.content.Intent;
import android.view.View;

public final class PhonesButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public PhonesButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog();

        Intent intent = new Intent(activity, PhonesActivity.class);
        intent.putExtra("item", true);

        if (!activity.startActivityIfResolvable(intent)) {
            activity.scheduleUpdate();
        }
    }
}
