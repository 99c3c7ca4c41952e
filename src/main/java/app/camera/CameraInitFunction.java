/*
 * Adapts a CameraX instance to an AsyncFunction that ignores its input and returns that instance's
 * initialization future, so a future chain can go on once CameraX has finished initializing.
 */
package app.camera;

import androidx.camera.core.CameraX;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

public final class CameraInitFunction implements AsyncFunction {

    public CameraInitFunction(CameraX camera) {
        this.camera = camera;
    }

    public final CameraX camera;

    @Override
    public final ListenableFuture apply(Object p1) {
                return camera.getInitializeFuture();
    }
}
