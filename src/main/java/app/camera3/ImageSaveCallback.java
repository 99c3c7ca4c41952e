/*
 * Receives the result of saving a captured photo and moves to the UI thread to display it. The
 * same object serves as the save callback and as the Runnable that gets posted.
 */
package app.camera3;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

public final class ImageSaveCallback implements ImageCapture.OnImageSavedCallback, Runnable {
    public final BaseCameraActivity activity;

    public ImageSaveCallback(BaseCameraActivity baseCameraActivity) {
        activity = baseCameraActivity;
    }

    @Override
    public final void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        activity.runOnUiThread(this);
    }

    @Override
    public final void onError(ImageCaptureException exception) {
    }

    @Override
    public final void run() {
        BaseCameraActivity cameraActivity = activity;
        // The save finishes asynchronously, so by this point the activity may already be closing,
        // and then the image is not shown.
        if (!cameraActivity.isDestroyed() && !cameraActivity.isFinishing()) {
            cameraActivity.showingImage = true;
            cameraActivity.showCapturedImage();
        }
    }
}
