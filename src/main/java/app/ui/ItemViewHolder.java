/*
 * Holds the icon, title, subtitle and container views of one list row. Only position is mutable,
 * so a reused row can be pointed at another item.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final View container;
    public int position;

    public ItemViewHolder(ImageView icon, TextView title, TextView subtitle, View container) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
    }
}
