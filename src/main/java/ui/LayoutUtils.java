package ui;

import android.widget.RelativeLayout;

/** Reads of RelativeLayout rules. */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** The id the view is laid out below, or 0 when it has no BELOW rule. */
    public static int getBelowAnchor(RelativeLayout.LayoutParams params) {
        return params.getRules()[RelativeLayout.BELOW];
    }
}
