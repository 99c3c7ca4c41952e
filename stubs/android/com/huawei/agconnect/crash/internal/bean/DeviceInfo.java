// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;
import android.os.Build;

/** Device description attached to a crash event. */
public final class DeviceInfo {
    public String brand;
    public String model;
    public String osVersion;
    public int sdkInt;

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public DeviceInfo build() {
            DeviceInfo info = new DeviceInfo();
            info.brand = Build.BRAND;
            info.model = Build.MODEL;
            info.osVersion = Build.VERSION.RELEASE;
            info.sdkInt = Build.VERSION.SDK_INT;
            return info;
        }
    }
}
