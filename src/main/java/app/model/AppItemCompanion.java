package app.model;

import device.SyntheticArg;

/**
 * Stateless; AppItem creates one instance in its static initializer.
 */
public final class AppItemCompanion {
    public AppItemCompanion(SyntheticArg marker) {
    }
}
