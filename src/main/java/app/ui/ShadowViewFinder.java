package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;

/**
 * Finds the views of a vertical strip with top and bottom labels and shadows (ids Scroll, Group,
 * Top, Bottom, TopShadow and BottomShadow) by walking the inflated tree last child first. The
 * labels are scaled with scale; other text views met on the way with density. Views whose ids
 * are missing stay null.
 */
public final class ShadowViewFinder {
    public View scroll;
    public View group;
    public View topShadow;
    public View topLabel;
    public View bottomLabel;
    public View bottomShadow;

    public ShadowViewFinder(ScrollShadowController controller, View root, float density, float scale) {
        bindViews(density, scale, (ViewGroup) root);
    }

    public final void bindViews(float density, float scale, ViewGroup root) {
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            int id = child.getId();
            if (id == ResourceIds.Scroll) {
                this.scroll = child;
                bindViews(density, scale, (ViewGroup) child);
            } else if (id == ResourceIds.Group) {
                // The strip's items are added later; the group itself is not walked.
                this.group = child;
            } else if (id == ResourceIds.TopShadow) {
                this.topShadow = child;
            } else if (id == ResourceIds.BottomShadow) {
                this.bottomShadow = child;
            } else if (id == ResourceIds.Top) {
                this.topLabel = child;
                TypefaceHelper.scaleTitle(scale, (TextView) child);
            } else if (id == ResourceIds.Bottom) {
                this.bottomLabel = child;
                TypefaceHelper.scaleTitle(scale, (TextView) child);
            } else if (child instanceof TextView) {
                TypefaceHelper.scaleMain(density, (TextView) child);
            } else if (child instanceof ViewGroup) {
                bindViews(density, scale, (ViewGroup) child);
            }
        }
    }
}
