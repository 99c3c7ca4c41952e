package app.ui;

import android.widget.TextView;

/**
 * Holds four row text views. By the constructor names they are title, status, time and info, in
 * that order.
 */
public final class FourTextViews {
    public final TextView firstView;
    public final TextView secondView;
    public final TextView thirdView;
    public final TextView fourthView;

    public FourTextViews(TextView titleView, TextView statusView, TextView timeView, TextView infoView) {
        this.firstView = titleView;
        this.secondView = statusView;
        this.thirdView = timeView;
        this.fourthView = infoView;
    }
}
