package app.model;

import device.SyntheticArg;

public final class ChatInitializer {
    /**
     * The argument is ignored; this class has no state.
     */
    public ChatInitializer(SyntheticArg marker) {
    }
}
