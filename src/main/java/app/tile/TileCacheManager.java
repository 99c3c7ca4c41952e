/*
 * Stores a tile width and height, plus a cache path computed once at class load as "tileFile"
 * under the app's cache directory.
 */
package app.tile;

import device.DeviceUtils;

import app.log.Logger2;
import app.tilecache.TileCache;

import java.io.File;
import java.io.IOException;

public final class TileCacheManager {

    public static final String TILE_FILE_PATH;
    public final int width;
    public final int height;
    /**
     * Not set by the constructor.
     */
    public TileCache tileCache;

    static {
        String filePath = "";
        try {
            // If resolving the canonical path throws IOException, the error is logged and the path
            // stays empty.
            filePath = DeviceUtils.INSTANCE.requireContext().getCacheDir().getCanonicalPath() + File.separator + "tileFile";
        } catch (IOException e) {
            Logger2.error("TileCacheManager", "failed to get tile cache file path");
        }
        TILE_FILE_PATH = filePath;
    }

    public TileCacheManager(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
