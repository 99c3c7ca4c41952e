// Stand-in for the Huawei HMS location Sdm plugin path holder (minified m6.do_; not served on Maven Central): only the members this app calls.
package m6;

import android.app.ActivityThread;
import android.app.Application;

/** Folder the libSdm plugin archive is saved to: files/libSdm/ of the application. */
public final class do_ {
    public static final String a;

    static {
        Application app = ActivityThread.currentApplication();
        a = (app == null ? "" : app.getFilesDir().getPath()) + "/libSdm/";
    }

    private do_() {
    }
}
