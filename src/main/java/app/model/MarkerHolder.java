package app.model;

import device.SyntheticArg;

/**
 * Has no fields or methods, and its constructor ignores its argument.
 */
public final class MarkerHolder {
    public MarkerHolder(SyntheticArg marker) {
        super();
    }
}
