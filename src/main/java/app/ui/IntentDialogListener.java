/*
 * Asks the owning BaseCaptureActivity to start a capture with the stored intent when a dialog
 * button is clicked, and if startCapture returns true, clears its cameraApps and secureCameraApps.
 * The clicked button index is ignored, and both variant values take the same steps.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

public final class IntentDialogListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final Intent intent;
    public final BaseCaptureActivity owner;

    public IntentDialogListener(BaseCaptureActivity baseCaptureActivity, Intent intent, int i) {
        this.variant = i;
        this.owner = baseCaptureActivity;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.variant;
        Intent intent = this.intent;
        BaseCaptureActivity baseCaptureActivity = this.owner;
        switch (i2) {
            case 0:
                // On false, both lists are left as they were.
                if (baseCaptureActivity.startCapture(intent, true)) {
                    baseCaptureActivity.cameraApps = null;
                    baseCaptureActivity.secureCameraApps = null;
                    return;
                }
                return;
            default:
                if (baseCaptureActivity.startCapture(intent, true)) {
                    baseCaptureActivity.cameraApps = null;
                    baseCaptureActivity.secureCameraApps = null;
                    return;
                }
                return;
        }
    }
}
