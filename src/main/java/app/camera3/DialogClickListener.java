/*
 * Handles a dialog button tap for the camera activity: a non-zero action switches camera through
 * toggleSelfie, and action 0 unbinds the camera and then finishes the activity.
 */
package app.camera3;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final BaseCameraActivity activity;
    public final int action;

    public DialogClickListener(BaseCameraActivity baseCameraActivity, int i) {
        this.action = i;
        activity = baseCameraActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (action != 0) {
            activity.toggleSelfie();
        } else {
            activity.unbindCamera();
            activity.finish();
        }
    }
}
