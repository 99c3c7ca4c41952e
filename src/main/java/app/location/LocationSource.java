/*
 * Wraps the listener registry whose list LocationDispatcher iterates when dispatching locations.
 */
package app.location;

import app.locator.LocationListenerRegistry;

public final class LocationSource {
	public final LocationListenerRegistry source;

	public LocationSource(LocationListenerRegistry source) {
		this.source = source;
	}
}
