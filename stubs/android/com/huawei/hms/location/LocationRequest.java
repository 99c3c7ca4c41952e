// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.location;

/** Requested accuracy of location updates (100 high accuracy, 102 balanced, ...). */
public class LocationRequest {
    public int priority = 102;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
