/*
 * Holds a mutable latitude/longitude pair. The int constructor always yields (0.0, 0.0), because
 * when type is 1 the fields keep Java's default of 0.0.
 */
package app.location;

public final class GeoPoint {
	public double latitude;
	public double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.initCoordinates(latitude, longitude);
	}

	public GeoPoint(int type) {
		this.initDefault(type);
	}

	/**
	 * Sets the coordinates.
	 */
	private void initCoordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * If type != 1, sets (0.0, 0.0)
	 */
	private void initDefault(int type) {
		if (type != 1) {
			initCoordinates(0.0, 0.0);
		}
	}
}
