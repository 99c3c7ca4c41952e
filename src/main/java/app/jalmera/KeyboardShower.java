package app.jalmera;

import activities.BaseActivity;
import activities.sber.SberbankPhoneActivity;

import android.widget.EditText;

public final class KeyboardShower implements Runnable {
    public final EditText input;
    public final SberbankPhoneActivity activity;
    public final int mode;
    public KeyboardShower(SberbankPhoneActivity activity, EditText input, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.input = input;
    }

    /**
     * Every mode, including unknown values, ends in the same showSoftInput(input) call, so mode
     * does not change the outcome.
     */
    @Override
    public final void run() {
        int mode = this.mode;
        EditText input = this.input;
        BaseActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    activity.showSoftInput(input);
                    return;
                }
            default:
                {
                    activity.showSoftInput(input);
                    return;
                }
        }
    }
}
