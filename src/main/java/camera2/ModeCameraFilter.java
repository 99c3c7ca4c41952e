/*
 * A CameraX camera filter whose result depends on its fixed mode field; the only constructor sets
 * mode to 0, so filter returns the input list unchanged.
 */
package camera2;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraFilters;

import java.util.Collections;
import java.util.List;

public final class ModeCameraFilter implements CameraFilter {
    public final int mode;

    /**
     * Mode is final and is set only here, so every instance uses mode 0.
     */
    public ModeCameraFilter() {
        mode = 0;
    }

    // Mode 0 passes every camera through; any other mode passes none.
    @Override
    public final List<CameraInfo> filter(List<CameraInfo> input) {
        switch(mode) {
            case 0:
                CameraFilter cameraFilter = CameraFilters.ANY;
                return input;

            default:
                cameraFilter = CameraFilters.ANY;
                return Collections.emptyList();
        }
    }
}
