package app.model;

import device.SyntheticArg;

/**
 * Has no fields or methods, and its constructor ignores its argument.
 */
public final class StaticHolder {
    public StaticHolder(SyntheticArg marker) {
        super();
    }
}
