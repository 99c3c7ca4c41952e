/*
 * Forwards a new Location to each registered listener entry, but only when both that entry's
 * minimum time and its minimum distance since its last delivered update are met. Each delivery
 * then records the new time and position on the entry.
 */
package app.location;

import android.location.Location;

import app.log.Logger2;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationDispatcher {
	public final LocationSource holder;

	public LocationDispatcher(LocationSource holder) {
		this.holder = holder;
	}

	public final void dispatchLocation(Location location) {
		CopyOnWriteArrayList<LocationListenerEntry> listeners =
				(CopyOnWriteArrayList<LocationListenerEntry>) (CopyOnWriteArrayList) this.holder.source.listeners;
		// Iterating a CopyOnWriteArrayList walks a snapshot, so entries added or removed during
		// dispatch do not affect this pass.
		for (LocationListenerEntry entry : listeners) {
			entry.getClass();
			long now = System.currentTimeMillis();
			long elapsed = Math.abs(now - entry.lastUpdateTime);
			float distance = entry.minDistance;
			if (elapsed < entry.minTime) {
				Logger2.init();
				continue;
			}

			double lat = location.getLatitude();
			double lon = location.getLongitude();
			app.location.GeoPoint estimated = new app.location.GeoPoint(lat, lon);
			app.location.GeoPoint last = entry.lastLocation;
			float[] results = new float[1];
			Location.distanceBetween(last.latitude, last.longitude, lat, lon, results);

			if (results[0] < distance) {
				Logger2.init();
				continue;
			}

			entry.lastUpdateTime = now;
			entry.lastLocation = estimated;

			entry.listener.onLocationChanged(location);
		}
	}
}
