/*
 * Moves focus to an edit field and puts the cursor at the end of its text. This happens either
 * when the KeyEnterListener base, built for IME_ACTION_NEXT, calls onConfirm, or when the object
 * is posted as a Runnable. Mode 0 sets the selection before requesting focus; any other mode
 * requests focus first.
 */
package app.ui;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.ui4.KeyEnterListener;

public final class FocusSelectRunnable extends KeyEnterListener implements Runnable {
    public final EditText input;
    public final int mode;

    public FocusSelectRunnable(int mode, EditText input) {
        super(EditorInfo.IME_ACTION_NEXT);
        this.mode = mode;
        this.input = input;
    }

    /** Posted to run later (after a dialog window is up), it does what a confirm does. */
    @Override
    public final void run() {
        onConfirm();
    }

    @Override
    public final void onConfirm() {
        switch (mode) {
            case 0: {
                input.setSelection(input.length());
                input.requestFocus();
                return;
            }
            default: {
                input.requestFocus();
                input.setSelection(input.length());
                return;
            }
        }
    }
}
