package sdm;

import java.io.File;

import env.AppContext;

/**
 * Where the SDM location library keeps its native file.
 */
public final class SdmPaths {
    public static final String filePath = AppContext.get() == null ? "libsdm.so"
            : new File(AppContext.get().getFilesDir(), "sdm/libsdm.so").getAbsolutePath();

    private SdmPaths() {
    }
}
