// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.support.api.location.common;

import android.util.Log;

/** HMS location log helper; writes to the Android log. */
public final class HMSLocationLog {
    private HMSLocationLog() {
    }

    public static void e(String tag, String transactionId, String message) {
        Log.e(tag, transactionId + " " + message);
    }
}
