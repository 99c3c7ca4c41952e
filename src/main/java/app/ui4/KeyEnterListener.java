/*
 * Adds hardware Enter handling to EnterKeyListener, so the same onConfirm runs from a View key
 * listener as from the editor action.
 */
package app.ui4;

import android.view.KeyEvent;
import android.view.View;

public abstract class KeyEnterListener extends EnterKeyListener implements View.OnKeyListener {

    public KeyEnterListener(int i) {
        super(i);
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Enter or numpad Enter
        if (i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Only the down event confirms and the up event is still consumed; unlike the editor
            // path, a null event does not confirm.
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                onConfirm();
            }
            return true;
        }
        return false;
    }
}
