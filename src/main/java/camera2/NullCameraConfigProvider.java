package camera2;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigProvider;

/**
 * Supplies no configuration: every call returns null, whatever the camera or context.
 */
public final class NullCameraConfigProvider implements CameraConfigProvider {
    @Override
    public final CameraConfig a(Camera2CameraInfoImpl cameraInfo, Context context) {
        return null;
    }
}
