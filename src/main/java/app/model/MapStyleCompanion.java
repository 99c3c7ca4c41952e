package app.model;

import device.SyntheticArg;

/**
 * Holds no state; MapStyle creates one instance in its static initializer.
 */
public final class MapStyleCompanion {
    public MapStyleCompanion(SyntheticArg marker) {
    }
}
