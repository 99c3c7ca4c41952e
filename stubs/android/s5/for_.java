// Stand-in for the Huawei HMS location SDK log utility (minified s5.for_; not served on Maven Central): only the members this app calls.
package s5;

import android.util.Log;

/** Location SDK logger; writes to the Android log. */
public final class for_ {
    private for_() {
    }

    public static void b(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void f(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
