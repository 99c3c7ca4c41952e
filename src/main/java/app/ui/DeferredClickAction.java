/*
 * Runs an action when KeyEnterListener calls onConfirm, and kind picks the action. Kind 0 clicks
 * the stored button. Kind 1 calls attemptLogin with a null argument on a LoginActivity2. Any other
 * kind calls submitForm on a RegisterActivity. The button constructor passes 5 to the superclass
 * and always sets kind 0; the other constructor passes 4 and takes kind from its caller.
 */
package app.ui;

import activities.LoginActivity2;
import activities.RegisterActivity;

import android.view.KeyEvent;
import android.widget.Button;

import app.ui4.KeyEnterListener;

public final class DeferredClickAction extends KeyEnterListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public DeferredClickAction(MessengerActivity messengerActivity, int i) {
        super(4);
        this.kind = i;
        this.target = messengerActivity;
    }

    public DeferredClickAction(Button button) {
        super(5);
        this.kind = 0;
        this.target = button;
    }

    @Override
    public final void onConfirm() {
        int i = this.kind;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                ((Button) callback).performClick();
                return;
            case 1:
                ((LoginActivity2) callback).attemptLogin(null);
                return;
            default:
                ((RegisterActivity) callback).submitForm();
                return;
        }
    }
}
