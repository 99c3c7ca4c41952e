/*
 * Holds two text views as a final pair, set once by the constructor.
 */
package app.ui;

import android.widget.TextView;

public final class HelpItemViews {
    public final TextView first;
    public final TextView second;

    public HelpItemViews(TextView first, TextView second) {
        this.first = first;
        this.second = second;
    }
}
