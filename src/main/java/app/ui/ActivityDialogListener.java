package app.ui;

import activities.BaseActivity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button that ends the screen, whatever button index it gets: a BaseActivity is stopped
 * (which also ends its session link), any other activity is finished.
 */
public final class ActivityDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final Activity activity;
    public final int mode;

    public ActivityDialogListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).stop();
        } else {
            activity.finish();
        }
    }

    /** Cancelling the dialog closes the screen just as its button does. */
    @Override
    public final void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
