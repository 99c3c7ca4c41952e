/*
 * Pairs a small and a large shape; the constructor takes RoundedCornerShape, but the fields hold
 * them as plain Shape.
 */
package app.theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.ui.graphics.Shape;

public final class CornerShapes {
    public final Shape small;
    public final Shape large;

    public CornerShapes(RoundedCornerShape small, RoundedCornerShape large) {
        this.small = small;
        this.large = large;
    }
}
