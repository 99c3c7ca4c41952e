/*
 * One shared CornerShapes pair: all four corners 2 for small, 16 for large.
 */
package app.theme;

public abstract class AppShapes {
    public static final CornerShapes shapes = new CornerShapes(
            ComposeBridge.roundedCornerShape(2, 2, 2, 2),
            ComposeBridge.roundedCornerShape(16, 16, 16, 16)
    );
}
