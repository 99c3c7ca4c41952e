// Stand-in for the Huawei HMS location SDK entry point (com.huawei.hms.location.LocationServices; not served on Maven Central): only the members this app calls.
package com.huawei.hms.location;

import android.app.Activity;

public final class LocationServices {
    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
