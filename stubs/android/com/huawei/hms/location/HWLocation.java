// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.location;

/** Location reported by the HMS location service; none is ever reported here. */
public class HWLocation {
    public double latitude;
    public double longitude;
    public long time;
}
