/*
 * Completes the control's pending completer (field g) once a capture result arrives whose request
 * tag is a TagBundle carrying, under the "Camera2CameraControl" key, the hash code of that same
 * completer. The field is cleared before completion, so a later result cannot complete it a second
 * time.
 */
package app.camera5;

import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.TagBundle;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureListener implements Camera2CameraControlImpl.CaptureResultListener {
    public final Camera2CameraControl control;

    public CaptureListener(Camera2CameraControl camera2CameraControl) {
        this.control = camera2CameraControl;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        CallbackToFutureAdapter.Completer completer = null;
        Camera2CameraControl camera2CameraControl = this.control;
        if (camera2CameraControl.g != null) {
            Object tag = totalCaptureResult.getRequest().getTag();
            if (tag instanceof TagBundle) {
                Integer num = (Integer) ((TagBundle) tag).a.get("Camera2CameraControl");
                // The tag holds the hash of the completer that was current when the request was
                // tagged, so a result from an older request whose completer has since been
                // replaced is ignored.
                if (num != null && num.equals(camera2CameraControl.g.hashCode())) {
                    completer = camera2CameraControl.g;
                    camera2CameraControl.g = null;
                }
            }
        }
        if (completer != null) {
            // Completion happens outside the matching block, after g is already null.
            completer.a(null);
        }
        return false;
    }
}
