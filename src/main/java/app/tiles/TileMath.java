package app.tiles;

import geo.GeoPoint;
import geo.GeoPoint2;

/**
 * Web Mercator sums for square tiles: the world at zoom z is tileSize << z pixels wide, with the
 * origin at its north-west corner.
 */
public final class TileMath {
    public static int tileSize = 256;

    public static final double MAX_LATITUDE = 85.05112877980659;

    private TileMath() {
    }

    /** Latitude and longitude (degrees) to world pixels at the zoom, written into out. */
    public static void tileToPoint(double latitude, double longitude, int zoom, GeoPoint out) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double size = (double) ((long) tileSize << zoom);
        double x = (longitude + 180.0) / 360.0;
        double sinLat = Math.sin(Math.toRadians(lat));
        double y = 0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI);
        out.x = x * size;
        out.y = y * size;
    }

    /** World pixels at the zoom to a point in microdegrees, written into out. */
    public static void pointToTile(double px, double py, int zoom, GeoPoint2 out) {
        double size = (double) ((long) tileSize << zoom);
        double x = px / size - 0.5;
        double y = 0.5 - py / size;
        double latitude = 90.0 - 360.0 * Math.atan(Math.exp(-y * 2.0 * Math.PI)) / Math.PI;
        double longitude = 360.0 * x;
        out.latitudeE6 = (int) (latitude * 1E06);
        out.longitudeE6 = (int) (longitude * 1E06);
    }
}
