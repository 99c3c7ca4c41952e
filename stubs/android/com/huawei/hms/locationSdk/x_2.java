// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.locationSdk;

import com.huawei.hms.location.HWLocation;

/** HMS location callback dispatcher. No HMS location service runs here, so nothing is delivered. */
public class x_2 {
    /** Delivers location to server's callback; there is no callback to deliver to. */
    public static void a(x_2 server, HWLocation location) {
    }
}
