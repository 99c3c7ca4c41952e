package app.model;

import device.SyntheticArg;

/**
 * Stateless; StyledText creates one instance with null in its static initializer.
 */
public final class PlaceholderDefault {
    public PlaceholderDefault(SyntheticArg marker) {
    }
}
