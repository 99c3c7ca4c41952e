/*
 * Groups a preference row's title and comment views with the checkable button that belongs to the
 * same row.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * A {@link PreferenceRowHolder} with an additional {@link CompoundButton}.
 */
public final class CheckedTextRow extends PreferenceRowHolder {
    public final CompoundButton checkBox;

    public CheckedTextRow(TextView titleView, TextView commentView, CompoundButton checkBox) {
        super(titleView, commentView);
        this.checkBox = checkBox;
    }
}
