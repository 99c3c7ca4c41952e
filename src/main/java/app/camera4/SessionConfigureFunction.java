/*
 * Adapts a camera-session opener into one step of a future chain. The constructor stores the
 * opener, the camera device, the session configuration and the output list. When the chain runs
 * apply, all three stored values go to the opener's a method, and that call's future becomes the
 * step's result.
 */
package app.camera4;

import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.com7;
import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat;
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart;
import androidx.camera.core.impl.utils.futures.AsyncFunction;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class SessionConfigureFunction implements AsyncFunction {
  public final SessionConfigurationCompat sessionConfig;
  public final CameraDevice cameraDevice;
  public final List outputs;
  public final WaitForRepeatingRequestStart.OpenCaptureSession openSession;

  public SessionConfigureFunction(
    final com7 openSession,
    final CameraDevice cameraDevice,
    final SessionConfigurationCompat sessionConfig,
    final List outputs) {
    this.openSession = openSession;
    this.cameraDevice = cameraDevice;
    this.sessionConfig = sessionConfig;
    this.outputs = outputs;
  }
  
  /**
   * The chain's incoming value is ignored. The cast back to com7 cannot fail, because the
   * constructor accepts only a com7.
   */
  public final ListenableFuture apply(Object obj) {
    com7 session = (com7) this.openSession;
    return session.a(this.cameraDevice, this.sessionConfig, this.outputs);
  }
}
