package app.model;

import device.SyntheticArg;

/**
 * Stateless; KeyValueText creates one instance in its static initializer.
 */
public final class KeyValueTextCompanion {
    public KeyValueTextCompanion(SyntheticArg marker) {
    }
}
