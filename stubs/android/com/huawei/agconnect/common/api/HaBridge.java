// Stand-in for Huawei AGConnect core (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.common.api;

import android.os.Bundle;
import android.util.Log;

/**
 * Bridge to Huawei HiAnalytics. The analytics service is unavailable here, so task completions
 * handed to the bridge report nothing and are only logged. The task and holder arguments are the
 * app's task types, taken as Object.
 */
public final class HaBridge {
    public final String tag;

    public HaBridge(String tag) {
        this.tag = tag;
    }

    /** Completion of a sync started by bridge; callback is not called, as no sync took place. */
    public static void a(HaBridge bridge, HaSyncCallBack callback, Object task) {
        Log.i("HaBridge", "HiAnalytics unavailable, sync skipped: " + (bridge == null ? null : bridge.tag));
    }

    /** Completion of an enable/disable request; nothing is reported. */
    public static void b(Object holder, boolean enabled, Object task) {
        Log.i("HaBridge", "HiAnalytics unavailable, enabled=" + enabled + " not reported");
    }

    /** Completion of an event report; the event is dropped. */
    public static void e(String eventId, Bundle bundle, Object task) {
        Log.i("HaBridge", "HiAnalytics unavailable, event dropped: " + eventId);
    }
}
