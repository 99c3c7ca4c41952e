package geo;

/**
 * A rectangle in world pixels (doubles), e.g. the visible part of the map.
 */
public final class TileRect {
    public double left;
    public double top;
    public double right;
    public double bottom;

    public TileRect() {
    }

    public final void set(TileRect other) {
        this.left = other.left;
        this.top = other.top;
        this.right = other.right;
        this.bottom = other.bottom;
    }

    public final void set(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void offset(double dx, double dy) {
        this.left += dx;
        this.right += dx;
        this.top += dy;
        this.bottom += dy;
    }
}
