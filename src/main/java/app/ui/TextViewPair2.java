package app.ui;

import android.widget.TextView;

/**
 * View holder of a preference row: its title and summary text views. CheckedTextRow adds the
 * row's check box.
 */
public class TextViewPair2 {
    public final TextView title;
    public final TextView subtitle;

    public TextViewPair2(TextView title, TextView subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
