package geo;

/**
 * A pair of doubles the map code reuses as scratch: world pixels after projection, or latitude (x)
 * and longitude (y) before it.
 */
public final class GeoPoint {
    public double x;
    public double y;

    public GeoPoint() {
    }

    public GeoPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
