package app.theme;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;

public abstract class AppShapes {
    /**
     * Shared corner shapes; the first argument becomes small, the second large.
     */
    public static final CornerShapes shapes = new CornerShapes(
            RoundedCornerShapeKt.b(2, 2, 2, 2),
            RoundedCornerShapeKt.b(16, 16, 16, 16)
    );
}
