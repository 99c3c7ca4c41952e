package app.theme;

/**
 * Sizes of the scroll bar thumb, all in dp: thickness across the bar, the minimum thumb length
 * along it, the corner radius and the inset from the container's edge.
 */
public final class ScrollbarDimensions {
    public final float thickness;
    public final float minThumbLength;
    public final float radius;
    public final float inset;

    public ScrollbarDimensions(float thickness, float minThumbLength, float radius, float inset) {
        this.thickness = thickness;
        this.minThumbLength = minThumbLength;
        this.radius = radius;
        this.inset = inset;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScrollbarDimensions)) return false;
        ScrollbarDimensions other = (ScrollbarDimensions) o;
        return ComposeBridge.dpEquals(this.thickness, other.thickness)
                && ComposeBridge.dpEquals(this.minThumbLength, other.minThumbLength)
                && ComposeBridge.dpEquals(this.radius, other.radius)
                && ComposeBridge.dpEquals(this.inset, other.inset);
    }

    @Override
    public final int hashCode() {
        return ((Float.hashCode(this.thickness) * 31 + Float.hashCode(this.minThumbLength)) * 31
                + Float.hashCode(this.radius)) * 31 + Float.hashCode(this.inset);
    }

    @Override
    public final String toString() {
        return "ScrollbarDimensions(thickness=" + ComposeBridge.dpToString(this.thickness) + ", minThumbLength="
                + ComposeBridge.dpToString(this.minThumbLength) + ", radius=" + ComposeBridge.dpToString(this.radius)
                + ", inset=" + ComposeBridge.dpToString(this.inset) + ")";
    }
}
