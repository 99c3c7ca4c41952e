/*
 * Both click paths do the same work: they push GpsColors.startTime one hour past the
 * elapsed-realtime clock and show the GPS slider when the activity has one. They also set bit 0 of
 * App.flags1 and write it to the "flags1" preference only when the bit was not already set. Only
 * the dialog path also schedules an activity update.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import activities.MapActivity;
import app.App;
import app.search.PrefsHelper;

public class FlagClickHandler extends ClickDispatcher implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public FlagClickHandler(MapActivity mapActivity) {
        super(mapActivity, 1);
        this.activity = mapActivity;
    }

    @Override
    public final void onClick(View view) {
        MapActivity mapActivity = this.activity;
        // 3600000 ms is one hour, and SystemClock.elapsedRealtime counts from boot, so changes to
        // the wall clock do not move this time.
        GpsColors.startTime = SystemClock.elapsedRealtime() + 3600000;
        ViewGroup viewGroup = mapActivity.gpsSlider;
        if (viewGroup != null) {
            MapActivity.showGpsSlider(viewGroup);
        }
        long flags = App.flags1;
        long newFlags = 1L | flags;
        // If bit 0 is already set, OR-ing gives the same value and the preference write is
        // skipped.
        if (flags != newFlags) {
            App.flags1 = newFlags;
            PrefsHelper.putLongPref(newFlags, mapActivity, "flags1");
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MapActivity mapActivity = this.activity;
        GpsColors.startTime = SystemClock.elapsedRealtime() + 3600000;
        ViewGroup viewGroup = mapActivity.gpsSlider;
        if (viewGroup != null) {
            MapActivity.showGpsSlider(viewGroup);
        }
        long flags = App.flags1;
        long newFlags = 1L | flags;
        if (flags != newFlags) {
            App.flags1 = newFlags;
            PrefsHelper.putLongPref(newFlags, mapActivity, "flags1");
        }
        mapActivity.scheduleUpdate();
    }
}
