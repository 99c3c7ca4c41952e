/*
 * Sets the TextView's visibility to 8 through ViewUtils.setVisibilityIfChanged whenever the edited
 * text becomes non-empty. Clearing the text never sets the visibility back.
 */
package app.ui4;

import app.ui.ViewUtils;

import android.text.Editable;
import android.widget.TextView;

public final class TextVisibilityWatcher extends SimpleTextWatcher {
    public final TextView textView;

    public TextVisibilityWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s == null || s.length() == 0) return;
        ViewUtils.setVisibilityIfChanged(8, this.textView);
    }
}
