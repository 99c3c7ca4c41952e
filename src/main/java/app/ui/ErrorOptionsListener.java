/*
 * Acts on the choice made in a map error dialog. The options array maps each list index to a
 * string resource id, and that id picks the action: reload the map, switch the map setting and
 * reload or recreate, try a reinstall, or close the activity.
 */
package app.ui;

import activities.MapActivity;
import android.content.DialogInterface;
import app.AppUtils;
import app.resources.StringIds;
import app.ui4.ToastHelper;

public final class ErrorOptionsListener implements DialogInterface.OnClickListener  {

    public final MapActivity activity;
    public final int[] options;
    public final int requestCode;
    public final int flags;

    /**
     * requestCode and flags are kept only so a failed reinstall can show the same error dialog
     * again.
     */
    public ErrorOptionsListener(MapActivity mapActivity, int[] options, int requestCode, int flags) {
        this.activity = mapActivity;
        this.options = options;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int[] iArr = this.options;
        MapActivity mapActivity = this.activity;

        // An index outside the options array, such as a negative button index, skips every action
        // and only hides the progress indicator.
        if (i >= 0) {
            if (i < iArr.length) {
                int resId = iArr[i];
                if (resId == StringIds.DoRepeat) {
                    mapActivity.loadMap(12.0d);
                } else if (resId == StringIds.SwitchToOpenStreetMap) {
                    AppUtils.saveMapSetting(1, mapActivity);
                    mapActivity.loadMap(12.0d);
                } else if (resId == StringIds.DisabledNavigator) {
                    AppUtils.saveMapSetting(0, mapActivity);
                    mapActivity.recreate();
                    return;
                } else if (resId == StringIds.ReinstallApp) {
                    // A reinstall that returns true ends here. Otherwise a retry toast appears,
                    // the map error is shown again with the same requestCode and flags, and
                    // progress is hidden.
                    if (mapActivity.tryReinstall()) {
                        return;
                    }
                    ToastHelper.showResource(mapActivity, StringIds.ErrorTryAgain, false);
                    mapActivity.showMapError(this.requestCode, this.flags);
                } else if (resId == StringIds.Close) {
                    mapActivity.finish();
                }
            }
        }
        // Reached after the repeat, OpenStreetMap, failed-reinstall and close choices, and after
        // any id that matches none of them.
        mapActivity.hideProgress();
    }
}
