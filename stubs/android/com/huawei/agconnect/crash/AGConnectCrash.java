// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash reporter entry point. The AGConnect crash service is unavailable here, so custom keys and
 * the user id are only kept in memory and logged; nothing is uploaded.
 */
public final class AGConnectCrash {
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    public final Map<String, String> customKeys = new LinkedHashMap<>();
    public String userId;

    private AGConnectCrash() {
    }

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.d("AGConnectCrash", "custom key " + key + " kept locally (service unavailable)");
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }
}
