/*
 * Turns raw orientation readings into one of three rotations, 90, 0 or -90, stored on the
 * activity, and starts the icon-rotation task on the UI thread when views exist. One
 * RotateIconsTask is created lazily and reused, so a later change only updates its target. The
 * task is not posted again while its animation is running.
 */
package app.camera3;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationListener extends OrientationEventListener {
    public final BaseCameraActivity activity;

    public OrientationListener(BaseCameraActivity baseCameraActivity, Context context) {
        super(context);
        activity = baseCameraActivity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        int current = activity.deviceRotation;
        // -1 means the orientation is unknown
        if (activity.inMultiWindow || orientation == -1) {
            return;
        }
        // Only switch to a new rotation once the device has turned clearly past the current one
        int corrected = 0;
        // Examples: at rotation 0, a reading of 270 gives 90 and a reading of 90 gives -90; at
        // rotation 90, a reading of 100 gives -90, 300 keeps 90 and 150 drops back to 0. Any other
        // stored rotation resets to 0.
        switch (current) {
            case 90:
                if (195 <= orientation && orientation < 345) {
                    return;
                }
                if (45 <= orientation && orientation < 135) {
                    corrected = -90;
                }
                break;
            case 0:
                if (255 <= orientation && orientation < 285) {
                    corrected = 90;
                } else if (75 <= orientation && orientation < 105) {
                    corrected = -90;
                } else {
                    return;
                }
                break;
            case -90:
                if (225 <= orientation && orientation < 315) {
                    corrected = 90;
                } else if (15 <= orientation && orientation < 165) {
                    return;
                }
                break;
        }
        activity.deviceRotation = corrected;
        CameraViews views = activity.views;
        if (views != null) {
            RotateIconsTask task = activity.photoSaveListener;
            if (task == null) {
                task = new RotateIconsTask(corrected, views);
                activity.photoSaveListener = task;
            } else {
                task.orientation = corrected;
            }
            if (!task.animating) {
                activity.runOnUiThread(task);
            }
        }
    }
}
