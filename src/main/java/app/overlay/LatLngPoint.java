/*
 * Mutable latitude and longitude pair, reused by PolylineOverlay's point cache.
 */
package app.overlay;

public final class LatLngPoint {
    public double latitude;
    public double longitude;
}
