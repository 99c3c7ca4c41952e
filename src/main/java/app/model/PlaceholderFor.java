package app.model;

import device.SyntheticArg;

/**
 * Stateless; the constructor body is empty and ignores its marker.
 */
public final class PlaceholderFor {
    public PlaceholderFor(SyntheticArg marker) {
    }
}
