package app.ui;

import android.widget.TextView;

public final class SelectableViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public int selectedIndex;

    public SelectableViewHolder(TextView titleView, TextView subtitleView) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        // -1 means no item is selected yet.
        this.selectedIndex = -1;
    }
}
