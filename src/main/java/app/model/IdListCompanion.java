package app.model;

import device.SyntheticArg;

/**
 * Stateless; IdList creates one instance in its static initializer.
 */
public final class IdListCompanion {
    public IdListCompanion(SyntheticArg marker) {
    }
}
