/*
 * Builds the Camera2 device surface manager for the camera framework. The generic entry point
 * casts the camera manager and copies the id set, then a second method constructs the manager and
 * turns a camera-unavailable failure into an initialization failure.
 */
package app.camera.provider;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2DeviceSurfaceManager;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SurfaceManagerProvider implements CameraDeviceSurfaceManager.Provider {
    @Override
    public final CameraDeviceSurfaceManager newInstance(Context context, Object cameraManager, Set<String> availableCameraIds) throws InitializationException {
        // The cast expects a CameraManagerCompat from the framework, and the new LinkedHashSet
        // keeps the iteration order of the given ids.
        return createSurfaceManager(context, (CameraManagerCompat) cameraManager, new LinkedHashSet<>(availableCameraIds));
    }

    public final Camera2DeviceSurfaceManager createSurfaceManager(Context context, CameraManagerCompat cameraManagerCompat, LinkedHashSet linkedHashSet) throws InitializationException {
        try {
            return new Camera2DeviceSurfaceManager(context, cameraManagerCompat, linkedHashSet);
        } catch (CameraUnavailableException e) {
            throw new InitializationException(e);
        }
    }
}
