package app.mapcore;

/**
 * A thing with a place on the map; GeoPoint2 is the one the map code projects.
 */
public interface MapItem {
}
