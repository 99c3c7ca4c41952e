package app.model;

import device.SyntheticArg;

/**
 * Has no fields or methods, and its constructor ignores its argument.
 */
public final class CompanionHolder {
    public CompanionHolder(SyntheticArg marker) {
        super();
    }
}
