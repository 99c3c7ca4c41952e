/*
 * Handles a pick in a MainActivity list dialog. The picked index selects a string id from
 * MainActivity.dialogStringIds: RouteFmt opens EditOrderActivity and AddPricesFmt opens
 * AddPricesActivity. Indexes outside 0 to 2 and any other id fall through to scheduleUpdate.
 */
package app.ui2;

import activities.AddPricesActivity;
import activities.BaseActivity;
import activities.EditOrderActivity;
import activities.MainActivity;

import android.content.DialogInterface;

import app.resources.StringIds;

public final class ActivityRouteListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ActivityRouteListener(MainActivity activity, int[] storeCodes) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity activity = this.activity;

        if (which >= 0) {
            int[] stringIds = MainActivity.dialogStringIds;
            if (which < 3) {
                int resId = stringIds[which];

                if (resId == StringIds.RouteFmt) {
                    if (activity.startActivityOrError(EditOrderActivity.class)) {
                        return;
                    }
                }
                else if (resId == StringIds.AddPricesFmt) {
                    if (activity.startActivityOrError(AddPricesActivity.class)) {
                        return;
                    }
                }
            }
        }

        // Reached on every path that did not return: a negative or out-of-range index, an id that
        // matches neither string, or a start call that returned false.
        activity.scheduleUpdate();
    }
}
