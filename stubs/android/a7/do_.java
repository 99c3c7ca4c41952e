// Stand-in for the Huawei HMS location Vdr plugin path holder (minified a7.do_; not served on Maven Central): only the members this app calls.
package a7;

import android.app.ActivityThread;
import android.app.Application;

/** Folder the libVdr plugin archive is saved to: files/libVdr/ of the application. */
public final class do_ {
    public static final String a;

    static {
        Application app = ActivityThread.currentApplication();
        a = (app == null ? "" : app.getFilesDir().getPath()) + "/libVdr/";
    }

    private do_() {
    }
}
