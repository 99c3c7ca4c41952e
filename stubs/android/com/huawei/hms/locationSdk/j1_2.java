// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.locationSdk;

import com.huawei.hms.location.LocationResult;

/** HMS location result dispatch. Without HMS callbacks registered, results go nowhere. */
public final class j1_2 {
    private j1_2() {
    }

    public static void e(LocationResult result) {
    }
}
