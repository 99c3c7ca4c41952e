// Stand-in for the Huawei HMS location TileStoreManager (minified r6.Int; not served on Maven Central): only the members this app calls.
package r6;

import android.app.ActivityThread;
import android.app.Application;

/** Holds the merged tile data; tile files live under c (files/sdmTile/ of the application). */
public class Int {
    public static final String c;

    static {
        Application app = ActivityThread.currentApplication();
        c = (app == null ? "" : app.getFilesDir().getPath()) + "/sdmTile/";
    }

    public for_ a_4;

    /** The text of tile file name (under c), or null when it is missing or unreadable. */
    public static String read(String name) {
        java.io.File file = new java.io.File(c + name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
