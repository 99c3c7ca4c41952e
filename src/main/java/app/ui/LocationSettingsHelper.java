/*
 * Asks the location settings client whether the device settings satisfy two location requests, one
 * with priority 100 and one with priority 102. Success is handled by TrackSelectionCallback. When
 * b is true, the settings prompt is set to always show. In that case ShowOnceRunnable also runs on
 * the main thread 1.5 seconds later, sharing one FlagHolder with the success callback.
 */
package app.ui;

import activities.BaseActivity2;
import app.ui4.FlagHolder;
import app.ui4.MainThread;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import app.taskapi.TaskResult;

public abstract class LocationSettingsHelper {
    public static final void requestLocationSettings(BaseActivity2 activity,boolean b) {
        LocationRequest localLocationRequest1 = new LocationRequest().setPriority(100);
        LocationRequest localLocationRequest2 = new LocationRequest().setPriority(102);
        LocationSettingsRequest.Builder localBuilder = new LocationSettingsRequest.Builder();
        localBuilder.addLocationRequest(localLocationRequest1);
        localBuilder.addLocationRequest(localLocationRequest2);
        if (b) {
            localBuilder.setAlwaysShow(true);
        }
        TaskResult requestLocationTask = LocationServices.getSettingsClient(activity).checkLocationSettings(localBuilder.build());
        FlagHolder prompted = new FlagHolder();
        requestLocationTask.addOnSuccessListener(new TrackSelectionCallback(prompted, b, activity));

        if (b) {
            MainThread.runOnMainDelayed(new ShowOnceRunnable(prompted, activity,1), 1500L);
        }

    }
}
