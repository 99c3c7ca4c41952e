/*
 * Holds a checkable row's checkbox, title and subtitle views for reuse between binds.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckItemHolder {
    public final CheckBox checkBox;
    public final TextView titleView;
    public final TextView subtitleView;

    public CheckItemHolder(CheckBox checkBox, TextView titleView, TextView subtitleView) {
        this.checkBox = checkBox;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
