// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.chain;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** Data passed along a task chain: named values in a. */
public class do_ {
    public Map<String, Object> a = new HashMap<>();

    /** The value under key when it is a Parcelable, else null. */
    public Parcelable a(String key) {
        Object value = a.get(key);
        return value instanceof Parcelable ? (Parcelable) value : null;
    }
}
