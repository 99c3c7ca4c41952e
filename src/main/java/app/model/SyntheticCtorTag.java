package app.model;

/**
 * Carries no state, and the constructor ignores its argument, so passing null is accepted.
 */
public final class SyntheticCtorTag {
    public SyntheticCtorTag(j9.new_ marker) {
    }
}
