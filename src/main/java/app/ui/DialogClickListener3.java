/*
 * Handles a dialog button click in one of two ways, chosen by the constructor that built the
 * listener. For the overlay screen, it passes the click on to the parent listener while more than
 * one dialog is queued, and finishes the screen when this is the last one. For the register
 * screen, it applies the resolved token when that token is non-empty, and then submits the form
 * either way.
 */
package app.ui;

import activities.OverlayActivity;
import activities.RegisterActivity;

import android.content.DialogInterface;

import app.AppUtils;

public final class DialogClickListener3 extends DialogButtonListener {
    /**
     * Set to 0 when built for the overlay screen and 1 for the register screen; onClick casts host
     * back to the matching activity type.
     */
    public final int kind;
    public final MessengerActivity host;

    public DialogClickListener3(OverlayActivity activity) {
        super(activity, 2);
        this.kind = 0;
        this.host = activity;
    }
    public DialogClickListener3(RegisterActivity activity) {
        super(activity, 2);
        this.kind = 1;
        this.host = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                OverlayActivity activity = (OverlayActivity) this.host;
                if (activity.dialogQueue.size() > 1) {
                    super.onClick(dialog, which);
                } else {
                    activity.finish();
                }
                return;
            default:
                RegisterActivity activity2 = (RegisterActivity) this.host;
                String resolved = AppUtils.resolveToken(activity2);
                if (resolved.length() > 0) {
                    activity2.setToken(resolved);
                }
                activity2.submitForm();
                return;
        }
    }
    
}
