/*
 * Receives arrival, departure and per-fix update events from LocationTracker.handleLocation.
 */
package app.sound;

import android.location.Location;

public interface LocationCallback {
    void onArrived();

    void onLocationUpdate(final Location location, final boolean b, final int n);

    void onLeft();
}
