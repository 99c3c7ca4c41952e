/*
 * Holds the root layout of an address row and its title, subtitle and value text views, all fixed
 * at construction, for code that fills in the row.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

public class AddressRowViews {
    public final LinearLayout root;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;

    public AddressRowViews(LinearLayout root, TextView titleView, TextView subtitleView, TextView valueView) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }
}
