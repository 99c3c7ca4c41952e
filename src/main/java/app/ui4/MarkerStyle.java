package app.ui4;

/**
 * How an ItemizedMarkerOverlay's markers are placed; kind 0 (the default) centres them on their
 * point.
 */
public final class MarkerStyle {
    public final int kind;

    public MarkerStyle() {
        this(0);
    }

    public MarkerStyle(int kind) {
        this.kind = kind;
    }
}
