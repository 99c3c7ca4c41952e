package app.ui;

import android.content.DialogInterface;

import app.sound.DialogBuilder;

/**
 * A button of a queued dialog: passes the click to the builder's own listener, if any, and then
 * takes the builder off the queue through the remover. A second click does nothing, so both run at
 * most once.
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final DialogBuilder dialog;
    public final ListenerRemover remover;
    public final DialogInterface.OnClickListener clickListener;
    public boolean clicked;

    public ButtonClickListener(DialogBuilder dialog, ListenerRemover remover, DialogInterface.OnClickListener clickListener) {
        this.dialog = dialog;
        this.remover = remover;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (clicked) return;
        clicked = true;
        if (clickListener != null) {
            clickListener.onClick(dialogInterface, which);
        }
        remover.runAndRemove(this.dialog);
    }
}
