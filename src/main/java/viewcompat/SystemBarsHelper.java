/*
 * Static one-line wrappers around platform calls for system-bar appearance and behavior, SDK
 * extension versions and historical process exit reasons.
 */
package viewcompat;

import android.app.ActivityManager;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class SystemBarsHelper {
    /**
     * setSystemBarsAppearance(value, mask) changes only the bits in the mask: value 0 with mask 8
     * clears light status bars, and the matching set call uses 8 and 8.
     */
    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setSwipeTransientBars(WindowInsetsController windowInsetsController) {
        // Behavior 2 lets the user reveal hidden bars with a swipe, and they show only for a short
        // time.
        windowInsetsController.setSystemBarsBehavior(2);
    }

    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static List getExitReasons(ActivityManager activityManager) {
        // A null package means the caller's own package, pid 0 means any process, and a limit of 0
        // returns every record kept.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // Mask 16 is the light navigation bars flag, so value 16 sets it and value 0, below,
        // clears it.
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static int getRExtensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }
}
