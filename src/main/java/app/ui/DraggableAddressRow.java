package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DraggableAddressRow extends SelectableItemView {
    /**
     * Shared zero-length array, so callers can use it instead of allocating empty arrays.
     */
    public static final DraggableAddressRow[] EMPTY = new DraggableAddressRow[0];
    /** The row's icon (shown instead of the number while the order is edited). */
    public final ImageView icon;
    /** The drag handle. */
    public final View handle;
    /** The frame around the number and the icon. */
    public final View iconFrame;

    /** ll is the row, container the frame of text1 (the number) and image, divider the handle. */
    public DraggableAddressRow(LinearLayout ll, View container, TextView text1, ImageView image, TextView text2Or3, TextView measureTarget, View divider) {
        super(ll, text1, text2Or3, measureTarget);
        this.icon = image;
        this.handle = divider;
        this.iconFrame = container;
    }
}
