package storage;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Folder of the map tile store's own files (counters, downloaded archives): files/sdm/ of the
 * application, with a trailing separator.
 */
public final class Storage {
    public static final String baseDir;

    static {
        Application app = ActivityThread.currentApplication();
        baseDir = (app == null ? "" : app.getFilesDir().getPath()) + "/sdm/";
    }

    private Storage() {
    }
}
