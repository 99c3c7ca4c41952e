/*
 * Keeps the submit button enabled only while both the login field and the password field hold
 * text, re-checking after every edit. In mode 0 each edit also zeroes the LoginActivity2's stored
 * phone number and drops any stored password, putting the plain password hint back on the password
 * field.
 */
package app.ui;

import activities.LoginActivity2;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.StringIds;
import app.ui4.SimpleTextWatcher;

public final class ButtonEnablingTextWatcher extends SimpleTextWatcher {
    public final int mode;
    public final MessengerActivity activity;
    public final EditText loginField;
    public final EditText passwordField;
    public final Button submitButton;

    public ButtonEnablingTextWatcher(MessengerActivity activity, EditText loginField, EditText passwordField, Button button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.loginField = loginField;
        this.passwordField = passwordField;
        this.submitButton = button;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int mode = this.mode;
        View submit = this.submitButton;
        boolean enabled;
        TextView subField = this.passwordField;
        TextView textField = this.loginField;
        switch (mode) {
            // Mode 0 needs the activity passed in to be a LoginActivity2, or the cast below throws
            // a ClassCastException.
            case 0 -> {
                enabled = textField.length() > 0 && subField.length() > 0;
                submit.setEnabled(enabled);
                LoginActivity2 loginActivity = (LoginActivity2) this.activity;
                loginActivity.phoneNumber = 0L;
                // The hint is reset only when a password was stored, so ordinary typing with
                // nothing saved leaves the hint as it is.
                if (loginActivity.password != null) {
                    loginActivity.password = null;
                    subField.setHint(StringIds.Password);
                }
            }
            default -> submit.setEnabled(textField.length() > 0 && subField.length() > 0);
        }
    }
}
