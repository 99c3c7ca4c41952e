// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/** Batch of locations delivered to an HMS location callback. */
public class LocationResult {
    public final List<Location> locations = new ArrayList<>();

    public List<Location> getLocations() {
        return locations;
    }
}
