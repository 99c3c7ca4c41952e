package app.tracking;

import android.location.LocationListener;

/**
 * Receives location updates of the app's own tracking.
 */
public interface LocationUpdateListener extends LocationListener {
}
