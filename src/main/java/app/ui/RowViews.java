package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIds;

/**
 * The views of one address row: its number, address and comment, and on the route editor its icon
 * (Icon, in iconFrame) and drag handle (Drag), which are null in rows without them.
 */
public final class RowViews {
    public final ViewGroup root;
    public final TextView number;
    public final TextView address;
    public final TextView comment;
    public final View icon;
    public final View handle;
    public final View iconFrame;

    public RowViews(ViewGroup root, TextView number, TextView address, TextView comment) {
        this.root = root;
        this.number = number;
        this.address = address;
        this.comment = comment;
        this.icon = root.findViewById(ResourceIds.Icon);
        this.handle = root.findViewById(ResourceIds.Drag);
        this.iconFrame = this.icon != null && this.icon.getParent() instanceof View ? (View) this.icon.getParent() : null;
    }
}
