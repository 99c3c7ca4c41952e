/*
 * Runnable that passes its stored completer to the control's b method; mode 0 and every other mode
 * make the same call.
 */
package app.camera5;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterTask implements Runnable {
    public final int mode;
    public final Camera2CameraControl control;
    public final CallbackToFutureAdapter.Completer completer;

    public CompleterTask(Camera2CameraControl camera2CameraControl, CallbackToFutureAdapter.Completer completer, int mode) {
        this.mode = mode;
        this.control = camera2CameraControl;
        this.completer = completer;
    }

    @Override
    public final void run() {
        // The mode is kept for the caller's bookkeeping only; either branch hands the completer to
        // b and returns.
        switch (this.mode) {
            case 0:
                this.control.b(this.completer);
                return;
            default:
                this.control.b(this.completer);
                return;
        }
    }
}
