/*
 * Enter-key handler linking an input field to a target view. Mode 1 registers for the Next action
 * and any other mode for Send. On confirm, mode 0 clicks the target, and every other mode moves
 * focus to it once the input holds text.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.ui4.KeyEnterListener;

public final class FieldEnterAction extends KeyEnterListener {
    public final View target;
    public final EditText input;
    public final int mode;

    public FieldEnterAction(EditText amountField, TextView okButton, int modeToggler) {
        super(modeToggler == 0x1 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_SEND);
        this.mode = modeToggler;
        this.input = amountField;
        this.target = okButton;
    }

    @Override
    public final void onConfirm() {
        int mode = this.mode;
        TextView input = this.input;
        View target = this.target;
        switch (mode) {
            case 0:
                // Clicks only once the input has 13 or more characters; with 12 nothing happens.
                if (input.length() >= 13) {
                    target.performClick();
                }
                return;
            default:
                if (input.length() > 0) {
                    target.requestFocusFromTouch();
                    EditText editText = target instanceof EditText ? (EditText) target : null;
                    if (editText != null) {
                        // Placing the selection at the length puts the cursor after the existing
                        // text. For a target that is not an EditText, only focus moves.
                        editText.setSelection(editText.length());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
