package app.ui;

import android.widget.TextView;

/**
 * View holder of a preference row: its title and summary text views. CheckedTextRow adds the
 * row's check box.
 */
public class PreferenceRowHolder {
    public final TextView title;
    public final TextView subtitle;

    public PreferenceRowHolder(TextView title, TextView subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
