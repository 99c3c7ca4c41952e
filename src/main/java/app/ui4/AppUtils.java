package app.ui4;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileInputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import app.resources.ColorRes;
import geo.GeoPoint2;

/**
 * Small helpers of the ui layer: views and lists, link patterns, text and byte helpers, one
 * shared timer. Distinct from app.AppUtils.
 */
public final class AppUtils {

    /** Accepts every phone number match; Linkify's own filter drops short numbers. */
    public static final Linkify.MatchFilter phoneMatchFilter = (s, start, end) -> true;

    /** Build.VERSION.RELEASE, read once by the caller through readOsVersionRelease. */
    public static String osVersionRelease;

    private static Timer timer;
    private static Collator collator;

    private AppUtils() {
    }

    // ---- views

    /** The index in container of the child that holds view (itself or an ancestor), or -1. */
    public static int findChildIndex(View view, ViewGroup container) {
        return indexOf(view, container);
    }

    /** The index in group of the child that holds view (itself or an ancestor), or -1. */
    public static int indexOf(View view, ViewGroup group) {
        if (view == null || group == null) return -1;
        View child = view;
        ViewParent parent = child.getParent();
        while (parent != null && parent != group) {
            if (!(parent instanceof View)) return -1;
            child = (View) parent;
            parent = child.getParent();
        }
        return parent == null ? -1 : group.indexOfChild(child);
    }

    /** The list position of the row that holds view, or -1 when it is in no list. */
    public static int getPositionOf(View view) {
        View child = view;
        ViewParent parent = child == null ? null : child.getParent();
        while (parent instanceof View) {
            if (parent instanceof AdapterView) {
                return getPositionIn(child, (AdapterView) parent);
            }
            child = (View) parent;
            parent = child.getParent();
        }
        return -1;
    }

