/*
 * Runnable whose mode picks one of three jobs. Mode 0 switches the active flag a of a
 * Camera2CameraControl, either running a pending ControlImplTask or cancelling the waiting
 * completer. Mode 1 releases a MediaCodec. Any other mode forwards the flag to an audio
 * EventDispatcher.
 */
package app.camera5;

import android.media.MediaCodec;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.VideoCapture;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import camerainternal.ControlImplTask;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

import app.util.AppHelpers;

public final class ControlAction implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public ControlAction(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Shortcut for mode 1: flag says whether the codec should be released.
     */
    public ControlAction(boolean flag, MediaCodec mediaCodec) {
        this.mode = 1;
        this.flag = flag;
        this.target = mediaCodec;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        Object target = this.target;
        switch (mode) {
            case 0: {
                Camera2CameraControl camera2CameraControl = (Camera2CameraControl) target;
                // Nothing happens when the flag already has the requested value, so repeating the
                // same call has no effect.
                if (camera2CameraControl.a != flag) {
                    camera2CameraControl.a = flag;
                    if (flag) {
                        // b records that work was deferred while inactive; it runs on the impl's
                        // executor c and is cleared so the deferred work runs only once.
                        if (camera2CameraControl.b) {
                            Camera2CameraControlImpl camera2CameraControlImpl = camera2CameraControl.c;
                            ControlImplTask task = new ControlImplTask(camera2CameraControlImpl, 1);
                            camera2CameraControlImpl.c.execute(task);
                            camera2CameraControl.b = false;
                        }
                    } else {
                        // Going inactive cancels any completer still waiting for a tagged capture
                        // result, so its future does not hang, and clears g so CaptureListener
                        // cannot complete it afterwards.
                        CallbackToFutureAdapter.Completer completer = camera2CameraControl.g;
                        if (completer != null) {
                            AppHelpers.completeWithCancel("The camera control has became inactive.", completer);
                            camera2CameraControl.g = null;
                        }
                    }
                }
                return;
            }
            case 1: {
                MediaCodec mediaCodec = (MediaCodec) target;
                VideoCapture.Defaults defaults = VideoCapture.z;
                // A null codec or a false flag leaves the codec untouched.
                if (flag && mediaCodec != null) {
                    mediaCodec.release();
                }
                return;
            }
            default:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) target, flag);
                return;
        }
    }
}
