/*
 * Editor action listener that calls the subclass's onConfirm when the IME sends the action id
 * fixed at construction.
 */
package app.ui4;

import android.view.KeyEvent;
import android.widget.TextView;

public abstract class EnterKeyListener implements TextView.OnEditorActionListener {
    public final int actionId;

    public EnterKeyListener(int actionId) {
        this.actionId = actionId;
    }

    public abstract void onConfirm();

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false leaves any other action unconsumed.
        if (actionId != this.actionId) {
            return false;
        }
        // A null event means the action did not come from a key; for a key, only the down event
        // confirms, while the up event is still consumed, so one press gives one call.
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            onConfirm();
        }
        return true;
    }
}
