package sdk;

import android.os.Build;

/**
 * The API level of the device; null when it cannot be read.
 */
public final class SdkVersion {
    public static final Integer apiLevel = readApiLevel();

    private SdkVersion() {
    }

    private static Integer readApiLevel() {
        try {
            return Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (Throwable e) {
            return null;
        }
    }
}
