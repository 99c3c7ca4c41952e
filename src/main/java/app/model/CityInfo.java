package app.model;

/**
 * The driver's city as AppConfig carries it ("city"). No visible code reads its fields yet; Gson
 * skips the keys it has no field for.
 */
public final class CityInfo {
}
