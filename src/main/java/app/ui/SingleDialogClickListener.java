/*
 * Wraps a dialog click listener so that only the first click has any effect. That click is
 * forwarded to the inner listener, if there is one, and the dialog is then passed to the
 * ListenerRemover, which must be a DialogFinishCallback.
 */
package app.ui;

import app.sound.DialogBuilder;
import android.content.DialogInterface;


// Handles only the first click.
public final class SingleDialogClickListener implements DialogInterface.OnClickListener {
    public final DialogBuilder dialog;
    public final ListenerRemover resultCallback;
    public final DialogInterface.OnClickListener innerListener;
    /**
     * Set on the first click and never cleared, so later clicks do nothing.
     */
    public boolean confirmed;

    public SingleDialogClickListener(DialogBuilder popupOption, ListenerRemover listenerRemover, DialogInterface.OnClickListener onClickListener) {
        this.dialog = popupOption;
        this.resultCallback = listenerRemover;
        this.innerListener = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        if (!this.confirmed) {
            // The flag is set before forwarding, so a click arriving while the inner listener runs
            // is also ignored.
            this.confirmed = true;
            DialogInterface.OnClickListener onClickListener = this.innerListener;
            if (onClickListener != null) {
                onClickListener.onClick(dialogInterface, n);
            }
            ((DialogFinishCallback) this.resultCallback).runAndRemove(this.dialog);
        }
    }
}
