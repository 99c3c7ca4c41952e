package app.model;

import device.SyntheticArg;

/**
 * Stateless; the constructor body is empty and ignores its marker argument.
 */
public final class CompanionStub {
    public CompanionStub(SyntheticArg marker) {
    }
}
