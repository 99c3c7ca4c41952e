// Stand-in for Huawei wisesecurity ucs HACapability (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.ucs.credential.outer;

import android.content.Context;

import app.event.EventData;

/** Receives the credential SDK's analytics events; the app supplies the implementation. */
public interface HACapability {
    void onEvent(Context context, String eventName, EventData eventData);

    /** Whether events are reported at all. */
    boolean isEnabled();
}
