/*
 * Click and action entry point for a status row: onClick and performAction both hand pendingAction
 * to MainActivity.tryActivateShift, so a tap and a programmatic action behave the same.
 */
package app.ui2;

import activities.MainActivity;

import android.view.View;

import app.actions.ActionProvider;

public final class ActionClickListener implements View.OnClickListener, ActionProvider {
    /**
     * Read only when the click or action fires, so it must be assigned before then; if it was
     * never set, null is passed along as is.
     */
    public StatusRowViews pendingAction;
    public final MainActivity activity;

    public ActionClickListener(MainActivity a) {
        this.activity = a;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        MainActivity a = activity;
        StatusRowViews action = pendingAction;
        a.tryActivateShift(action);
    }

    @Override
    public void performAction(View v) {
        MainActivity a = activity;
        StatusRowViews action = pendingAction;
        a.tryActivateShift(action);
    }
}
