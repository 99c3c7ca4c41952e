/*
 * Handles a dialog's cancel at most once. It passes the cancel to an optional click listener as a
 * click on the stored index, then has the callback run and remove its work for the stored dialog
 * builder.
 */
package app.ui;

import app.sound.DialogBuilder;
import android.content.DialogInterface;


public final class DialogCancelHandler implements DialogInterface.OnCancelListener {

    public DialogCancelHandler(DialogBuilder dialog, DialogFinishCallback callback, DialogInterface.OnClickListener clickListener, int index) {
        this.dialog = dialog;
        this.callback = callback;
        this.clickListener = clickListener;
        this.index = index;
    }

    public final DialogBuilder dialog;
    public final DialogFinishCallback callback;
    public final DialogInterface.OnClickListener clickListener;
    public final int index;
    public boolean cancelled;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The cancelled flag turns repeat cancels into no-ops, so the listener and the callback
        // fire only once. The callback must be a ListenerRemover, or the cast throws.
        if (cancelled) return;
        cancelled = true;
        if (clickListener != null) {
            clickListener.onClick(dialog, index);
        }
        ((ListenerRemover) callback).runAndRemove(this.dialog);
    }
}
