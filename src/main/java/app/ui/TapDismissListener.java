/*
 * Touch listener that hides the host's keyboard when a touch ends with ACTION_UP. It returns
 * false, so the touch is not consumed and the view still handles it. run() makes the same hide
 * usable as a posted Runnable.
 */
package app.ui;

import activities.BaseActivity;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public final class TapDismissListener implements View.OnTouchListener, Runnable {
    public final BaseActivity host;

    public TapDismissListener(final BaseActivity host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(final View view, final @Nullable MotionEvent event) {
        // A null event or any action other than ACTION_UP does nothing.
        if (event != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    run();
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    @Override
    public void run() {
        host.hideKeyboard();
    }
}
