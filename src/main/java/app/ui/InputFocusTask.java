/*
 * A Runnable that, when run, has the login activity show the soft keyboard for the EditText stored
 * at construction.
 */
package app.ui;

import activities.LoginActivity2;

import android.widget.EditText;

public final class InputFocusTask implements Runnable {
    public final int mode;
    public final LoginActivity2 activity;
    public final EditText input;

    public InputFocusTask(LoginActivity2 loginActivity, EditText editText, int i) {
        this.mode = i;
        this.activity = loginActivity;
        this.input = editText;
    }

    @Override
    public final void run() {
        int i = this.mode;
        activities.BaseActivity baseActivity = this.activity;
        // All four branches make the same call, so mode does not change behavior. Any int,
        // including values other than 0 to 2, ends in showSoftInput on the stored input.
        switch (i) {
            case 0:
                baseActivity.showSoftInput(this.input);
                return;
            case 1:
                baseActivity.showSoftInput(this.input);
                return;
            case 2:
                baseActivity.showSoftInput(this.input);
                return;
            default:
                baseActivity.showSoftInput(this.input);
                return;
        }
    }
}
