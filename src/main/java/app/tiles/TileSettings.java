package app.tiles;

/**
 * Settings shared by the map's tile loading.
 */
public final class TileSettings {
    /** How many 256-pixel tiles one server tile spans across (1..8). */
    public static long scale = 1L;

    private TileSettings() {
    }
}
