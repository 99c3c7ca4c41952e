package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder2 extends SelectableItemView {
    /**
     * Shared zero-length array, so callers can use it instead of allocating empty arrays.
     */
    public static final ItemViewHolder2[] EMPTY = new ItemViewHolder2[0];
    public final ImageView itemViewHolder2;
    public final View itemViewHolder3;
    public final View itemViewHolder1;

    /**
     * The field numbers don't follow the parameter order: image goes to itemViewHolder2, divider
     * to itemViewHolder3, container to itemViewHolder1.
     */
    public ItemViewHolder2(LinearLayout ll, View container, TextView text1, ImageView image, TextView text2Or3, TextView measureTarget, View divider) {
        super(ll, text1, text2Or3, measureTarget);
        this.itemViewHolder2 = image;
        this.itemViewHolder3 = divider;
        this.itemViewHolder1 = container;
    }
}
