package app.model;

/**
 * One area of a map style (MapStyle "areas"). No visible code reads its fields yet; Gson skips
 * the keys it has no field for.
 */
public final class StyleArea {
}
