/*
 * Clears input when a finger lifts: if any watched view has focus, focus moves to the target view,
 * and the keyboard is hidden on every ACTION_UP.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import activities.BaseActivity;

public final class FocusTouchListener implements View.OnTouchListener {
    public final BaseActivity owner;
    public final View focusTarget;
    public final View[] watchedViews;

    public FocusTouchListener(BaseActivity owner, View focusTarget, View... watchedViews) {
        this.owner = owner;
        this.focusTarget = focusTarget;
        this.watchedViews = watchedViews;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }

        for (View watched : watchedViews) {
            if (watched.isFocused()) {
                focusTarget.requestFocus();
                break;
            }
        }
        owner.hideKeyboard();
        // Returns false so the touched view still handles the event normally.
        return false;
    }
}
