package geo;

import android.location.Location;

import app.mapcore.MapItem;

/**
 * A place on the map in microdegrees (E6): latitude and longitude as whole numbers, e.g. 55.75
 * becomes 55750000. Mutable, so the map code reuses instances as scratch points.
 */
public final class GeoPoint2 implements MapItem {
    public static final GeoPoint2[] EMPTY = new GeoPoint2[0];

    public int latitudeE6;
    public int longitudeE6;

    public GeoPoint2() {
    }

    public GeoPoint2(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint2(double latitude, double longitude) {
        this.latitudeE6 = (int) (latitude * 1E06);
        this.longitudeE6 = (int) (longitude * 1E06);
    }

    public GeoPoint2(GeoPoint2 other) {
        this.latitudeE6 = other.latitudeE6;
        this.longitudeE6 = other.longitudeE6;
    }

    public final double latitude() {
        return latitudeE6 * 1E-06;
    }

    public final double longitude() {
        return longitudeE6 * 1E-06;
    }

    public final double getLatitude() {
        return latitudeE6 * 1E-06;
    }

    public final double getLongitude() {
        return longitudeE6 * 1E-06;
    }

    /** Latitude in 1e-5 degrees, the precision of the encoded polyline format. */
    public final int latE5() {
        return (int) Math.round(latitudeE6 / 10.0);
    }

    public final int lonE5() {
        return (int) Math.round(longitudeE6 / 10.0);
    }

    public final void set(GeoPoint2 other) {
        this.latitudeE6 = other.latitudeE6;
        this.longitudeE6 = other.longitudeE6;
    }

    public final void setFrom(Location location) {
        this.latitudeE6 = (int) (location.getLatitude() * 1E06);
        this.longitudeE6 = (int) (location.getLongitude() * 1E06);
    }

    /** True when both points hold the same microdegrees. */
    public final boolean matches(GeoPoint2 other) {
        return other != null && other.latitudeE6 == latitudeE6 && other.longitudeE6 == longitudeE6;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoPoint2 && matches((GeoPoint2) o);
    }

    @Override
    public int hashCode() {
        return latitudeE6 * 31 + longitudeE6;
    }

    @Override
    public String toString() {
        return latitude() + "," + longitude();
    }
}
