/*
 * Handles the registration screen's phone button in two modes, chosen by whether the phone field
 * is enabled. When enabled, it strips the typed number, checks that it has at least 10 characters,
 * and starts a get_password_methods request under a new request code behind a wait dialog. When
 * disabled, it reopens the field for a new number, showing the send button and hiding the resend
 * button. The code field is cleared afterwards, except when the number was too short.
 */
package app.ui;

import activities.RegisterActivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.StringIds;
import app.search.ApiRequester;
import app.search.NetInfo;
import app.ui4.TextFormat;

import java.util.regex.Matcher;

public final class PhoneSubmitListener implements View.OnClickListener {
    public final EditText phoneInput;
    public final RegisterActivity activity;
    public final Button resendButton;
    public final Button sendButton;
    public final TextView hintView;
    public final EditText codeInput;

    public PhoneSubmitListener(RegisterActivity registerActivity, TextView textView, EditText phoneInput, Button sendButton, EditText codeInput, Button resendButton) {
        this.activity = registerActivity;
        this.hintView = textView;
        this.phoneInput = phoneInput;
        this.sendButton = sendButton;
        this.codeInput = codeInput;
        this.resendButton = resendButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RegisterActivity registerActivity = this.activity;
        registerActivity.getClass();
        EditText editText = this.phoneInput;
        if (editText.isEnabled()) {
            String removeMatches = TextFormat.removeMatches(editText.getText());
            Matcher matcher = ViewUtils.getMatcher();
            matcher.reset(removeMatches);
            String digits;
            // A second pass removes whatever the shared ViewUtils pattern matches; with no match,
            // the string is kept as it is.
            if (matcher.find()) {
                digits = matcher.replaceAll("");
            } else {
                digits = removeMatches;
            }
            int length = digits.length();
            // Example: 0 characters shows InputPhoneMsg0, 9 shows InputPhoneMsg, and 10 or more
            // goes on. This return skips clearing the code field.
            if (length < 10) {
                registerActivity.showInputError(length <= 0 ? StringIds.InputPhoneMsg0 : StringIds.InputPhoneMsg, editText);
                return;
            }
            registerActivity.waitDialogShown = true;
            registerActivity.showWaitDialog(StringIds.PleaseWait, registerActivity);
            // Each request takes the next GlobalState.latestRequestCode.
            ApiRequester passwordPromptTask = new PasswordPromptTask(registerActivity, digits, removeMatches, ++GlobalState.latestRequestCode);
            StringBuilder sb = NetInfo.paramsBuilder;
            // The builder is shared, so it is emptied before use; otherwise earlier parameters
            // would stay in front.
            sb.setLength(0);
            // The parameter string is "phone=7" followed by the stripped digits.
            passwordPromptTask.enqueue(1, "get_password_methods", sb.append("phone=7").append(digits).toString());
        } else {
            this.hintView.setEnabled(true);
            editText.setEnabled(true);
            editText.setText("");
            editText.requestFocus();
            Button button = this.sendButton;
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, button);
            button.setText(StringIds.SendPassword);
            ViewUtils.setVisibilityIfChanged(View.GONE, this.resendButton);
            registerActivity.showSoftInput(editText);
        }
        EditText codeInput = this.codeInput;
        if (codeInput.length() > 0) {
            codeInput.setText("");
        }
    }
}
