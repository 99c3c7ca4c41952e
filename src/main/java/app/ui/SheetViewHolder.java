/*
 * Holds a sheet row's view, icon and label, stored exactly as given, nulls included.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SheetViewHolder {
    public final View view;
    public final ImageView icon;
    public final TextView label;

    public SheetViewHolder(View view, ImageView imageView, TextView textView) {
        this.view = view;
        this.icon = imageView;
        this.label = textView;
    }
}