    /** The position in list of the row that holds target (a View), or -1. */
    public static int getPositionIn(Object target, AdapterView list) {
        if (!(target instanceof View) || list == null) return -1;
        try {
            return list.getPositionForView((View) target);
        } catch (Throwable e) {
            // The view may have been detached in between.
            return -1;
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Sets the text only when it differs; clearTag also drops the view's tag (a cached label). */
    public static void setButtonText(TextView view, CharSequence text, boolean clearTag) {
        if (!android.text.TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
        if (clearTag) {
            view.setTag(null);
        }
    }

    /** A tap on the prefix (e.g. "+7") puts the cursor at the end of its field. */
    public static void attachPrefix(TextView prefix, EditText field) {
        prefix.setOnClickListener(v -> {
            if (field.isEnabled()) {
                field.requestFocus();
                field.setSelection(field.length());
            }
        });
    }

    public static int getHighlightDarkColor(Context context) {
        return context.getColor(ColorRes.highlight_dark);
    }

    public static boolean isGpsEnabled(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable e) {
            return false;
        }
    }

    // ---- patterns

    public static Pattern emailPattern() {
        return Patterns.EMAIL_ADDRESS;
    }

    public static Pattern urlPattern() {
        return Patterns.WEB_URL;
    }

    /** The same as urlPattern: web addresses for Linkify. */
    public static Pattern webUrlPattern() {
        return Patterns.WEB_URL;
    }

    /** Shows the drawable resId in view; the view's own image tint (its layout's) colours it. */
    public static void setImageTinted(android.widget.ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static Pattern phonePattern() {
        return Patterns.PHONE;
    }

    // ---- text

    /** Compares names as people sort them (the default locale's collation). */
    public static synchronized int compareText(String a, String b) {
        if (collator == null) {
            collator = Collator.getInstance();
        }
        return collator.compare(a, b);
    }

    /** Number of decimal digits of value (its sign not counted); 0 has one. */
    public static int digitCount(long value) {
        long v = Math.abs(value);
        int n = 1;
        while (v >= 10) {
            v /= 10;
            n++;
        }
        return n;
    }

    /** Luhn check of the first length digits. */
    public static boolean isValidCardNumber(int length, String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = length - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (d < 0 || d > 9) return false;
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /** Lower-case hex of a digest. */
    public static String digestToString(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String readOsVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /** The Android release name of an API level (e.g. 26 gives "8.0"), or null if unknown. */
    public static String versionNameForSdk(int sdk) {
        switch (sdk) {
            case 16: return "4.1";
            case 17: return "4.2";
            case 18: return "4.3";
            case 19: return "4.4";
            case 21: return "5.0";
            case 22: return "5.1";
            case 23: return "6.0";
            case 24: return "7.0";
            case 25: return "7.1";
            case 26: return "8.0";
            case 27: return "8.1";
            case 28: return "9";
            case 32: return "12";
            default:
                // From 29 (Android 10) to 31 the release is the API level less 19; from 33 on, less 20.
                if (sdk >= 29 && sdk <= 31) return String.valueOf(sdk - 19);
                return sdk >= 33 && sdk <= 40 ? String.valueOf(sdk - 20) : null;
        }
    }

    /** The name of this process. */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) end++;
            return end > 0 ? new String(buf, 0, end) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Points of an order's ep / ep_to / ep_points text: "lat,lon" pairs separated by ';' (or
     * spaces). Unreadable pairs are skipped; no pairs give an empty array.
     */
    public static GeoPoint2[] parsePoints(String text) {
        ArrayList<GeoPoint2> points = new ArrayList<>();
        if (text != null) {
            for (String pair : text.split("[;\\s]+")) {
                int comma = pair.indexOf(',');
                if (comma <= 0) continue;
                try {
                    double lat = Double.parseDouble(pair.substring(0, comma).trim());
                    double lon = Double.parseDouble(pair.substring(comma + 1).trim());
                    points.add(new GeoPoint2(lat, lon));
                } catch (NumberFormatException ignored) {
                    // skipped
                }
            }
        }
        return points.isEmpty() ? GeoPoint2.EMPTY : points.toArray(new GeoPoint2[0]);
    }

    // ---- bits and bytes (records are little-endian, like their 64-bit time)

    /** Bits needed to hold value (0 for 0). */
    public static int bitsNeeded(int value) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }

    public static int bitsNeededLong(long value) {
        return 64 - Long.numberOfLeadingZeros(value);
    }

    public static int readInt32(int offset, byte[] buf) {
        return (buf[offset] & 0xff) | ((buf[offset + 1] & 0xff) << 8) | ((buf[offset + 2] & 0xff) << 16) | ((buf[offset + 3] & 0xff) << 24);
    }

    public static long readUInt32(byte[] buf, int offset) {
        return readInt32(offset, buf) & 0xffffffffL;
    }

    public static short readInt16(int offset, byte[] buf) {
        return (short) ((buf[offset] & 0xff) | ((buf[offset + 1] & 0xff) << 8));
    }

    /** Undoes the key the writer applied: the first length bytes XOR the key, repeated. */
    public static void decode(byte[] buf, int length, int keyLength, byte[] key) {
        if (key == null || keyLength <= 0) return;
        for (int i = 0; i < length; i++) {
            buf[i] ^= key[i % keyLength];
        }
    }

    // ---- timer

    /** Runs task on the shared timer after delay ms, then every period ms. */
    public static synchronized void scheduleTimer(TimerTask task, long delay, long period) {
        if (timer == null) {
            timer = new Timer("ui4-timer", true);
        }
        timer.schedule(task, delay, period);
    }

    /** Whether one of this app's screens is in the foreground now. */
    public static boolean isAppVisible(Context context) {
        android.app.ActivityManager manager =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return false;
        int pid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Drops cancelled tasks from the shared timer. */
    public static synchronized void clearTimers() {
        if (timer != null) {
            timer.purge();
        }
    }
}
