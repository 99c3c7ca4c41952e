/*
 * Callback that takes the ProcessCameraProvider once it is available, stores it in the
 * controller's e field and then calls c() on the controller.
 */
package camera;

import androidx.arch.core.util.Function;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.CameraController;
import androidx.camera.view.RotationProvider;

public final class CameraControllerCallback implements Function, RotationProvider.Listener {
    public final CameraController cameraController;

    public CameraControllerCallback(CameraController controller) {
        this.cameraController = controller;
    }

    @Override
    public final Object apply(Object input) {
        return apply_2(input);
    }

    public final Object apply_2(Object input) {
        // The provider is stored in e before c() runs, and the call returns null because the
        // function has no output.
        this.cameraController.e = (ProcessCameraProvider) input;
        this.cameraController.c();
        return null;
    }
}
