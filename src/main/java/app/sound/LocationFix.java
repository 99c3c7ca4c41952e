/*
 * Immutable holder that pairs a Location with a long time value; both fields are final and set
 * only by the constructor.
 */
package app.sound;

import android.location.Location;

public final class LocationFix {
    public final long elapsedMillis;
    public final Location location;

    public LocationFix(Location location, long elapsedMillis) {
        this.location = location;
        this.elapsedMillis = elapsedMillis;
    }
}
