/*
 * Immutable holder that keeps an alert dialog together with its finish listener, a message string
 * and a cancelable flag, all set once in the constructor.
 */
package app.ui;

import androidx.appcompat.app.XAlertDialog;

public final class DialogParams {
    public final XAlertDialog dialog;
    public final boolean cancelable;
    public final DialogFinishCallback listener;
    public final String message;

    /**
     * The listener is stored under its DialogFinishCallback type.
     */
    public DialogParams(XAlertDialog xAlertDialog, ListenerRemover listenerRemover, String str, boolean z) {
        this.dialog = xAlertDialog;
        this.listener = listenerRemover;
        this.message = str;
        this.cancelable = z;
    }
}
