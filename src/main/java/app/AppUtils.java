package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;


import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Static helpers the whole app shares: error recording, the clock corrected by the server's time,
 * the last known locations, the settings kept in preferences, and the small shared caches.
 */
public final class AppUtils {
    private static final String TAG = "App";

    private AppUtils() {
    }

    /** The update source the server gave (profile update_url), passed to the update service. */
    public static volatile String updateUrl;

    /** The update notification's colour, resolved once by UpdateService (0 = not yet). */
    public static int notificationColor;

    // ---- Errors ---------------------------------------------------------------------------

    /** The errors recorded since the last crash report was built, newest last (at most 50). */
    public static final ArrayList<Throwable> recordedErrors = new ArrayList<>();

    /** Records an error: logs it and keeps it for the crash report. Never throws. */
    public static void recordException(Throwable t) {
        if (t == null) {
            return;
        }
        try {
            Log.w(TAG, "recorded", t);
        } catch (Throwable ignored) {
            // Logging must never be the cause of a second failure.
        }
        synchronized (recordedErrors) {
            if (recordedErrors.size() >= 50) {
                recordedErrors.remove(0);
            }
            recordedErrors.add(t);
        }
    }

    public static void logError(Throwable t) {
        recordException(t);
    }

    public static void logException(Throwable t) {
        recordException(t);
    }

    public static void reportError(Throwable t) {
        recordException(t);
    }

    public static void onApplicationException(Throwable t) {
        recordException(t);
    }

    // ---- Clock ----------------------------------------------------------------------------

    /** Server time minus device wall-clock time, in ms; set from the server's replies. */
    public static volatile long timeOffsetMs;

    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    public static long elapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    /** The server's wall-clock time in ms at the given elapsed-realtime instant. */
    public static long applyTimeOffset(long elapsed) {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsed + timeOffsetMs;
    }

    public static long getServerTime(long elapsed) {
        return applyTimeOffset(elapsed);
    }

    /** The server's wall-clock time in seconds at the given elapsed-realtime instant. */
    public static long getOffsetSeconds(long elapsed) {
        return applyTimeOffset(elapsed) / 1000L;
    }

    public static long currentTimeSeconds() {
        return getOffsetSeconds(SystemClock.elapsedRealtime());
    }

    public static long getCurrentTimeSeconds() {
        return currentTimeSeconds();
    }

    /** A server time in seconds as local wall-clock ms (for a Calendar or a date format). */
    public static long toLocalTime(long seconds) {
        return seconds * 1000L - timeOffsetMs;
    }

    // ---- Locations ------------------------------------------------------------------------

    /** A fix older than this is not used (ms of elapsed realtime). */
    public static final long LOCATION_MAX_AGE = 120000L;

    public static volatile Location gpsLocation;
    public static volatile Location networkLocation;
    public static volatile Location fusedLocation;
    public static LocationManager locationManager;
    /** Elapsed realtime of the last GPS, network and passive update requests; -1 when stopped. */
    public static long lastRequestTime2 = -1L;
    public static long cacheTime = -1L;
    public static long lastBootTime = -1L;
    public static long lastFixTime;

    private static long ageOf(Location location, long elapsed) {
        return elapsed - location.getElapsedRealtimeNanos() / 1000000L;
    }

    private static Location fresh(Location location, long elapsed) {
        return location != null && ageOf(location, elapsed) <= LOCATION_MAX_AGE ? location : null;
    }

