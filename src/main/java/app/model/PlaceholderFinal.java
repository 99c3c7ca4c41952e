package app.model;

import device.SyntheticArg;

/**
 * Stateless; its constructor ignores the marker, so passing null works.
 */
public final class PlaceholderFinal {
    public PlaceholderFinal(SyntheticArg marker) {
    }
}
