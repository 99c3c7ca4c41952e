/*
 * Holds the GPS status container with its text view, and names six string-resource ids for the
 * panel's states: none, expired and no location, each with a variant for orders or rides.
 */
package app.ui2;

import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.StringIds;

public final class GpsPanel {
    public static final int PANE_NONE;
    public static final int PANE_NONE_ORDERS;
    public static final int PANE_EXPIRED;
    public static final int PANE_EXPIRED_RIDES;
    public static final int PANE_NO_LOCATION;
    public static final int PANE_NO_LOCATION_ORDERS;

    public final ViewGroup container;
    public final TextView statusText;

    static {
        // These ids are assigned in a static block, not inline, so they are not compile-time
        // constants and are read from StringIds when the class initializes.
        PANE_NONE = StringIds.GpsPaneNone;
        PANE_NONE_ORDERS = StringIds.GpsPaneNoneOrders;
        PANE_EXPIRED = StringIds.GpsPaneExpired;
        PANE_EXPIRED_RIDES = StringIds.GpsPaneExpiredRides;
        PANE_NO_LOCATION = StringIds.GpsPaneNoLocation;
        PANE_NO_LOCATION_ORDERS = StringIds.GpsPaneNoLocationOrders;
    }

    public GpsPanel(ViewGroup container, TextView statusText) {
        this.container = container;
        this.statusText = statusText;
    }
}
