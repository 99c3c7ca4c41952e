package app.ui4;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines a view by its background's outline, or by its bounds when the background has none,
 * so elevation shadows follow the drawn shape.
 */
public final class OutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.getOutline(outline);
            if (!outline.isEmpty()) {
                return;
            }
        }
        outline.setRect(0, 0, view.getWidth(), view.getHeight());
    }
}
