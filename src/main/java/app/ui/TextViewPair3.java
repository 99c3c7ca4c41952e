package app.ui;

import android.widget.TextView;

/**
 * Immutable holder for two TextViews.
 */
public final class TextViewPair3 {
    public final TextView first;
    public final TextView second;

    // app::ui::TextViewPair3::TextViewPair3
    public TextViewPair3(TextView first, TextView second) {
        this.first = first;
        this.second = second;
    }
}
