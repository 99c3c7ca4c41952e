package app.model;

import device.SyntheticArg;

public final class Defaults {
    /**
     * The argument is ignored; this class has no state.
     */
    public Defaults(SyntheticArg marker) {
    }
}
