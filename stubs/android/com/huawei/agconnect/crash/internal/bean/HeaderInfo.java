// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Application description attached to a crash event body. */
public final class HeaderInfo {
    public String packageName;
    public String appVersion;

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HeaderInfo build() {
            HeaderInfo info = new HeaderInfo();
            info.packageName = context.getPackageName();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info.packageName, 0);
                info.appVersion = packageInfo.versionName;
            } catch (Exception e) {
                // An unknown package leaves the version empty.
            }
            return info;
        }
    }
}
