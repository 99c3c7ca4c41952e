// Stand-in for the Huawei HMS location settings client (com.huawei.hms.location.SettingsClient; not served on Maven Central): only the members this app calls.
package com.huawei.hms.location;

import android.app.Activity;

import app.task.TaskImpl;
import app.taskapi.TaskResult;

/**
 * Checks the device's location settings. Without HMS Core there is nothing to resolve, so the
 * check completes at once with success (a null response).
 */
public class SettingsClient {
    public final Activity activity;

    public SettingsClient(Activity activity) {
        this.activity = activity;
    }

    public TaskResult checkLocationSettings(LocationSettingsRequest request) {
        TaskImpl task = new TaskImpl();
        synchronized (task.lock) {
            task.completed = true;
        }
        task.notifyListeners();
        return task;
    }
}
