// Stand-in for Huawei AGConnect core (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.common.api;

import android.util.Log;

/** AGConnect's log helper; writes to the Android log. */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
