/*
 * Runnable posted to act on one view. Mode 0 calls requestLayout, as LayoutWidthListener does
 * after changing padding; any other mode calls FocusTouchListener.fadeOut on the view.
 */
package app.ui;

import android.view.View;

import app.camera2.FocusTouchListener;

public final class ViewRefresher implements Runnable {
    public final int mode;
    public final View target;

    public ViewRefresher(int mode, View target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.requestLayout();
                return;
            default:
                FocusTouchListener.fadeOut(this.target);
                return;
        }
    }
}
