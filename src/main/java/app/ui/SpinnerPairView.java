/*
 * Label and value pair holder that adds the spinner shown with them in the same row.
 */
package app.ui;

import android.widget.TextView;

import util.XSpinner;

public final class SpinnerPairView extends TextPairHolder {
    public final XSpinner spinner;

    public SpinnerPairView(TextView label, TextView value, XSpinner spinner) {
        super(label, value);
        this.spinner = spinner;
    }
}
