/*
 * Text watcher that gates the card form's submit button and hint label. It acts only while the
 * expiry field is visible. An empty edited text disables submit and makes the hint invisible.
 * Non-empty text shows the hint and enables submit when the agreement box is checked or the card
 * number field holds at least 19 characters.
 */
package app.ui;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui4.SimpleTextWatcher;

public final class CardFormWatcher extends SimpleTextWatcher {
    public final TextView hintLabel;
    public final CheckBox agreeCheckBox;
    public final Button submitButton;
    public final EditText cardNumberField;
    public final EditText expiryField;

    public CardFormWatcher(EditText cardNumberField, CheckBox agreeCheckBox, EditText expiryField, TextView hintLabel, Button submitButton) {
        this.cardNumberField = cardNumberField;
        this.agreeCheckBox = agreeCheckBox;
        this.expiryField = expiryField;
        this.hintLabel = hintLabel;
        this.submitButton = submitButton;
    }

    @Override
    public final void afterTextChanged(Editable e) {
        if(e != null && this.expiryField.getVisibility() == View.VISIBLE) {
            if(e.length() > 0) {
                // A null checkbox counts as unchecked, so in that case only the card number length
                // can enable the button.
                this.submitButton.setEnabled(this.agreeCheckBox != null && this.agreeCheckBox.isChecked()
                        || this.cardNumberField.getText().length() >= 19);
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, this.hintLabel);
            }
            else {
                this.submitButton.setEnabled(false);
                // INVISIBLE rather than GONE keeps the hint's space in the layout, so the form
                // does not shift.
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, this.hintLabel);
            }
        }
    }
}
