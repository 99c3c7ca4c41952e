/*
 * Timer task that hops to the main thread: run posts a DispatchTask built around this task and the
 * activity, carrying the stored text, input and button.
 */
package app.ui;

import activities.BaseActivity;

import android.widget.Button;
import android.widget.EditText;

import java.util.TimerTask;

import app.ui4.MainThread;

public final class InputCheckTask extends TimerTask {
    public final String text;
    public final EditText input;
    public final Button button;
    public final DispatchTask callback;

    public InputCheckTask(BaseActivity baseActivity, String text, EditText editText, Button button) {
        this.text = text;
        this.input = editText;
        this.button = button;
        this.callback = new DispatchTask(this, baseActivity, 1);
    }

    @Override
    public final void run() {
        // run executes on the timer's thread, so UI work is left to the posted callback.
        MainThread.runOnMain(this.callback);
    }
}
