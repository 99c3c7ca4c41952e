package geo;

/**
 * The map's visible area in microdegrees: left/right hold latitudes (south/north), top/bottom
 * longitudes (east/west), as the projection fills them.
 */
public final class ScreenRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public ScreenRect() {
    }

    public ScreenRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