    /** Keeps a new fix: GPS fixes and network fixes are kept apart. */
    public static void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            gpsLocation = location;
        } else if ("fused".equals(location.getProvider())) {
            fusedLocation = location;
        } else {
            networkLocation = location;
        }
    }

    /** Keeps the fix; false when there was none to keep. */
    public static boolean updateLocation(Location location, long elapsed) {
        onLocationChanged(location);
        return location != null;
    }

    /** The last GPS fix, or null when there is none or it is older than {@link #LOCATION_MAX_AGE}. */
    public static Location expireCachedLocation(long elapsed) {
        Location location = fresh(gpsLocation, elapsed);
        if (location == null) {
            gpsLocation = null;
        }
        return location;
    }

    public static Location getCachedGpsLocation(long elapsed) {
        return fresh(gpsLocation, elapsed);
    }

    public static Location lastGpsLocation(long elapsed) {
        return fresh(gpsLocation, elapsed);
    }

    public static Location getCachedNetworkLocation(long elapsed) {
        return fresh(networkLocation, elapsed);
    }

    public static Location lastNetworkLocation(long elapsed) {
        return fresh(networkLocation, elapsed);
    }

    public static Location getNetworkLocation(long elapsed) {
        return fresh(networkLocation, elapsed);
    }

    /** The last network fix, sent with requests next to the GPS one. */
    public static Location getLastFix(long elapsed) {
        return fresh(networkLocation, elapsed);
    }

    public static Location getCachedFusedLocation(long elapsed) {
        Location location = fresh(fusedLocation, elapsed);
        return location != null ? location : fresh(gpsLocation, elapsed);
    }

    /** The fix sent with requests: the fused one, else GPS; network fixes are sent apart. */
    public static Location getLocation(long elapsed) {
        return getCachedFusedLocation(elapsed);
    }

    /** True for a fix taken within the last two minutes of {@code time} (server ms) with a usable accuracy. */
    public static boolean isAccurateLocation(Location location, long time, boolean checkAccuracy) {
        if (location == null) {
            return false;
        }
        if (checkAccuracy && location.hasAccuracy() && location.getAccuracy() > 200f) {
            return false;
        }
        long fixTime = location.getTime() + timeOffsetMs;
        return Math.abs(time - fixTime) <= LOCATION_MAX_AGE;
    }

    public static boolean isLocationFresh(Location location, long time, boolean checkAccuracy) {
        return isAccurateLocation(location, time, checkAccuracy);
    }

    /** A copy of the fix with its time moved to now (the device clock may be behind the fix). */
    public static Location extrapolateLocation(Location location) {
        if (location == null) {
            return null;
        }
        Location copy = new Location(location);
        long now = System.currentTimeMillis();
        if (copy.getTime() > now) {
            copy.setTime(now);
        }
        return copy;
    }

    public static void stopGpsUpdates(LocationManager manager) {
        lastRequestTime2 = -1L;
    }

    /** Distance in metres between two points (WGS84 sphere). */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    // ---- Formats --------------------------------------------------------------------------

    private static NumberFormat priceFormat;
    private static NumberFormat coordinateFormat;
    private static NumberFormat bearingFormat;
    private static StringBuilder builderCache;

    /** Prices with no fraction digits and no grouping ("1500"). */
    public static synchronized NumberFormat getPriceFormat() {
        if (priceFormat == null) {
            priceFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        }
        return priceFormat;
    }

    /** Coordinates with six fraction digits and a '.' separator. */
    public static synchronized NumberFormat getCoordinateFormat() {
        if (coordinateFormat == null) {
            coordinateFormat = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));
        }
        return coordinateFormat;
    }

    public static synchronized NumberFormat getBearingFormat() {
        if (bearingFormat == null) {
            bearingFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        }
        return bearingFormat;
    }

    /** One StringBuilder for the main thread to reuse; callers clear it first. */
    public static StringBuilder getBuilderCache() {
        StringBuilder builder = builderCache;
        if (builder == null) {
            builder = builderCache = new StringBuilder();
        }
        return builder;
    }

    public static String base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    public static int toOpaqueColor(int rgb) {
        return rgb | 0xFF000000;
    }

    // ---- Shared state ---------------------------------------------------------------------

    /** The last order state the status poll delivered. */
    public static volatile Object currentOrderInfo; // app.model.OrderInfo (typed once that class compiles)

    public static Object getOrderInfo() {
        return currentOrderInfo;
    }

    /** Entries (messages seen, replies) waiting to go out with the next order request. */
    public static final ArrayList pendingEntries = new ArrayList();

    public static ArrayList getPendingEntries() {
        return pendingEntries;
    }

    private static final HashMap historyMap = new HashMap();

    /** Loaded images by key, kept while the app runs. */
    public static HashMap getHistoryMap() {
        return historyMap;
    }

    private static final ArrayList pointList = new ArrayList();

    /** The city list the server sent last (RouteGeometry items). */
    public static List getPointList() {
        return pointList;
    }

    private static final ArrayList dropList = new ArrayList();

    public static List getDropList() {
        return dropList;
    }

    /** The list kept under {@code key} in App.arrayCache, made on first use. */
    public static List getOrCreateList(String key) {
        HashMap cache = App.arrayCache;
        if (cache == null) {
            cache = App.arrayCache = new HashMap();
        }
        List list = (List) cache.get(key);
        if (list == null) {
            list = new ArrayList();
            cache.put(key, list);
        }
        return list;
    }

    /** Names seen as senders of chat messages, and the app's own numbers among them. */
    public static final Lazy<HashSet<String>> flagTraffic = LazyKt.lazy(HashSet::new);
    public static final Lazy<HashSet<String>> flagVoice = LazyKt.lazy(HashSet::new);
    public static final Lazy alarmSchedule = LazyKt.lazy(ArrayList::new);
    /** Attributes of the notification channels' sounds (NotificationChannelSpec): notification usage. */
    public static final Lazy audioAttributes = LazyKt.lazy(() -> new android.media.AudioAttributes.Builder()
            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION).build());

    public static WeakReference<Context> activityRef;
    public static WeakReference<Context> contextRef;

    public static volatile boolean isSyncing;
    public static File logDir;
    public static File cacheDir4;
    public static File cacheDir5;
    public static final AtomicBoolean running = new AtomicBoolean();
    public static final AtomicBoolean updatingAddress = new AtomicBoolean();
    public static final AtomicBoolean loadingRules = new AtomicBoolean();
    /** Set while the sound look-up after a storage change (StorageStateReceiver) runs. */
    public static volatile boolean cityLookupStarted;
    public static int colorCache = 64;
    public static String[] osmTileUrls;
    public static String[] osmDarkTileUrls;

    /** The device's stored uuid, Uri-encoded for requests. */
    public static volatile String uuid;
    public static volatile String uuidEncoded;

    // ---- Settings kept in preferences -----------------------------------------------------

    /** The store "data" that PrefsHelper also uses. */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** The session token saved at login, Uri-encoded; "" before the first login. */
    public static String resolveToken(Context context) {
        String token = App.yearLabel;
        if (token == null) {
            token = prefs(context).getString("token", "");
        }
        return token;
    }

    /**
     * The device id requests carry as uuid: read from the preferences, or made and saved on the
     * first call. Without direct access to the preferences a new id is kept for this process only.
     */
    public static synchronized String getDeviceId(Context context, boolean prefsAccessible) {
        String id = uuid;
        if (id != null) {
            return id;
        }
        if (prefsAccessible) {
            SharedPreferences p = prefs(context);
            id = p.getString("uuid", null);
            if (id == null || id.length() == 0) {
                id = java.util.UUID.randomUUID().toString();
                p.edit().putString("uuid", id).apply();
            }
        } else {
            id = java.util.UUID.randomUUID().toString();
        }
        uuid = id;
        uuidEncoded = android.net.Uri.encode(id);
        return id;
    }

    /**
     * The Android id and serial stay off the requests for a user who declined them in the given
     * setting slot (bit {@code slot} of the stored "drop_ids" mask).
     */
    public static boolean shouldDropId(int slot, Context context) {
        return (prefs(context).getInt("drop_ids", 0) & (1 << slot)) != 0;
    }

    /**
     * Reads which permissions of {@code order} (indexes into App.permissions) are still missing.
     * True when at least one is, so the caller asks for them before it sends the request.
     */
    public static boolean refreshPermissions(Context context, int[] order) {
        return checkPermissions(context, order) > 0;
    }

    /** The number of permissions that are not granted yet (see refreshPermissions). */
    public static int checkPermissions(Context context, int[] order, int requestCode, int flags) {
        return checkPermissions(context, order);
    }

    private static int checkPermissions(Context context, int[] order) {
        if (order == null || context == null) {
            return 0;
        }
        int missing = 0;
        for (int index : order) {
            String name = permissionName(index);
            if (name != null && context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                missing++;
            }
        }
        return missing;
    }

    private static String permissionName(int index) {
        switch (index) {
            case 0: return android.Manifest.permission.ACCESS_FINE_LOCATION;
            case 1: return android.Manifest.permission.ACCESS_COARSE_LOCATION;
            case 2: return android.Manifest.permission.READ_PHONE_STATE;
            case 3: return android.Manifest.permission.CAMERA;
            default: return null;
        }
    }

    /** Permissions found revoked while the app ran (see onPermissionDenied). */
    public static final HashSet<String> deniedPermissions = new HashSet<>();

    /** True when {@code permission} is granted to the app. */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A call failed with a SecurityException: the permission was revoked; it is noted and logged. */
    public static void onPermissionDenied(String permission) {
        if (permission == null) {
            return;
        }
        synchronized (deniedPermissions) {
            deniedPermissions.add(permission);
        }
        Log.w("AppUtils", "permission denied: " + permission);
    }

    /** Reading phone ids failed: READ_PHONE_STATE was revoked. */
    public static void onPhonePermissionDenied() {
        onPermissionDenied(android.Manifest.permission.READ_PHONE_STATE);
    }

    public static void clearStoredPath(Context context) {
        prefs(context).edit().remove("path").apply();
    }

    public static void setShowPhone(Context context, boolean show) {
        App.showPhoneSet = true;
        App.showPhonePref = show;
        prefs(context).edit().putBoolean("show_phone", show).apply();
    }

    public static void saveMapSetting(int setting, Context context) {
        App.mapSetting = setting;
        prefs(context).edit().putInt("map", setting).apply();
    }

    public static void setTextSize(Context context, float scale) {
        App.textSize = scale;
        prefs(context).edit().putFloat("text_size", scale).apply();
    }

    public static void applyLanguage(int language, Context context) {
        prefs(context).edit().putInt("language", language).apply();
    }

    /** Whether the theme mode (1 day, 2 night, 0 follow the system) gives a night theme now. */
    public static boolean isNightMode(int mode) {
        if (mode == 1) {
            return false;
        }
        if (mode == 2) {
            return true;
        }
        return isNightTheme();
    }

    public static boolean isNightTheme() {
        App instance = App.instance;
        if (instance == null) {
            return false;
        }
        int night = instance.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return night == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    public static void saveThemeSettings(Context context, boolean followSystem, int mode, boolean night) {
        App.autoLocation = followSystem;
        App.autoThemeMode = mode;
        App.nightMode = night;
        prefs(context).edit().putBoolean("auto_theme", followSystem).putInt("theme_mode", mode)
                .putBoolean("night", night).apply();
    }

    /**
     * Applies a login reply: keeps the session token (Uri-encoded as requests carry it), the phone
     * and the server's clock.
     */
    public static void applySettings(Context context, Object config, long phone, String token) {
        if (token != null && token.length() != 0) {
            App.sessionToken = token;
            App.yearLabel = android.net.Uri.encode(token);
        }
        if (phone != 0L) {
            App.storedPhone = phone;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (phone != 0L) {
            editor.putLong("phone", phone);
        }
        if (token != null) {
            editor.putString("token", App.yearLabel);
        }
        editor.apply();
    }

    /** Code 2 of a login reply: the server asks for the alarm step before it accepts the login. */
    public static void applyResponseData(Context context, boolean alarm) {
        alarmEnabled(context, alarm);
    }

    public static void alarmEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("alarm", enabled).apply();
    }

    public static File resolveOfflineDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Folder of the downloaded sounds: logDir once SoundDirLoader chose it, else base/sound. */
    public static File getMediaDir(Context context) {
        File dir = logDir;
        if (dir == null) {
            dir = new File(resolveOfflineDir(context), "sound");
            logDir = dir;
        }
        return dir;
    }

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".files";
    }

    /** Stops the driver service (logout, lessons finished without a login). */
    public static void shutdownService(Context context) {
        try {
            context.stopService(new Intent().setClassName(context, "service.DriverService"));
        } catch (Throwable t) {
            recordException(t);
        }
    }

    private static volatile boolean initialized;

    /** Reads the settings the screens need from the preferences, once per process. */
    public static void ensureInitialized() {
        if (initialized || App.instance == null) {
            return;
        }
        initialized = true;
        SharedPreferences p = prefs(App.instance);
        App.textSize = p.getFloat("text_size", 1f);
        App.autoLocation = p.getBoolean("auto_theme", true);
        App.autoThemeMode = p.getInt("theme_mode", 0);
        App.nightMode = p.getBoolean("night", false);
        App.showPhoneSet = p.contains("show_phone");
        App.showPhonePref = p.getBoolean("show_phone", false);
        App.mapSetting = p.getInt("map", 0);
    }

    public static void initialize() {
        ensureInitialized();
    }

    /** Counts of recent speed readings; a reset starts the count again at {@code value}. */
    public static int speedCounter;

    public static void resetSpeedCounter(int value) {
        speedCounter = value;
    }

    /** A cancel event for a view that must drop the gesture it was given. */
    public static MotionEvent createCancelEvent() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
    }

    /** Finishes the given activity; used where a screen ends the app's visible part. */
    public static void exitApp(Activity activity) {
        activity.finish();
    }

    // ---- Session --------------------------------------------------------------------------

    /** Set while a flagLogs run is posted (a screen was left); the run clears it. */
    public static boolean forceUpdate;

    /**
     * Posted 5 s after a screen is left: unless a screen has come back in the meantime, the
     * location requests stop, so no fixes are taken while the app is in the background.
     */
    public static final Lazy<Runnable> flagLogs = LazyKt.lazy(() -> () -> {
        forceUpdate = false;
        if (!App.active) {
            cacheTime = -1L;
            lastBootTime = -1L;
            stopGpsUpdates(locationManager);
            if (locationManager != null) {
                locationManager.removeUpdates(LOCATION_LISTENER);
            }
        }
    });

    /** Receives the fixes of the requests updateLocation(Context) starts. */
    private static final android.location.LocationListener LOCATION_LISTENER = new app.sound.GpsListener(0);

    /**
     * Starts the network and passive location requests (again), e.g. after the user turned the
     * location on; without the location permission nothing is requested.
     */
    public static void updateLocation(Context context) {
        LocationManager manager = locationManager;
        if (manager == null) {
            manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager = manager;
        }
        if (manager == null || context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        try {
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 0f, LOCATION_LISTENER,
                        android.os.Looper.getMainLooper());
                cacheTime = now;
            }
            manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0f, LOCATION_LISTENER,
                    android.os.Looper.getMainLooper());
            lastBootTime = now;
        } catch (RuntimeException e) {
            recordException(e);
        }
    }

    /** Drops the phone number and code the login screens kept while the user typed them. */
    public static void clearStoredText(Context context) {
        prefs(context).edit().remove("login_phone").remove("login_code").apply();
    }

    /** Keeps the time of the newest manager message shown, so it is not shown again. */
    public static void updateLatestManagerMessage(Context context, long timestamp) {
        App.latestManagerMessage = timestamp;
        prefs(context).edit().putLong("latest_manager_message", timestamp).apply();
    }

    /** Starts a new session after a login: the previous session's cached replies are dropped. */
    public static void resetSession(Context context, boolean keepOrders) {
        currentOrderInfo = null;
        synchronized (pendingEntries) {
            pendingEntries.clear();
        }
        if (!keepOrders) {
            App.jumpTargets = null;
            cancelReminders(context);
        }
    }

    /** Drops the order with this id from the pre-orders kept in App.jumpTargets. */
    public static void removeOrderById(Context context, String id) {
        Object[] orders = App.jumpTargets;
        if (orders == null || id == null) {
            return;
        }
        ArrayList<Object> kept = new ArrayList<>(orders.length);
        for (Object order : orders) {
            if (order != null && !id.equals(((app.model.OrderItem) order).id)) {
                kept.add(order);
            }
        }
        if (kept.size() != orders.length) {
            App.jumpTargets = kept.toArray(java.util.Arrays.copyOf(orders, 0));
        }
    }

    /** The reminder of a pre-order opens the overlay 30 minutes before the order's time. */
    private static final long REMINDER_LEAD_SECONDS = 1800L;

    private static android.app.PendingIntent reminderIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "activities.OverlayActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return android.app.PendingIntent.getActivity(context, 0, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets one alarm for the earliest reminder of the given pre-orders (orders flagged 0x4000000
     * want none); without such an order the alarm is cancelled.
     */
    public static void scheduleAlarm(Context context, Object[] orders) {
        long now = currentTimeSeconds();
        long next = Long.MAX_VALUE;
        if (orders != null) {
            for (Object o : orders) {
                app.model.OrderItem order = (app.model.OrderItem) o;
                if (order == null || (order.flags & 0x4000000L) != 0L || order.timestamp == 0L) {
                    continue;
                }
                long at = Math.max(now, order.timestamp - REMINDER_LEAD_SECONDS);
                if (order.timestamp > now && at < next) {
                    next = at;
                }
            }
        }
        if (next == Long.MAX_VALUE) {
            cancelReminders(context);
            return;
        }
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.set(android.app.AlarmManager.RTC_WAKEUP, toLocalTime(next), reminderIntent(context));
        }
    }

    /** Cancels the pre-order reminder scheduleAlarm set. */
    public static void cancelReminders(Context context) {
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.cancel(reminderIntent(context));
        }
    }

    /** The login has finished: the counters of failed attempts and the typed login data go. */
    public static void clearLoginState(Context context) {
        App.errorAttempts = 0;
        App.failureCount = 0;
        clearStoredText(context);
    }
}
