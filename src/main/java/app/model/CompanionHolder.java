package app.model;

import device.SyntheticArg;

/**
 * Stateless holder; its constructor ignores the marker, so null is accepted.
 */
public final class CompanionHolder {
    public CompanionHolder(SyntheticArg marker) {
    }
}
