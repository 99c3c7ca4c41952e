/*
 * Text watcher that enables the button only when the text length is at least minLength. A null
 * Editable counts as length 0. For example, with minLength 4, "abc" disables the button and "abcd"
 * enables it.
 */
package app.ui;

import android.text.Editable;
import android.widget.Button;

import app.ui4.SimpleTextWatcher;

public final class MinLengthWatcher extends SimpleTextWatcher {
    public final Button button;
    public final int minLength;

    public MinLengthWatcher(Button button, int minLength) {
        this.button = button;
        this.minLength = minLength;
    }

    @Override
    public final void afterTextChanged(Editable e) {
        boolean enabled = true;
        if((e != null ? e.length() : 0) < this.minLength) {
            enabled = false;
        }

        this.button.setEnabled(enabled);
    }
}
