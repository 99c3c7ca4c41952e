// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.bean;

/** One user metadata key and value. */
public final class StatusInfo {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
