package app.sound;

/**
 * The value ResourceKind builds for kinds 8 (variant 0) and 11 (variant 1); it only keeps the
 * variant it was made with.
 */
public final class Defaults {
    public final int variant;

    public Defaults(int variant) {
        this.variant = variant;
    }
}
