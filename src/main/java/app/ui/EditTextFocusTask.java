/*
 * Reacts to the keyboard action given to KeyEnterListener, in one of two modes. Mode 0, for
 * IME_ACTION_NEXT, moves focus to a target view, puts the cursor at the end when that view is an
 * EditText, and hides the keyboard for the source field. Mode 1, for IME_ACTION_SEND, starts
 * password recovery on LoginActivity2 with its two fields.
 */
package app.ui;

import activities.BaseActivity;
import activities.LoginActivity2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.ui4.KeyEnterListener;

public final class EditTextFocusTask extends KeyEnterListener {
    public final KeyEvent.Callback host;
    public final KeyEvent.Callback target;
    public final EditText editText;
    public final int mode;

    public EditTextFocusTask(BaseActivity activity, EditText editText, View targetView) {
        super(EditorInfo.IME_ACTION_NEXT);
        this.mode = 0;
        this.host = activity;
        this.editText = editText;
        this.target = targetView;
    }

    /**
     * In this mode target holds the activity and host holds the second field, the reverse of their
     * roles in mode 0.
     */
    public EditTextFocusTask(LoginActivity2 activity, EditText editText, EditText editText2) {
        super(EditorInfo.IME_ACTION_SEND);
        this.mode = 1;
        this.target = activity;
        this.editText = editText;
        this.host = editText2;
    }

    @Override
    public final void onConfirm() {
        switch (this.mode) {
            case 0:
                View view = (View) this.target;
                view.requestFocusFromTouch();
                EditText editText2 = view instanceof EditText ? (EditText) view : null;
                if (editText2 != null) {
                    // Moves the cursor to the end of the existing text, so typing continues after
                    // it.
                    editText2.setSelection(editText2.length());
                }
                ((BaseActivity) this.host).hideSoftInput(this.editText);
                return;
            default:
                ((LoginActivity2) this.target).prepareRecovery();
                ((LoginActivity2) this.target).recoverPassword(this.editText, (EditText) this.host);
                return;
        }
    }
}
