package tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Location checks for the map screens.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the app holds the fine location permission. */
    public static boolean isLocationAllowed(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether GPS fixes can be had: the permission is held and the GPS provider is on. */
    public static boolean canUseGps(Context context) {
        return isLocationAllowed(context) && app.ui4.AppUtils.isGpsEnabled(context);
    }
}
