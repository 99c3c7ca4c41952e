package model;

import android.location.Location;
import android.os.Build;

/** A fix of the driver's track (DriverService.trackPoints). */
public final class TrackPoint {
    public final Location location;

    public TrackPoint(Location location) {
        this.location = location;
    }

    /** The fix came from a mock location provider. */
    public boolean isMock() {
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }
}
