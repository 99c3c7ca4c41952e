/*
 * Holds per-listener throttle state: minTime is in milliseconds and minDistance in meters. A
 * lastUpdateTime of 0 lets the first dispatch pass the time check, and the first distance is
 * measured from (0.0, 0.0).
 */
package app.location;

import android.location.LocationListener;

import app.tracking.LocationUpdateListener;

public final class LocationListenerEntry {
	public long lastUpdateTime = 0L;
	public GeoPoint lastLocation = new GeoPoint(0);
	public final long minTime;
	public final float minDistance;
	public final LocationListener listener;

	public LocationListenerEntry(long minTime, float minDistance, LocationUpdateListener listener) {
		this.minTime = minTime;
		this.minDistance = minDistance;
		this.listener = listener;
	}
}
