/*
 * Responds to a confirm from the KeyEnterListener base in one of two ways. It either moves focus
 * and the cursor to an edit field, or clicks a button on the registration screen.
 */
package app.ui;

import activities.RegisterActivity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui4.KeyEnterListener;

public final class ViewActionRunnable extends KeyEnterListener {
    public final TextView target;
    public final KeyEvent.Callback fallbackView;
    // 0: focus the visible edit field, 1: click the button
    public final int mode;

    public ViewActionRunnable(EditText editText, EditText fallback) {
        super(5);
        this.mode = 0;
        this.target = editText;
        this.fallbackView = fallback;
    }

    public ViewActionRunnable(RegisterActivity registerActivity, Button button) {
        super(5);
        this.mode = 1;
        // In this mode, onConfirm reads only target, the button.
        fallbackView = registerActivity;
        target = button;
    }

    @Override
    public final void onConfirm() {
        switch (mode) {
            default: {
                // If the target is invisible or gone, the fallback view is cast to EditText and
                // used instead. The cursor goes to the end of the text before the field takes
                // focus.
                View view = target;
                if (view.getVisibility() != View.VISIBLE) {
                    view = (View) fallbackView;
                }
                final EditText editText = (EditText) view;
                editText.setSelection(editText.length());
                editText.requestFocus();
                return;
            }
            case 1: {
                final Button button = (Button) target;
                button.performClick();
                return;
            }
        }
    }
}
