package platform;

import android.os.Build;

/** The platform levels the code checks for. */
public final class Sdk {
    public static final boolean api23 = Build.VERSION.SDK_INT >= 23;
    public static final boolean api31 = Build.VERSION.SDK_INT >= 31;

    private Sdk() {
    }
}
