package app.ui;

import android.widget.TextView;

/**
 * Pairs a title TextView with its value TextView; both are fixed at construction.
 */
public final class TitleValueViews {
    public final TextView titleView;
    public final TextView valueView;

    public TitleValueViews(TextView titleView, TextView valueView) {
        this.titleView = titleView;
        this.valueView = valueView;
    }
}
