package callbacks;

import androidx.camera.core.impl.utils.futures.FutureCallback;

import app.camera2.FocusTouchListener;
import app.camera2.MainHandler;

/**
 * The end of a tap-to-focus request. When no newer tap came since (the listener's tapCount still
 * equals the one given), the pending timeout is dropped and the reset runs: the torch goes off
 * and the focus ring fades a little later. A failed request is left to that timeout, which meters
 * at the centre.
 */
public final class CameraFutureCallback implements FutureCallback<Object> {
    public final FocusTouchListener listener;
    public final int tapCount;
    /** Which request this ends; 3 is tap-to-focus. */
    public final int kind;

    public CameraFutureCallback(FocusTouchListener listener, int tapCount, int kind) {
        this.listener = listener;
        this.tapCount = tapCount;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        FocusTouchListener listener = this.listener;
        if (listener.tapCount != tapCount) {
            return;
        }
        MainHandler.getMainHandler().removeCallbacks(listener.timeoutRunnable);
        MainHandler.getMainHandler().post(listener.resetRunnable);
    }

    @Override
    public final void onFailure(Throwable t) {
    }
}
