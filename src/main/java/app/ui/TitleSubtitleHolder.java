package app.ui;

import android.widget.TextView;

/**
 * Holds a title and subtitle TextView pair, fixed at construction.
 */
public final class TitleSubtitleHolder {
    public final TextView titleView;
    public final TextView subtitleView;

    public TitleSubtitleHolder(TextView titleView, TextView subtitleView) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
