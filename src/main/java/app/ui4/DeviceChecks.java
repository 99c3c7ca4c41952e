package app.ui4;

import android.os.Build;

import app.App;

/**
 * The device checks the driver is asked to fix (the diagnostics screen): check 0 is the permission
 * to draw over other apps, check 1 the extra pop-up permission of Xiaomi's MIUI, which only counts
 * on Xiaomi devices. ApiRequester.sendDiagnostics reports them to the server by name; it also takes
 * the User-Agent of every request from here.
 */
public abstract class DeviceChecks {

    /**
     * Per check: above 0 the check failed, 0 it could not be decided (also before it first ran),
     * below 0 it passed.
     */
    public static final int[] checkResults = new int[2];

    /** Per check: -2 or lower means the driver chose not to be reminded, so it is only reported. */
    public static final int[] checkLevels = new int[2];

    /** The Xiaomi check only applies on Xiaomi devices. */
    public static final boolean secondCheckEnabled = "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);

    private static final String[] names = {"overlay", "overlay_xiaomi"};

    /** The names the server knows the checks by, in check order. */
    public static String[] checkNames() {
        return names;
    }

    /**
     * The explanation shown under a check on the diagnostics screen: for the overlay check the
     * description formatted with the app's name, for the Xiaomi check its own text, else null.
     */
    public static CharSequence getDescription(int index, android.content.Context context) {
        switch (index) {
            case 0:
                return context.getString(app.resources.StringIds.DiagOverlayDescriptionFmt,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()));
            case 1:
                return context.getString(app.resources.StringIds.DiagOverlayXiaomiDescription);
            default:
                return null;
        }
    }

    /**
     * The platform's own agent followed by the app and its version, e.g. "Dalvik/2.1.0 (Linux; U;
     * Android 15; Pixel Build/AP3A) driver/1.0 (7)". Built once per process by ApiRequester.
     */
    public static String buildUserAgent() {
        String agent = System.getProperty("http.agent");
        StringBuilder sb = new StringBuilder(agent != null ? agent : "Android " + Build.VERSION.RELEASE);
        sb.append(" driver/").append(App.versionName).append(" (").append(App.versionCode).append(')');
        return sb.toString();
    }
}
