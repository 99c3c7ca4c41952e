/*
 * Resolver that turns a request into a future by queuing a CompleterTask with the given completer
 * on the control's executor d. Mode 0 queues task mode 1 and labels the future
 * "clearCaptureRequestOptions"; any other mode queues task mode 0 and labels it
 * "addCaptureRequestOptions". The returned string is only the future's debug label.
 */
package app.camera5;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class OptionsResolver implements CallbackToFutureAdapter.Resolver {
    public final int mode;
    public final Camera2CameraControl control;

    public OptionsResolver(Camera2CameraControl camera2CameraControl, int mode) {
        this.mode = mode;
        this.control = camera2CameraControl;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Camera2CameraControl camera2CameraControl = this.control;
        CompleterTask completerTask;
        switch (this.mode) {
            case 0:
                completerTask = new CompleterTask(camera2CameraControl, completer, 1);
                camera2CameraControl.d.execute(completerTask);
                return "clearCaptureRequestOptions";
            default:
                completerTask = new CompleterTask(camera2CameraControl, completer, 0);
                camera2CameraControl.d.execute(completerTask);
                return "addCaptureRequestOptions";
        }
    }
}
