package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of a selectable address row: the row itself (root), its number, its address and its
 * comment.
 */
public class SelectableItemView {
    public final LinearLayout root;
    public final TextView number;
    public final TextView address;
    public final TextView comment;

    public SelectableItemView(LinearLayout root, TextView number, TextView address, TextView comment) {
        this.root = root;
        this.number = number;
        this.address = address;
        this.comment = comment;
    }
}
