package util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.App;
import app.AppUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device identifiers and device facts sent with requests (NetInfo): IMEIs, IMSIs (cached by the
 * caller), serial, Android id, device name, memory sizes and the CDMA home MCC.
 */
public final class DeviceIds {

    /** BSSIDs Android reports when the real one is hidden or unknown; they are never sent. */
    public static final List<String> invalidBssids = Arrays.asList(
            "02:00:00:00:00:00", "00:00:00:00:00:00", "ff:ff:ff:ff:ff:ff");

    /** Ids made only of zeros, or a single repeated digit, are placeholders and not real ids. */
    public static final Matcher imsiFilter = Pattern.compile("0++|(\\d)\\1++").matcher("");

    /** IMSIs of the last lookup, kept until imsiCacheExpiry (elapsed realtime). */
    public static volatile String[] imsiCache;
    public static volatile long imsiCacheExpiry;

    /** The hidden TelephonyManager.getSubscriberId(int), found once by reflection. */
    public static volatile Method subscriberIdMethod;

    /** Read once by readDeviceName and cached by the caller. */
    public static volatile String deviceName;

    private DeviceIds() {
    }

    /**
     * True when {@code id} is a non-empty id that is not a placeholder per {@code filter} and, when
     * {@code prefix} is given, starts with it.
     */
    public static boolean isValidId(String id, Matcher filter, String prefix) {
        if (id == null || id.length() == 0 || id.charAt(0) == '-') {
            return false;
        }
        if (filter != null) {
            synchronized (filter) {
                if (filter.reset(id).matches()) {
                    return false;
                }
            }
        }
        return prefix == null || id.startsWith(prefix);
    }

    /** Every valid IMEI (one per slot, duplicates dropped), or null when there is none. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String[] getImeis(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return null;
            }
            java.util.ArrayList<String> list = new java.util.ArrayList<>();
            int count = Build.VERSION.SDK_INT >= 23 ? manager.getPhoneCount() : 1;
            for (int slot = 0; slot < count; slot++) {
                String id = Build.VERSION.SDK_INT >= 26 ? manager.getImei(slot)
                        : Build.VERSION.SDK_INT >= 23 ? manager.getDeviceId(slot) : manager.getDeviceId();
                if (isValidId(id, imsiFilter, null) && !list.contains(id)) {
                    list.add(id);
                }
            }
            return list.isEmpty() ? null : list.toArray(new String[0]);
        } catch (SecurityException e) {
            onPhonePermissionDenied();
        } catch (Throwable t) {
            AppUtils.recordException(t);
        }
        return null;
    }

    /** Posted to the main thread when reading phone ids failed for lack of the permission. */
    public static void onPhonePermissionDenied() {
        AppUtils.onPhonePermissionDenied();
    }

    /** The hardware serial, or "" when it is hidden or unknown. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        String serial = null;
        try {
            serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Throwable t) {
            // no READ_PHONE_STATE: the serial stays unknown
        }
        if (serial == null || Build.UNKNOWN.equals(serial)) {
            return "";
        }
        return serial;
    }

    /** Settings.Secure.ANDROID_ID, or "" when it cannot be read. */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Throwable t) {
            return "";
        }
    }

    /** The device's product name as Build reports it, or null. */
    public static String readDeviceName() {
        String name = Build.DEVICE;
        if (name == null || name.length() == 0) {
            name = Build.PRODUCT;
        }
        return name;
    }

    /** Fills {@code info} from ActivityManager; false when the service is not available. */
    public static boolean readMemoryInfo(Context context, ActivityManager.MemoryInfo info) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            manager.getMemoryInfo(info);
            return true;
        } catch (Throwable t) {
            AppUtils.recordException(t);
            return false;
        }
    }

    /** Appends a byte count in whole MiB, so 268435456 is written as 256. */
    public static void appendSize(long bytes, StringBuilder sb) {
        sb.append(bytes >> 20);
    }

    /** The MCC of the CDMA home operator (first three digits of its numeric code), or null. */
    public static String getCdmaMcc() {
        try {
            Context context = App.instance;
            if (context == null) {
                return null;
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager != null ? manager.getSimOperator() : null;
            if (operator == null || operator.length() < 3) {
                return null;
            }
            return operator.substring(0, 3);
        } catch (Throwable t) {
            return null;
        }
    }
}
