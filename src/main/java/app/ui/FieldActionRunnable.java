package app.ui;

import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import app.ui4.KeyEnterListener;

/**
 * Enter, or the IME send action, in a withdraw dialog's input field presses the dialog's OK button,
 * but only while that button is enabled (the field watchers decide that).
 */
public final class FieldActionRunnable extends KeyEnterListener {
    public final EditText field;
    public final Button button;
    public final int mode;

    public FieldActionRunnable(EditText field, Button button, int mode) {
        // 4 is EditorInfo.IME_ACTION_SEND, the action label the phone field is given.
        super(EditorInfo.IME_ACTION_SEND);
        this.field = field;
        this.button = button;
        this.mode = mode;
    }

    @Override // app.ui4.KeyEnterListener
    public final void onConfirm() {
        Button ok = this.button;
        if (ok != null && ok.isEnabled()) {
            ok.performClick();
        }
    }
}
