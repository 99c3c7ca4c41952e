/*
 * One class serving four callbacks. As a visual transformation it returns the text as is, paired
 * with OffsetMapping.Companion.b. Its pooling-container release does nothing. As a CameraX preview
 * surface provider it builds a SurfaceTexture sized from request.b, wraps it in a Surface and
 * provides that. As an image listener it takes an image via reader.e() only to log and close it.
 */
package compose.android;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.customview.poolingcontainer.PoolingContainerListener;

public final class CameraSurfaceAdapter implements PoolingContainerListener, VisualTransformation, ImageReaderProxy.OnImageAvailableListener, Preview.SurfaceProvider {
    @Override
    public TransformedText filter(AnnotatedString it) {
        VisualTransformation.Companion companion = VisualTransformation.Companion.a;
        return new TransformedText(it, OffsetMapping.Companion.b);
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        // Texture name 0 is followed at once by detachFromGLContext, so the texture isn't left
        // attached to any OpenGL ES context.
        SurfaceTexture surface = new SurfaceTexture(0);
        surface.setDefaultBufferSize(request.b.getWidth(), request.b.getHeight());
        surface.detachFromGLContext();
        Surface surface2 = new Surface(surface);
        // Both the Surface and the SurfaceTexture behind it are passed to the result callback.
        request.provideSurface(surface2, CameraXExecutors.a(), new camera.SurfaceOutputCallback(surface2, surface));
    }

    @Override
    public void onImageAvailable(ImageReaderProxy reader) {
        ImageCapture.Defaults defaults = ImageCapture.H;
        // try-with-resources closes the acquired image right after logging it. An
        // IllegalStateException from acquiring is logged instead.
        try (ImageProxy imageProxy = reader.e()) {
            Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: " + imageProxy);
        } catch (IllegalStateException e) {
            Log.e("ImageCapture", "Failed to acquire latest image.", e);
        }
    }
}
