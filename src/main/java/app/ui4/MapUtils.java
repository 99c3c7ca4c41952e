package app.ui4;

import app.codec.PolylineCodec;
import app.map.MapView;
import app.ui.MapController;
import geo.GeoPoint2;

/**
 * Map helpers: the server's encoded point lists and stopping a map's animations.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /** The points of an encoded polyline (see PolylineCodec). */
    public static GeoPoint2[] decodePoints(String encoded) {
        return PolylineCodec.decode(encoded);
    }

    /** Stops the map's scroll, fling and zoom animation. */
    public static void cancelAnimations(MapView mapView) {
        mapView.flinging = false;
        mapView.getScroller().forceFinished(true);
        ((MapController) mapView.getController()).cancelAnimations();
    }
}
