// Stand-in for the Huawei HMS location SDK SharedPreferences helper (minified x5.case_; not served on Maven Central): only the members this app calls.
package x5;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

/** Reads one named preferences file of the application; before the app starts it reads nothing. */
public class case_ {
    public final SharedPreferences prefs;

    public case_(String fileName) {
        Application app = ActivityThread.currentApplication();
        this.prefs = app == null ? null : app.getSharedPreferences(fileName, 0);
    }

    /** Long under key, 0 when absent. */
    public long a(String key) {
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    /** String under key, "" when absent. */
    public String b(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }
}
