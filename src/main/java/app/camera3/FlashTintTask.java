/*
 * Runnable that acts only while the activity's flashMode is 0. It then tints the flash button
 * yellow and sets focusLocked when the stored angle is below 60, and otherwise uses white and
 * clears the lock.
 */
package app.camera3;

import app.camera2.FocusTouchListener;

public final class FlashTintTask implements Runnable {
    public final BaseCameraActivity activity;
    public double angle;

    public FlashTintTask(BaseCameraActivity baseCameraActivity) {
        activity = baseCameraActivity;
    }

    @Override
    public final void run() {
        synchronized (this) {
            BaseCameraActivity cameraActivity = activity;
            if (cameraActivity.flashMode == 0) {
                // The tint and the lock both come from this one read of angle, so they always
                // agree: 59.9 gives yellow and true, while 60.0 gives white and false.
                double ax = angle;
                CameraViews cameraViews = cameraActivity.views;
                if (cameraViews != null) {
                    cameraViews.flashButton.setColorFilter(ax < 60.0d ? cameraActivity.yellowColor : cameraActivity.whiteColor);
                }
                final FocusTouchListener focusTouchListener = activity.orientationHelper;
                if (focusTouchListener != null) {
                    focusTouchListener.focusLocked = ax < 60.0d;
                }
            }
        }
    }
}
