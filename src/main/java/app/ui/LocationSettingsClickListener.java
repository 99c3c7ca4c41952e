/*
 * On a dialog click, it runs the FlagClickHandler handling and then opens the system location
 * source settings. The intent is built on first use, given its flags once, and stored in
 * AppSettings.locationSettingsIntent for reuse by later clicks.
 */
package app.ui;

import activities.BaseActivity;
import activities.MapActivity;

import android.content.DialogInterface;
import android.content.Intent;


public final class LocationSettingsClickListener extends FlagClickHandler {
    public final MapActivity activityRef;

    public LocationSettingsClickListener(MapActivity activityRef) {
        super(activityRef);
        this.activityRef = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The base handler runs first, so its effects apply before the settings screen is
        // launched.
        super.onClick(dialog, which);
        BaseActivity activity = this.activityRef;
        Intent intent = AppSettings.locationSettingsIntent;
        if(intent == null) {
            AppSettings.locationSettingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            intent = AppSettings.locationSettingsIntent;
            intent.addFlags(882933760);
        }

        activity.startActivityWithFlags(intent, true);
    }
}
