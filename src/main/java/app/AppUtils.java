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

    /**
     * How many downloaded updates wait to be installed (a login waits while this is above 0). The
     * update service keeps the update it found in its "application updater" preferences
     * (BaseUpdateService.writeUpdateInfo) and downloads it into files/update. One is pending when
     * that version is neither this build's nor pendingUpdateId, and a file there has the recorded
     * size. None is pending while the camera was asked for or once the installer was started.
     */
    public static int updateDownloadCompletedIfActive(Context context, long pendingUpdateId, boolean cameraRequested, boolean installed) {
        if (cameraRequested || installed) return 0;
        int pending = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences("application updater", 0);
            long versionCode = prefs.getLong("actual version code", 0L);
            long fileSize = prefs.getLong("actual file size", 0L);
            if (versionCode == 0L || versionCode == pendingUpdateId || fileSize <= 0L) return 0;
            if (versionCode == context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode()) return 0;
            File[] files = new File(context.getFilesDir(), "update").listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.length() == fileSize) pending++;
                }
            }
        } catch (Throwable t) {
            recordException(t);
        }
        return pending;
    }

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
            // the error log the next status request carries (DispatchTask: App.errorEntries, report "b")
            if (App.errorEntries == null) App.errorEntries = new ArrayList();
            if (App.errorEntries.size() >= 50) App.errorEntries.remove(0);
            App.errorEntries.add(Log.getStackTraceString(t));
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

    /** The server's wall-clock time in ms now (fix ages, certificate dates, stored timestamps). */
    public static long getElapsedTime() {
        return applyTimeOffset(SystemClock.elapsedRealtime());
    }

    /** The NTP-checked wall-clock time in ms now, or 0 while no time server has answered. */
    public static long elapsedTime() {
        return app.ntp.NtpUtil.lastSyncTime == 0L ? 0L : now();
    }

    /** The server's wall-clock time in ms at the given elapsed-realtime instant. */
    public static long applyTimeOffset(long elapsed) {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsed + timeOffsetMs;
    }

    /** The server's wall-clock time in ms now (the time of the timed actions, FlushQueueJob). */
    public static long now() {
        return applyTimeOffset(SystemClock.elapsedRealtime());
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
    public static long gpsRequestTime = -1L;
    public static long networkRequestTime = -1L;
    public static long passiveRequestTime = -1L;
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
    public static Location getNetworkFix(long elapsed) {
        return fresh(networkLocation, elapsed);
    }

    /**
     * LocationTracker's verdict on a GPS fix: an accurate fix that jumped (or came during the hold
     * after a jump) is kept as App.jumpLocation until a request has reported it (RegisterCallback
     * clears it); other fixes leave it. networkFix and time are the tracker's (a guess: the
     * callers show no other use).
     */
    public static void updateRouteFlag(boolean jumped, Location location, Location networkFix, long time) {
        if (jumped) {
            App.jumpLocation = location;
        }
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
        gpsRequestTime = -1L;
    }

    /**
     * The point distance metres from (lat, lon) in the direction bearing (degrees clockwise from
     * north), on a sphere of the earth's mean radius: result.x gets its latitude, result.y its
     * longitude.
     */
    public static void computeDestination(double lat, double lon, double distance, double bearing,
                                          app.model.Point2D result) {
        double angular = distance / 6371008.8;
        double phi1 = Math.toRadians(lat);
        double lambda1 = Math.toRadians(lon);
        double theta = Math.toRadians(bearing);
        double phi2 = Math.asin(Math.sin(phi1) * Math.cos(angular)
                + Math.cos(phi1) * Math.sin(angular) * Math.cos(theta));
        double lambda2 = lambda1 + Math.atan2(Math.sin(theta) * Math.sin(angular) * Math.cos(phi1),
                Math.cos(angular) - Math.sin(phi1) * Math.sin(phi2));
        result.x = Math.toDegrees(phi2);
        result.y = Math.toDegrees(lambda2);
    }

    /** Distance in metres between two points (WGS84 sphere). */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    // ---- Formats --------------------------------------------------------------------------

    private static NumberFormat coordinateFormat;
    private static NumberFormat bearingFormat;
    private static StringBuilder builderCache;

    /** The navigators' format of the route's coordinates: getCoordinateFormat. */
    public static NumberFormat getNavigatorCoordinateFormat() {
        return getCoordinateFormat();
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

    private static final app.model.OrderInfo EMPTY_ORDER_INFO = new app.model.OrderInfo();

    /** The last order state the status poll delivered. */
    public static volatile app.model.OrderInfo currentOrderInfo;

    /** The current order state; an empty one (no order) before the first status arrived. */
    public static app.model.OrderInfo getOrderInfo() {
        app.model.OrderInfo info = currentOrderInfo;
        return info != null ? info : EMPTY_ORDER_INFO;
    }

    /** Entries (messages seen, replies) waiting to go out with the next order request. */
    public static final ArrayList<app.model.TimedString> pendingEntries = new ArrayList<>();

    public static ArrayList<app.model.TimedString> getPendingEntries() {
        return pendingEntries;
    }

    /**
     * The bits of App.replaceMask (the addresses kept in the notepad, which are fixed rather than
     * replaced) for an order of count addresses: bit i for address i.
     */
    public static int editableMask(int count) {
        return count >= 32 ? App.replaceMask : App.replaceMask & ((1 << count) - 1);
    }

    private static final java.util.LinkedHashMap historyMap = new java.util.LinkedHashMap();

    /** Loaded images by key, kept while the app runs (a PendingDrawable while one loads). */
    public static java.util.LinkedHashMap getHistoryMap() {
        return historyMap;
    }

    private static final ArrayList<app.model.CarBrand> carBrands = new ArrayList<>();

    /** The car brands with their models (bundled, then as the server sends them), sorted by name. */
    public static ArrayList<app.model.CarBrand> getCarBrands() {
        return carBrands;
    }

    /** The car colour names the car form offers; built by the form on first use, null before. */
    public static String[] carColorNames;

    private static final ArrayList pointList = new ArrayList();

    /** The city list the server sent last (RouteGeometry items). */
    /** The driver's own name as the server last sent it (my_name); the caller also stores it in prefs. */
    public static volatile String myName;

    public static void updateMyName(android.content.Context context, String name) {
        myName = name;
    }

    /** Marks now (elapsed realtime) as the start of a new attempt; ActivityResultCallback compares against it. */
    public static void markStartTime() {
        App.startTimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * The connection is to be checked now: the times before which the connection check and the
     * network alert wait (BaseActivity2) are brought back to now when they lie ahead.
     */
    public static void clampTimestamps() {
        long now = SystemClock.elapsedRealtime();
        activities.BaseActivity2.nextCheckTime = Math.min(activities.BaseActivity2.nextCheckTime, now);
        activities.BaseActivity2.nextNetworkAlertTime = Math.min(activities.BaseActivity2.nextNetworkAlertTime, now);
    }

    public static List<app.model.RouteGeometry> getPointList() {
        return pointList;
    }

    private static final android.util.ArrayMap<String, app.ui4.DraftEntry> cacheMap = new android.util.ArrayMap<>();

    /** The rooms list's kept texts by room id (DraftEntry), while the app runs. */
    public static android.util.ArrayMap<String, app.ui4.DraftEntry> getCacheMap() {
        return cacheMap;
    }

    private static final ArrayList dropList = new ArrayList();

    public static List getDropList() {
        return dropList;
    }

    /**
     * Whether screens that show the service's queued entries leave out the support room's
     * ("MANAGER") ones: those belong to the support chat, which shows them itself.
     */
    public static boolean needsEntryFilter(Context context) {
        return true;
    }

    /** The list kept under {@code key} in App.unconfirmedMessages, made on first use. */
    public static List getOrCreateList(String key) {
        HashMap cache = App.unconfirmedMessages;
        if (cache == null) {
            cache = App.unconfirmedMessages = new HashMap();
        }
        List list = (List) cache.get(key);
        if (list == null) {
            list = new ArrayList();
            cache.put(key, list);
        }
        return list;
    }

    /** Names seen as senders of chat messages, and the app's own numbers among them. */
    /** The registration nickname lists by city id, each loaded once (NicknameLoader). */
    public static final Lazy<android.util.SparseArray<java.util.ArrayList<String>>> nicknameLists = LazyKt.lazy(android.util.SparseArray::new);
    public static final Lazy<HashSet<String>> flagTraffic = LazyKt.lazy(HashSet::new);
    public static final Lazy<HashSet<String>> flagVoice = LazyKt.lazy(HashSet::new);
    /** Held while flagVoice is read or changed; the set is shared between threads. */
    public static final Lazy<Object> flagVoiceLock = LazyKt.lazy(Object::new);
    public static final Lazy alarmSchedule = LazyKt.lazy(ArrayList::new);
    /** Attributes of the notification channels' sounds (NotificationChannelSpec): notification usage. */
    public static final Lazy audioAttributes = LazyKt.lazy(() -> new android.media.AudioAttributes.Builder()
            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION).build());

    public static WeakReference<Context> activityRef;
    public static WeakReference<Context> contextRef;

    public static volatile boolean isSyncing;
    public static File soundDir;
    public static File imagesDir;
    public static File graphHopperDir;
    public static final AtomicBoolean running = new AtomicBoolean();
    public static final AtomicBoolean updatingAddress = new AtomicBoolean();
    public static final AtomicBoolean loadingRules = new AtomicBoolean();
    /** Set while the cache clean-up after a storage change (StorageStateReceiver, CacheCleanup) runs. */
    public static volatile boolean cacheCleanupRunning;
    public static int drawableCacheLimit = 64;
    public static String[] osmTileUrls;
    /** The login config's rules_url: the rules pages are rulesUrl + page + ".json.gz". */
    public static String rulesUrl;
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

    /**
     * The version of the public offer the driver must confirm: the offer URL the server sent with
     * the profile (MessengerActivity.userLogin), "" while none is known.
     */
    public static String offerVersion(Context context) {
        String url = app.ui.MessengerActivity.userLogin;
        return url != null ? url : "";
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

    /** The permission behind an index of App.permissions (0 fine location ... 3 camera), or null. */
    public static String permissionName(int index) {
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
        App.showPhoneSet = App.phoneVisibilityKnown = App.phoneChoiceSaved = true;
        App.showPhonePref = App.showPhone = App.showPhoneToClient = show;
        prefs(context).edit().putBoolean("show_phone", show).apply();
    }

    /** Keeps how order areas are shown (App.areas bits, see AreasPreferenceActivity). */
    public static void saveAreas(int areas, Context context) {
        App.areas = areas;
        prefs(context).edit().putInt("areas", areas).apply();
    }

    public static void saveMapSetting(int setting, Context context) {
        App.mapMode = setting;
        prefs(context).edit().putInt("map", setting).apply();
    }

    public static void setTextSize(Context context, float scale) {
        App.textSize = scale;
        prefs(context).edit().putFloat("text_size", scale).apply();
    }

    /** The chosen navigator app (its sortOrder, 0 none), which the preferences and the login's nav= read (App.navigatorChoice). */
    public static void saveNavigator(int navigator, Context context) {
        App.navigatorChoice = navigator;
        prefs(context).edit().putInt("en", navigator).apply();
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

    /** Keeps the night flag the system theme now gives (theme mode 2 follows it). */
    public static void saveNightTheme(Context context, boolean night) {
        App.nightMode = night;
        prefs(context).edit().putBoolean("night", night).apply();
    }

    /**
     * The store was opened (for an install of the update when {@code installRequested}): the
     * in-app update check waits an hour, so it does not offer the same update again meanwhile.
     */
    public static void pauseUpdates(Context context, boolean installRequested) {
        activities.ActivityState.nextUpdateCheck = SystemClock.elapsedRealtime() + 3600000L;
    }

    public static void saveThemeSettings(Context context, boolean followSystem, int mode, boolean night) {
        App.autoTheme = followSystem;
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
            // a session starts: the status loop polls within 3 h of it (DispatchTask kind 19)
            App.sessionTime = android.os.SystemClock.elapsedRealtime();
        }
        if (phone != 0L) {
            App.storedPhone = phone;
            App.phone = phone;
            App.lastFlag = true; // the phone is known: the profile shows it, the preferences its group
        }
        if (config instanceof app.model.AppConfig) {
            // the rules: where their pages are and their version (the rules screens' tag)
            app.model.AppConfig appConfig = (app.model.AppConfig) config;
            rulesUrl = appConfig.rulesUrl;
            App.lastBalanceTime = appConfig.rules;
            App.rulesToAccept = appConfig.showRules; // the rules to accept (DriverService.requestPendingRules)
            App.allowChat = appConfig.allowChat != 0; // the drivers' chat (ChatActivity closes without it)
            // what the account may use (premium bits: 2 balance, 4 payments, ...), the ads board's
            // categories, the city (address search) and where updates come from
            App.premium = appConfig.premium;
            // the ads board's level (below 2 the driver only reads; 2 and up adds, publishes and prolongs ads)
            App.adsCount = App.accessLevel = App.userLevel = appConfig.ads;
            // the currency prices and sums are shown in (read as App.currency and App.emptyText, after an
            // ad's price as App.currencySymbol and App.zoneLabel, after an extra price as App.unitSuffix)
            if (appConfig.currency != null) App.currency = App.emptyText = App.currencySymbol = App.zoneLabel = App.unitSuffix = appConfig.currency;
            // the account's flags (profile rows: 1 Sberbank, 0x400 services and options, 0x800 SBP;
            // 8 hides the price markup) and whether documents may be uploaded (profile's last row)
            App.uploadCount = appConfig.flags;
            App.tariffRulesFlag = appConfig.allowDocuments != 0;
            if (appConfig.city != null) App.cityId = appConfig.city.id;
            if (appConfig.city != null && appConfig.city.lat != 0.0) { App.cityLat = appConfig.city.lat; App.cityLon = appConfig.city.lon; }
            // the city's name, which the address search cuts out of a query, and the city among the
            // cities (the nearest search's, filled otherwise only by the registration's list)
            if (appConfig.city != null) App.networkName = appConfig.city.name;
            if (appConfig.city != null && pointList.isEmpty()) pointList.add(new app.model.RouteGeometry(appConfig.city.id, appConfig.city.name, appConfig.city.lat, appConfig.city.lon));
            App.gpsMaxRadius = appConfig.gpsMaxRadius; // the accuracy a first GPS fix needs (LocationTracker)
            // the statistics entry's and screen's name, the receipt's title, an order's type when it names
            // none, the order options, the route's near and stale values, the cities sharing the address data
            App.driveStatistics = App.statisticsTitle = appConfig.defaultDriveStatistics;
            App.defaultReceipt = appConfig.defaultReceipt;
            App.orderType = appConfig.defaultOrderType;
            App.serviceList = appConfig.orderOptions;
            App.nearRadius = appConfig.near;
            App.staleTimeout = appConfig.stale;
            App.sameDbCities = appConfig.sameDbCities;
            // the public offer (the preferences' last group and its page), the bank card's lowest API
            // level, the map's tile addresses and the balance entry's title (premium bits 2, 4, 0x80)
            App.accountId = App.publicOfferUrl = appConfig.offerUrl;
            App.pushPortFlag = appConfig.bankCardApi;
            osmTileUrls = appConfig.osmTilesUrls;
            osmDarkTileUrls = appConfig.osmTilesDarkUrls;
            App.balanceFlags = appConfig.premium;
            // the extra prices an order can take (AddPricesActivity) and the passenger review's tags
            App.addPriceKinds = appConfig.addPrices;
            App.widgets = appConfig.negative;
            App.vehicles = appConfig.positive;
            App.alertConfig = appConfig.banner; // the main screen's banner (ImageLoadTask; its file kept by CacheCleanup)
            if (appConfig.updateUrl != null && appConfig.updateUrl.length() != 0) updateUrl = appConfig.updateUrl;
            // the session's sound set by id (its files beside the server's requests); the service
            // downloads what is missing (CacheVerifierKt.syncSounds)
            if (appConfig.sounds != null) {
                HashMap sounds = new HashMap();
                for (app.model.FileInfo sound : appConfig.sounds) if (sound != null && sound.id != null) sounds.put(sound.id, sound);
                App.sessionSounds = sounds;
            }
            // the clock from the session's time servers (none given: left as it is)
            if (appConfig.ntpHosts != null && appConfig.ntpHosts.length != 0) {
                app.ntp.NtpUtil.sync(context, appConfig.ntpHosts);
            }
            // the session's own push channel (UdpPushThread to push_host:push_port), started
            // through PushService
            if (appConfig.pushHost != null && appConfig.pushHost.length() != 0 && appConfig.pushPort > 0
                    && token != null && token.length() != 0) {
                app.push.PushNotifier.lastToken = token;
                app.push.PushNotifier.pushHost = appConfig.pushHost;
                App.pushPort = appConfig.pushPort;
                App.pushReauth = appConfig.pushReauth;
                try {
                    context.startService(new android.content.Intent(context, push.PushService.class));
                } catch (Throwable t) {
                    recordException(t);
                }
            }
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

    /** The same step for the service's own login (DriverCallback, code 2). */
    public static void applyAlarm(Context context, boolean alarm) {
        applyResponseData(context, alarm);
    }

    public static void alarmEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("alarm", enabled).apply();
    }

    public static File resolveOfflineDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Deletes the files in dir (and below) untouched for seven days, e.g. an unfinished ad's photos. */
    public static void cleanOldFiles(File dir) {
        deleteOldFiles(dir, true);
    }

    /**
     * Deletes the files directly in dir that are seven days old or older (by the absolute age, so
     * files stamped in the future expire too); with recursive the subfolders are cleaned as well.
     */
    public static void deleteOldFiles(File dir, boolean recursive) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) return;
        long now = System.currentTimeMillis();
        for (File child : children) {
            try {
                if (child.isDirectory()) {
                    if (recursive) deleteOldFiles(child, true);
                } else if (Math.abs(now - child.lastModified()) >= 604800000L) {
                    child.delete();
                }
            } catch (Throwable t) {
                recordException(t);
            }
        }
    }

    /** Folder of the downloaded sounds: soundDir once SoundDirLoader chose it, else base/sound. */
    public static File getMediaDir(Context context) {
        File dir = soundDir;
        if (dir == null) {
            dir = new File(resolveOfflineDir(context), "sound");
            soundDir = dir;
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
        App.autoTheme = p.getBoolean("auto_theme", true);
        App.autoThemeMode = p.getInt("theme_mode", 0);
        App.nightMode = p.getBoolean("night", false);
        App.showPhoneSet = p.contains("show_phone");
        App.showPhonePref = p.getBoolean("show_phone", false);
        App.phoneVisibilityKnown = App.phoneChoiceSaved = App.showPhoneSet; // the same choice, as the status and the login dialog read it
        App.showPhone = App.showPhoneToClient = App.showPhonePref;
        App.locationTimeOffset = App.timeOffset = App.gpsTimeOffset = p.getLong("location_time_offset", 0L); // LocationTracker keeps it
        App.mapMode = p.getInt("map", 0);
        App.navigatorChoice = p.getInt("en", 0);
        App.areas = p.getInt("areas", App.areas);
        App.lastSeenMessageId = p.getLong("lscm", 0L);
        App.latestManagerMessage = p.getLong("latest_manager_message", 0L);
        App.lessons = p.getLong("lessons", App.lessons); // the lessons done (LoginLessonsActivity keeps them with PrefsHelper.putLongPref)
        // the switches of the preferences screen that the login sends up (ApiRequester.buildAuthQuery)
        App.keepScreenOn = p.getBoolean("keep_screen_on", App.keepScreenOn);
        App.vibrate = p.getBoolean("vibrate", App.vibrate);
        App.newOrdersWindows = p.getBoolean("new_orders_windows", true);
        App.mapSaving = p.getBoolean("map_saving", App.mapSaving);
        // the rest the preferences screen keeps (ResourceKind kind 6); "amp" and "pmm" are stored (as 0)
        // only while off, "no_anim" (as 1) only while on, "sounds" only when not the default stream
        App.ampEnabled = p.getInt("amp", 1) != 0;
        App.pmm = p.getInt("pmm", 1) != 0;
        App.noAnimations = p.getInt("no_anim", 0) != 0;
        App.navigateNorth = p.getBoolean("navigate_north", App.navigateNorth);
        App.ordersSound = p.getBoolean("orders_sound", App.ordersSound);
        App.updateOnlyManual = p.getBoolean("update_only_manual", App.updateOnlyManual);
        App.sounds = p.getInt("sounds", App.sounds);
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

    /** Receive the fixes of the network and passive requests updateLocation(Context) starts. */
    private static final android.location.LocationListener NETWORK_LISTENER = new app.sound.GpsListener(0);
    private static final android.location.LocationListener PASSIVE_LISTENER = new app.sound.GpsListener(0);

    /** Cleared when the ads timestamps were handed over (TimestampPicker). */
    public static volatile boolean adsRequestStarted;
    /** Elapsed realtime until which the last seen state holds (0: none). */
    public static long lastSeenTime;
    /** Elapsed realtime before which no new speed reading is taken. */
    public static long lastSpeedTime;
    /** The last location samples (PlateKind, at most 5) LocationTracker keeps. */
    public static final ArrayList pendingList = new ArrayList();
    /** The store hint posted last (ReviewHintTask); it clears the slot when it runs. */
    public static Runnable pendingReviewHint;

    /**
     * The text that asks for the missing permissions (indexes into App.permissions): the start,
     * then their names joined by the delimiter, the last one by the "and" text. layout is the
     * screen's layout flag; the text is the same for both layouts.
     */
    public static String buildPermissionHint(Context context, int layout, int[] permissions, android.content.res.Resources res) {
        ArrayList<String> names = new ArrayList<>();
        for (int index : permissions) {
            int nameId = index <= 1 ? app.resources.StringIds.PermissionLocation
                    : index == 2 ? app.resources.StringIds.PermissionPhone : app.resources.StringIds.PermissionCamera;
            String name = res.getString(nameId);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        StringBuilder sb = new StringBuilder(res.getString(app.resources.StringIds.DialogPermissionsHintStart));
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append(res.getString(i == names.size() - 1 ? app.resources.StringIds.DialogPermissionsHintMid
                        : app.resources.StringIds.DialogPermissionsHintDelim));
            }
            sb.append(names.get(i));
        }
        return sb.toString();
    }

    /** Whether the device has a network, so that a connection check can reach the server. */
    public static boolean canCheckConnection() {
        App instance = App.instance;
        if (instance == null) {
            return false;
        }
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.getActiveNetwork() != null;
    }

    /** GPS switched off (0) or on (1) by the user: kept as App.gpsState for the screens. */
    public static void setGpsSwitchState(int mode) {
        App.gpsState = mode;
    }

    /**
     * Stops the sound of a SoundManager event (2, 5 and 11 are the order sounds); OrderRequestTask
     * stops 2 and 11 when the order was taken away (a guess from the event numbers).
     */
    public static void setSensorMode(int event) {
        app.sound.SoundManager player = App.soundPlayer;
        if (player != null) {
            player.stopSoundEvent(event);
        }
    }

    /** Folders the sound and database loaders chose (DbDirLoader, ExternalDbDirJob). */
    public static File dbDir;
    public static File externalDbDir;

    /** Set while a stopLocationTask run is posted (a screen was left); the run clears it. */
    public static boolean stopLocationPosted;

    /**
     * Posted 5 s after a screen is left: unless the app is in the foreground again, the location
     * requests stop (TaskRunner2 1), so no fixes are taken while the app is in the background.
     */
    public static final Lazy<Runnable> stopLocationTask = LazyKt.lazy(() -> () -> {
        stopLocationPosted = false;
        App instance = App.instance;
        if (instance == null || !app.ui4.AppUtils.isAppVisible(instance)) {
            new app.sound.TaskRunner2(1).run();
        }
    });

    public static void stopNetworkUpdates(LocationManager manager) {
        networkRequestTime = -1L;
        manager.removeUpdates(NETWORK_LISTENER);
    }

    public static void stopPassiveUpdates(LocationManager manager) {
        passiveRequestTime = -1L;
        manager.removeUpdates(PASSIVE_LISTENER);
    }

    /** Stops the GPS requests of the tracker. */
    public static void removeListener(LocationManager manager, android.location.LocationListener listener) {
        manager.removeUpdates(listener);
    }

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
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 0f, NETWORK_LISTENER,
                        android.os.Looper.getMainLooper());
                networkRequestTime = now;
            }
            manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0f, PASSIVE_LISTENER,
                    android.os.Looper.getMainLooper());
            passiveRequestTime = now;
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
            App.savedPreorders = null;
            cancelReminders(context);
        }
    }

    /** Drops the order with this id from the pre-orders kept in App.savedPreorders. */
    public static void removeOrderById(Context context, String id) {
        app.model.OrderItem[] orders = App.savedPreorders;
        if (orders == null || id == null) {
            return;
        }
        ArrayList<app.model.OrderItem> kept = new ArrayList<>(orders.length);
        for (app.model.OrderItem order : orders) {
            if (order != null && !id.equals(order.id)) {
                kept.add(order);
            }
        }
        if (kept.size() != orders.length) {
            App.savedPreorders = kept.toArray(new app.model.OrderItem[0]);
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
    public static void scheduleAlarm(Context context, app.model.OrderItem[] orders) {
        long now = currentTimeSeconds();
        long next = Long.MAX_VALUE;
        if (orders != null) {
            for (app.model.OrderItem order : orders) {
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

    /**
     * The reminder to finish a registration: a day after a registration step the register screen
     * opens again (as reminderIntent does for pre-orders); cancel drops a pending one.
     */
    public static void scheduleReminder(Context context, boolean cancel) {
        Intent intent = new Intent().setClassName(context, "activities.RegisterActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.app.PendingIntent reminder = android.app.PendingIntent.getActivity(context, 1, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            return;
        }
        if (cancel) {
            alarms.cancel(reminder);
        } else {
            alarms.set(android.app.AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, reminder);
        }
    }

    /** Cancels the pre-order reminder scheduleAlarm set. */
    public static void cancelReminders(Context context) {
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.cancel(reminderIntent(context));
        }
    }

    /** Keeps the id of the newest message the overlay has seen, so it is not shown again. */
    public static void saveLastSeenMessageId(Context context, long messageId) {
        App.lastSeenMessageId = messageId;
        prefs(context).edit().putLong("lscm", messageId).apply();
    }

    /** Reads the pre-orders savePreorders() kept (none: an empty list), after the process was restarted. */
    public static void restorePreorders(Context context) {
        String json = prefs(context).getString("preorders", null);
        app.model.OrderItem[] orders = null;
        if (json != null) {
            try {
                orders = App.gson.fromJson(json, app.model.OrderItem[].class);
            } catch (RuntimeException e) {
                recordException(e);
            }
        }
        App.savedPreorders = orders != null ? orders : new app.model.OrderItem[0];
    }

    /** Keeps the pre-orders (App.savedPreorders) in the preferences for restorePreorders. */
    public static void savePreorders() {
        App app = App.instance;
        if (app == null) {
            return;
        }
        app.model.OrderItem[] orders = App.savedPreorders;
        SharedPreferences.Editor editor = prefs(app).edit();
        if (orders == null) {
            editor.remove("preorders");
        } else {
            editor.putString("preorders", App.gson.toJson(orders));
        }
        editor.apply();
    }

    /** The login has finished: the counters of failed attempts and the typed login data go. */
    public static void clearLoginState(Context context) {
        App.errorAttempts = 0;
        App.failureCount = 0;
        clearStoredText(context);
    }

    /**
     * Appends one extra price of an order (kind info, chosen value) to sb and adds the same text to
     * fieldList: the name, then ":  label" or ":  value" as the prices screen shows it (a switch
     * with too few labels shows only its name; flag bit 0 adds the unit). In the one-line form
     * (multiline false) the spaces inside the text are non-breaking, so lines break between fields.
     */
    public static void appendFieldInfo(app.model.FieldInfo info, String name, int value, StringBuilder sb,
                                       boolean withValue, boolean multiline, String unit, List<String> fieldList) {
        int start = sb.length();
        sb.append(name);
        int[] values = info.values;
        int valueCount = values != null ? values.length : 0;
        String[] labels = info.labels;
        int labelCount = labels != null ? labels.length : 0;
        if (withValue && !(valueCount <= 2 && labelCount < valueCount)) {
            int valueIndex = helpers.ArrayHelper.indexOf(value, valueCount, values);
            String label = valueIndex >= 0 && labelCount > valueIndex ? labels[valueIndex] : null;
            if (label != null && label.length() != 0) {
                sb.append(":  ").append(label);
                if ((info.flags & 1) != 0 && unit != null) sb.append(unit);
            } else if (value != 0) {
                sb.append(":  ").append(value);
                if ((info.flags & 1) != 0 && unit != null) sb.append(unit);
            }
        }
        if (!multiline) {
            for (int i = start; i < sb.length(); i++) {
                if (sb.charAt(i) == ' ') sb.setCharAt(i, '\u00a0');
            }
        }
        if (fieldList != null) fieldList.add(sb.substring(start));
    }

    /** True when the last seen state (lastSeenTime) no longer holds at elapsed, or there is none. */
    public static boolean isStale(long elapsed) {
        long until = lastSeenTime;
        return until == 0L || elapsed >= until;
    }

    /**
     * The reminder text of a pre-order due in secondsLeft (600..1800 s) goes into out: the first
     * message down to 1400 s, the second down to 1000 s, then the last; Fmt2 when the order has an
     * address (minutes, address), else Fmt1 (minutes). True when the reminder may be dismissed with
     * OK, which the last one may not.
     */
    public static boolean buildPreorderAlarmMessage(android.content.res.Resources res, app.model.OrderItem order,
                                                    long secondsLeft, app.ui4.StringHolder out) {
        String minutes = String.valueOf((secondsLeft + 59L) / 60L);
        String address = order.title();
        boolean withAddress = address != null && address.length() != 0;
        int id;
        boolean last = false;
        if (secondsLeft > 1400L) {
            id = withAddress ? app.resources.StringIds.PreorderAlarmFirstMessageFmt2 : app.resources.StringIds.PreorderAlarmFirstMessageFmt1;
        } else if (secondsLeft > 1000L) {
            id = withAddress ? app.resources.StringIds.PreorderAlarmSecondMessageFmt2 : app.resources.StringIds.PreorderAlarmSecondMessageFmt1;
        } else {
            id = withAddress ? app.resources.StringIds.PreorderAlarmLastMessageFmt2 : app.resources.StringIds.PreorderAlarmLastMessageFmt1;
            last = true;
        }
        out.value = withAddress ? res.getString(id, minutes, address) : res.getString(id, minutes);
        return !last;
    }

    /**
     * A fix to search near when neither the fused nor the GPS fix is fresh: the network fix, else
     * the newest last known fix of the location manager, each at most LOCATION_MAX_AGE old.
     */
    public static Location findFreshLocation(long elapsed) {
        Location location = fresh(networkLocation, elapsed);
        LocationManager manager = locationManager;
        if (location != null || manager == null) {
            return location;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = fresh(manager.getLastKnownLocation(provider), elapsed);
                if (last != null && (location == null
                        || last.getElapsedRealtimeNanos() > location.getElapsedRealtimeNanos())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
            return null;
        }
        return location;
    }

    /** The desired-address mode follows the server's (App.serverShowDesiredAddress); the menu is rebuilt. */
    public static void setDesiredAddressMode(int mode, Activity activity) {
        App.showDesiredAddress = mode;
        activity.invalidateOptionsMenu();
    }

    /** The chat key of the current order ("!" + order id), or null without one. */
    public static String getOrderKey() {
        String id = getOrderInfo().orderId;
        if (id == null || id.length() == 0) {
            return null;
        }
        return "!" + id;
    }

    /** The session token saved at login (see resolveToken). */
    public static String getToken(Context context) {
        return resolveToken(context);
    }

    /** Keeps the screen for app-wide tasks: kind 0 is the shown screen (activityRef), others contextRef. */
    public static void registerActivity(int kind, Activity activity) {
        WeakReference<Context> ref = new WeakReference<>(activity);
        if (kind == 0) {
            activityRef = ref;
        } else {
            contextRef = ref;
        }
    }

    /**
     * The selfie saved for the order id in the private "selfie" directory (name, .thumbnail,
     * .checksum, .timestamp, .pkg): title id, subtitle the checksum, info from the pkg file
     * (package/title/app name/signature). No saved selfie gives an item with timestamp 0; a set
     * that can't be read is deleted and gives null.
     */
    public static app.sound.GalleryItem fetchSession(Context context, String id) {
        File dir = context.getDir("selfie", Context.MODE_PRIVATE);
        File[] files = {new File(dir, id), new File(dir, id + ".thumbnail"), new File(dir, id + ".checksum"),
                new File(dir, id + ".timestamp"), new File(dir, id + ".pkg")};
        for (File file : files) {
            if (!file.exists()) {
                return new app.sound.GalleryItem(id, null, null, 0L, null, 0f, 0f, 0, 0);
            }
        }
        try {
            android.graphics.Bitmap thumbnail = android.graphics.BitmapFactory.decodeFile(files[1].getAbsolutePath());
            String checksum = new String(java.nio.file.Files.readAllBytes(files[2].toPath()), StandardCharsets.UTF_8);
            long timestamp = Long.parseLong(new String(java.nio.file.Files.readAllBytes(files[3].toPath()), StandardCharsets.UTF_8).trim());
            String[] parts = new String(java.nio.file.Files.readAllBytes(files[4].toPath()), StandardCharsets.UTF_8).split("/", -1);
            app.sound.AppInfo info = null;
            if (parts[0].length() != 0) {
                info = new app.sound.AppInfo(null, parts.length > 1 ? parts[1] : "", parts[0],
                        parts.length > 2 ? parts[2] : "", parts.length > 3 && parts[3].length() != 0 ? parts[3] : null);
            }
            android.graphics.drawable.BitmapDrawable icon = thumbnail != null
                    ? new android.graphics.drawable.BitmapDrawable(context.getResources(), thumbnail) : app.sound.GalleryItem.EMPTY_ICON;
            return new app.sound.GalleryItem(id, icon, checksum, timestamp, info, 0f, 0f, 0, 0);
        } catch (Throwable t) {
            recordException(t);
            for (File file : files) {
                if (file.exists() && !file.delete()) file.delete();
            }
            return null;
        }
    }
}
