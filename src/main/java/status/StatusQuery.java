package status;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.Locale;

/**
 * The query of the status poll: the shared buffer the status loop fills, and the parts it appends
 * (time, auth, device, location, network, power). Values are Uri-encoded where they are text.
 */
public final class StatusQuery {
    /** The shared buffer of the status query; cleared before each use, main thread only. */
    public static final StringBuilder buffer = new StringBuilder(1024);
    /** elapsedRealtime before which a failed poll is not retried; 0 retries at once. */
    public static long retryTime;
    /** elapsedRealtime of the next sound check ("&_sound="). */
    public static long soundCheckTime;
    /** The Uri-encoded package name, once read. */
    public static String packageName;
    /** The app runs under a package name of its own. */
    public static boolean foreignPackage;
    /** The package name could not be read. */
    public static boolean unknownPackage;
    /** Status requests sent and not yet answered. */
    public static int pending;

    private StatusQuery() {
    }

    /** True while a status request is out. */
    public static boolean hasPending() {
        return pending > 0;
    }

    /** A status reply (or its failure) came back. */
    public static void answered() {
        if (pending > 0) {
            pending--;
        }
    }

    /** "&time=" the wall clock in seconds, and "&uptime=" the given elapsedRealtime in seconds. */
    public static void appendTime(long elapsed, StringBuilder out) {
        out.append("&time=").append(System.currentTimeMillis() / 1000L);
        out.append("&uptime=").append(elapsed / 1000L);
    }

    /**
     * The session: "&token=" when the status token is known, else "&fallback_token=" (the push
     * token the server can find the session by); then "&token_ver=".
     */
    public static void appendAuth(StringBuilder out, String token, String fallbackToken, int tokenVersion) {
        if (token != null && !token.isEmpty()) {
            out.append("&token=").append(Uri.encode(token));
        } else if (fallbackToken != null && !fallbackToken.isEmpty()) {
            out.append("&fallback_token=").append(Uri.encode(fallbackToken));
        }
        if (tokenVersion > 0) {
            out.append("&token_ver=").append(tokenVersion);
        }
    }

    /** "&device=brand/model/sdk" and the locale. */
    public static void appendDevice(Context context, StringBuilder out) {
        out.append("&device=").append(Uri.encode(Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT));
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (locale != null) {
            out.append("&locale=").append(Uri.encode(locale.toString()));
        }
    }

    /**
     * "&location=lat,lon,speed,bearing,radius,age_s" of the fix; an untrusted fix (not from GPS,
     * when mode asks for GPS) is sent as "&_location=". time is elapsedRealtime.
     */
    public static void appendLocation(StringBuilder out, Location location, int mode, boolean withAge, long time) {
        boolean trusted = mode <= 0 || "gps".equals(location.getProvider());
        out.append(trusted ? "&location=" : "&_location=");
        out.append(String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude()));
        out.append(',').append(Math.round(location.getSpeed() * 3.6f));
        out.append(',').append(Math.round(location.getBearing()));
        out.append(',').append(Math.round(location.getAccuracy()));
        if (withAge) {
            long age = (time - location.getElapsedRealtimeNanos() / 1000000L) / 1000L;
            out.append(',').append(Math.max(0L, age));
        }
    }

    /** "&network=" the type of the active network (wifi, mobile, none). */
    public static void appendNetwork(Context context, StringBuilder out) {
        String type = "none";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info != null && info.isConnected()) {
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : Uri.encode(info.getTypeName().toLowerCase(Locale.US));
            }
        } catch (RuntimeException e) {
            type = "unknown";
        }
        out.append("&network=").append(type);
    }

    /** "&power=" charging, power saving and idle state as flags ("c", "s", "i"), or "-". */
    public static void appendPowerState(StringBuilder out, Context context) {
        StringBuilder flags = new StringBuilder(3);
        try {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
                flags.append('c');
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                if (pm.isPowerSaveMode()) {
                    flags.append('s');
                }
                if (pm.isDeviceIdleMode()) {
                    flags.append('i');
                }
            }
        } catch (RuntimeException e) {
            // the state is simply not reported
        }
        out.append("&power=").append(flags.length() == 0 ? "-" : flags);
    }

    /** Whether a retry may start now. */
    public static boolean mayRetry() {
        return SystemClock.elapsedRealtime() >= retryTime;
    }
}
