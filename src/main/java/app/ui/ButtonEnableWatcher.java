/*
 * Enables or disables a button after each text change, in one of two modes set by the constructor
 * used. Mode 0 is built from two fields and enables the button only while both hold at least one
 * character. Mode 1 is built from a check box and a field and acts only while the field has focus:
 * it ticks the check box, then enables the button once the field holds 13 or more characters.
 */
package app.ui;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;

import app.ui4.SimpleTextWatcher;

public final class ButtonEnableWatcher extends SimpleTextWatcher {
    public final int mode;
    public final Object trigger;
    public final EditText source;
    public final View button;

    public ButtonEnableWatcher(EditText editText, EditText editText2, Button button) {
        this.mode = 0;
        this.source = editText;
        this.trigger = editText2;
        this.button = button;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
        View button = this.button;
        boolean z = false;
        Object trigger = this.trigger;
        EditText source = this.source;
        switch (mode) {
            case 0:
                Button button2 = (Button) button;
                if (source.length() > 0 && ((EditText) trigger).length() > 0) {
                    z = true;
                }
                button2.setEnabled(z);
                return;
            // Mode 1: changes made while the field lacks focus leave the check box and the button
            // untouched; with focus, 12 characters disable the button and 13 enable it.
            default:
                if (source.isFocused()) {
                    ((Checkable) trigger).setChecked(true);
                    if (source.length() >= 13) {
                        z = true;
                    }
                    button.setEnabled(z);
                    return;
                }
                return;
        }
    }

    public ButtonEnableWatcher(CheckBox checkBox, EditText editText, Button button) {
        this.mode = 1;
        this.trigger = checkBox;
        this.source = editText;
        this.button = button;
    }
}
