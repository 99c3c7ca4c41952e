package app.model;

import device.SyntheticArg;

/**
 * Stateless; the constructor ignores its marker argument, so null is accepted.
 */
public final class SearchIndex {

    public SearchIndex(SyntheticArg marker) {
    }
}
