package app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.res.ResourcesCompat;

import app.model.FieldInfo;
import app.model.ImageEntry;
import app.model.KeyValueText;
import app.model.Markup;
import app.model.StreamInfo;
import app.resources.ServerConfig;
import app.sound.IdDrawableItem;
import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import com.google.gson.Gson;

/**
 * The Application the manifest names. The app's global state lives in its static fields, which
 * callers read and write directly.
 */
public class App extends Application {
    public static App instance;
    public static final Gson gson = new Gson();


    /** The Java system property that points the app at another server (see PROTOCOL.md). */
    public static final String SERVER_PROPERTY = "app.server";

    // The app's global state. Each field is read and written by its callers directly.
    public static int accessLevel;
    public static long accountFlags;
    public static String accountId; // non-empty: the preferences screen shows its extra section
    public static boolean active;
    public static String activeKey;
    public static String activeRideId;
    public static String addressError;
    public static String addressId;
    public static int addressIndex;
    public static ArrayMap adsByCategory = new ArrayMap<>(); // the ads board: categories and their ads (also categorizedAds, categoryAds)
    public static int adsCount;
    public static ImageEntry alertConfig;
    public static int alertStream;
    public static long allFormPendingUpdateId;
    public static boolean allowChat;
    public static String allowChatNames;
    public static boolean allowLargerBonusPriceLabel;
    public static boolean ampEnabled;
    /** The driver's progress towards the order targets (OrderInfo.progress), shown on the statistics screen. */
    public static app.model.ProgressInfo targetProgress;
    public static int appVersion;
    public static int areas;
    public static boolean areasEnabled;
    public static HashMap unconfirmedMessages = new HashMap();
    /** The ad board's categories in server order, each with the ads loaded for it. */
    public static ArrayMap<app.model.Category, java.util.List> categorizedAds = adsByCategory;
    public static long arrivalCheckTime;
    public static String arrivalData;
    public static boolean arrivalForced;
    public static boolean arrivalReported;
    public static boolean authorized;
    public static boolean autoTheme;
    public static int autoThemeMode;
    public static int balance;
    public static int balanceFlags;
    public static String bannerText;
    public static int bonusCounter;
    public static String buyShiftsTitle;
    public static Bitmap cachedBitmap;
    public static String cachedBitmapKey;
    public static long cachedBitmapTime;
    public static FieldInfo[] addPriceKinds;
    public static HashMap sessionSounds;
    public static Location cachedLocation;
    public static Object cachedResult;
    public static Object cachedState;
    public static float cachedValue;
    public static app.model.CarClass[] carClasses;
    public static int cardTypeFlags;
    public static ArrayList categories;
    public static ArrayMap categoryAds = categorizedAds; // the ads board: the same map
    public static boolean chatEnabled;
    public static HashMap chatMessages;
    public static SimpleArrayMap chats;
    public static int cityId;
    public static int cityIndex;
    public static String cityLabel;
    public static double cityLat;
    public static double cityLon;
    public static String cityName;
    public static int clickCount;
    public static File configFile;
    public static long configTime;
    public static Reference contextRef;
    public static int counterTotal;
    public static long counterValue;
    public static String country;
    public static String currency = "";
    public static String currencySymbol;
    public static app.model.AreaEntity[] currentAreas;
    public static int currentBonus;
    public static app.model.Category currentCategory;
    public static app.sound.GalleryItem selfiePhoto;
    public static Markup currentMarkup;
    public static app.model.Selfie requestedSelfie; // also read as an int by AccountConfirmActivity (another field there)
    public static long currentOrderFlags;
    public static long currentOrderTime;
    public static int currentPrice;
    public static CharSequence currentRoute;
    public static List currentRouteSpans;
    public static Object currentTariff; // TariffResponse (typed once that class compiles)
    public static boolean darkMode;
    public static boolean dataSaver;
    public static Object dataSource; // ApiRequester (typed once that class compiles)
    public static boolean debugMode;
    public static String defaultContact;
    public static Locale defaultLocale;
    public static CharSequence defaultReceipt;
    public static long defaultTimeoutMs = 30000; // the ads board and chat refresh period
    public static String desiredAddress;
    public static boolean desiredAddressSet;
    public static String driveStatistics;
    public static String emptyText;
    public static int navigatorChoice;
    public static int errorAttempts;
    public static ArrayList errorEntries;
    public static String errorsJson;
    public static boolean errorsSent;
    public static int exitCode;
    public static String expectedUpdateVersion;
    public static int failureCount;
    public static int fallbackOrder;
    public static long featureFlags;
    public static boolean feedbackEnabled;
    public static int navigatorToastShown;
    public static IdDrawableItem[] shareApps;
    public static long flags1;
    public static float fontScale;
    public static float fontSetting;
    public static int gpsAccuracy;
    public static int gpsMaxRadius;
    public static status.GpsRequest gpsRequest;
    public static int gpsState;
    public static long gpsTimeOffset;
    public static int groupCount;
    public static boolean groupFlag;
    public static boolean groupsLoaded;
    public static HashMap managerMessageCache = new HashMap();
    public static int hourIndex;
    public static boolean huaweiStoreEnabled;
    public static LayoutInflater inflater;
    public static boolean initialized;
    public static boolean isHuawei;
    public static int jumpCount;
    public static boolean keepScreenOn;
    public static Location jumpLocation;
    public static app.model.OrderItem[] savedPreorders;
    public static int keyLimit;
    public static double kmRate;
    public static long lastBalanceTime;
    public static long lastCheckTime;
    public static String lastError;
    public static int lastErrorId;
    public static boolean lastFlag;
    public static Location lastLocation;
    public static long lastOrderTime;
    public static long lastPhoneTime;
    public static long lastPingTime;
    public static CharSequence lastRegionCode;
    public static long lastRequestId;
    public static int lastSelectedId;
    public static int lastSelectedTab;
    public static int lastStatus;
    public static String lastSyncError;
    public static long lastSyncTime;
    public static long lastUpdateTime;
    public static long latestManagerMessage;
    public static app.model.Order[] statusOrders;
    public static app.model.Order[] legacyLists2;
    public static Reference legacyLists2Listener;
    public static Reference statusOrdersListener;
    public static geo.GeoPoint2 legacyQbSingle;
    public static long lessons;
    public static int listOffset;
    public static int listPosition;
    public static Object listState;
    public static int liteCount;
    public static int liteLimit;
    public static Reference locationCallbackRef;
    public static boolean locationEnabled;
    public static int locationFixCount;
    public static int locationMode;
    public static String locationPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
    public static long locationTime;
    public static long locationTimeOffset;
    public static int logAttempts;
    public static ArrayList logEntries;
    public static long loggedPhone;
    public static String logsJson;
    public static boolean logsSent;
    public static long lastSeenMessageId;
    public static WeakReference mainActivityRef;
    public static int mapMode;
    public static boolean mapSaving;
    public static String mapStyle;
    public static geo.GeoPoint2 markerPoint;
    public static int maxCardRefill;
    public static int maxRetries;
    public static int maxSpeed;
    public static boolean mergedLogs;
    public static int minCardRefill;
    public static long minTimestamp;
    public static app.model.Order[] moreOrderEntries;
    public static String myStatus;
    public static float navBearing;
    public static int navDelay;
    public static int navEnabled;
    public static Location navLocation;
    public static boolean navNorth;
    public static int navZoom;
    public static boolean navigateNorth;
    public static int nearRadius;
    public static app.sound.SoundManager networkConfig;
    public static long networkLocationTime;
    public static String networkName;
    public static boolean newOrdersWindows;
    public static long nextGetPasswordTime;
    public static long nextNetTime;
    public static long nextPasswordRequestTime;
    public static boolean nightMode;
    public static boolean nightShift;
    public static boolean nightTheme;
    public static boolean noAnimations;
    public static int noGpsCount;
    public static long noticeFlags;
    public static boolean noticePending;
    public static int notificationLimit;
    public static boolean orderClosed;
    public static int orderCount;
    public static app.model.Order[] orderEntries;
    public static long orderFlags;
    public static int orderProgress;
    public static String orderState;
    public static String orderType;
    public static int orderVersion;
    public static app.model.OrderItem[] orders;
    public static long ordersRequestTime;
    public static boolean ordersSound;
    public static int pMax;
    public static int pStar;
    public static boolean pendingSync;
    // Indexes into App.permissions (see AppUtils.permissionName): what login, init and the
    // registration's phone page need (location, phone state), what the account status adds (the
    // camera for its photos), and the app's own list to ask for.
    public static int[] periodsA = {0, 1, 2};
    public static int[] periodsB = {0, 1, 2, 3};
    public static int[] permissionOrder = {0, 1, 2};
    public static app.model.PermissionState[] permissions = {
            new app.model.PermissionState(android.Manifest.permission.ACCESS_FINE_LOCATION),
            new app.model.PermissionState(android.Manifest.permission.ACCESS_COARSE_LOCATION),
            new app.model.PermissionState(android.Manifest.permission.READ_PHONE_STATE),
            new app.model.PermissionState(android.Manifest.permission.CAMERA) };
    public static long phone;
    public static boolean phoneChoiceSaved;
    public static String phoneCountry;
    public static String phoneMask;
    public static boolean phoneVisibilityKnown;
    public static boolean pinned;
    public static boolean pinnedFlag;
    public static boolean pmm;
    public static boolean prefsAccessible;
    public static boolean prefsMigrated;
    public static int premium;
    public static long preordersRequestTime;
    public static String publicOfferUrl;
    public static boolean pushEnabled;
    public static long[] rulesToAccept;
    public static int pushPort;
    public static int pushPortFlag;
    public static int pushReauth;
    public static String queryText;
    public static long queryTime;
    public static boolean quickFlag;
    public static boolean recentlyResumed;
    public static boolean reconnecting;
    public static int replaceMask;
    public static int reportCount;
    public static boolean reportFlag;
    public static long retryAt;
    public static geo.GeoPoint2[] routePoints;
    public static geo.GeoPoint2[] routeZones;
    public static boolean running;
    public static int[] sameDbCities;
    public static boolean scalePriceLabels;
    public static int screenFlags;
    public static int serverShowDesiredAddress;
    public static KeyValueText[] serviceList;
    public static long sessionStart;
    public static long sessionTime;
    public static String sessionToken;
    public static boolean showBubble;
    public static int showDesiredAddress;
    public static boolean showPhone;
    public static boolean showPhonePref;
    public static boolean showPhoneSet;
    public static boolean showPhoneToClient;
    public static boolean showSummary;
    public static SimpleArrayMap messageThreads = new SimpleArrayMap();
    public static SimpleArrayMap chatRoomThreads = new SimpleArrayMap(); // the drivers' chat rooms (ChatActivity)
    public static SimpleArrayMap clientChatThreads = new SimpleArrayMap(); // the order chats with clients (ClientMessageActivity)
    public static boolean sortLocked;
    public static int sortMode;
    public static boolean soundEnabled;
    public static int soundFailures;
    public static app.sound.SoundManager soundPlayer;
    public static int sounds;
    public static int staleTimeout;
    public static Location startLocation;
    public static String startPage;
    public static long startTimeMs;
    public static String statisticsTitle;
    public static int statusVersion;
    public static long storedPhone;
    public static StreamInfo[] streams;
    public static int tabIndex;
    public static long tapTime;
    public static int tariff;
    public static boolean tariffRulesFlag;
    public static app.model.AreaEntity[] tariffs;
    public static int termMin;
    public static float textScale;
    public static float textSize;
    public static boolean themeSyncEnabled;
    public static long timeCheck;
    public static long timeOffset;
    public static float titleScale;
    public static boolean trackingActive;
    public static boolean trackingEnabled;
    public static long tripTime;
    public static float txtSize;
    public static String udid;
    public static int uiScale;
    public static String unitSuffix;
    public static boolean updateOnlyManual;
    public static int uploadCount;
    public static long uploadedAt;
    public static int userLevel;
    public static app.model.SelectableImage[] vehicles;
    public static boolean versionChecked;
    public static int versionCode;
    public static boolean versionMismatch;
    public static String versionName;
    public static boolean vibrate;
    public static int[] vibrationPattern;
    public static int viewCount;
    public static int viewportWidth;
    public static int volatileHash;
    public static int volatileIndex;
    public static WeakReference weakC;
    public static int[] fixedAddPriceIds;
    public static app.model.NegativeRemark[] widgets;
    public static int workerState;
    public static int xCount;
    public static String xLabel;
    public static long xTime;
    public static boolean xiaomiStoreEnabled;
    public static int yCount;
    public static String yFilter;
    public static boolean yFlag;
    public static String yLabel;
    public static long yTime;
    public static String yearLabel;
    public static int yieldCount;
    public static String yieldTag;
    public static boolean zeroDistance;
    public static HashSet zipCodes;
    public static String zoneLabel;
    public static geo.GeoPoint2[] zones;
    public static boolean zoomEnabled;
    public static float zoomLevel;
    public static int zoomOffset;
    public static long zoomReconnectTime;

    @Override public void onCreate() {
        super.onCreate();
        instance = this;
        // Before anything builds a request: the server list is read once, when the transport
        // first starts.
        applyServerSetting(System.getProperty(SERVER_PROPERTY));
        prefsAccessible = true;
        SharedPreferences prefs = getPrefs();
        storedPhone = prefs.getLong("phone", 0L);
        phone = storedPhone; // the driver's phone (the profile's phone row, the terminals' text)
        lastFlag = phone != 0L;
        String token = prefs.getString("token", null);
        if (token != null && token.length() != 0) {
            sessionToken = token;
        }
        udid = prefs.getString("udid", null);
        defaultLocale = Locale.getDefault();
        emptyText = currency; // until the login reply names the currency
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Throwable e) {
            // Without package info the version parameters are sent empty.
        }
        // the event sounds load while the app starts, so they are ready for the first order
        soundPlayer = networkConfig = new app.sound.SoundManager(this, 0);
        // the faces that TypefaceHelper's calls set, from the shipped fonts: the condensed views fall
        // back from title to medium and from regular to light (CondensedTextView), from regularBold to
        // regularBoldCondensed (BoldCondensedTextView); bold text takes main (TypefaceHelper.scaleTree)
        // (ResourcesCompat: Resources.getFont needs API 26, minSdk is 21)
        app.ui4.TypefaceHelper.lightTypeface = ResourcesCompat.getFont(this, app.resources.FontIds.roboto_condensed);
        app.ui4.TypefaceHelper.mediumTypeface = ResourcesCompat.getFont(this, app.resources.FontIds.roboto_medium_condensed);
        app.ui4.TypefaceHelper.regularTypeface = ResourcesCompat.getFont(this, app.resources.FontIds.roboto_regular);
        app.ui4.TypefaceHelper.titleTypeface = ResourcesCompat.getFont(this, app.resources.FontIds.roboto_medium);
        app.ui4.TypefaceHelper.mainTypeface = app.ui4.TypefaceHelper.regularBoldTypeface = ResourcesCompat.getFont(this, app.resources.FontIds.roboto_bold);
        app.ui4.TypefaceHelper.regularBoldCondensedTypeface = ResourcesCompat.getFont(this, app.resources.FontIds.roboto_bold_condensed);
        app.ui4.TypefaceHelper.initialized = true;
    }

    /** The app's SharedPreferences (the store "data" that PrefsHelper also uses). */
    public static SharedPreferences getPrefs() {
        return instance.getSharedPreferences("data", MODE_PRIVATE);
    }

    /**
     * Points every server address at {@code server} (a base URL ending in '/', e.g.
     * "http://127.0.0.1:18080/"): the API bases and the hosts the start-up lookup races, and the
     * map tile bases and the update source. Null or empty leaves the built-in addresses.
     */
    public static void applyServerSetting(String server) {
        if (server == null || server.length() == 0) {
            return;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        for (int i = 0; i < ServerConfig.dsUrls.length; i++) {
            ServerConfig.dsUrls[i] = server;
        }
        for (int i = 0; i < ServerConfig.dsHosts.length; i++) {
            ServerConfig.dsHosts[i] = server;
        }
        for (int i = 0; i < ServerConfig.tilesUrls.length; i++) {
            ServerConfig.tilesUrls[i] = server + "tiles-";
        }
        for (int i = 0; i < ServerConfig.tilesDarkUrls.length; i++) {
            ServerConfig.tilesDarkUrls[i] = server + "tiles-dark-";
        }
        for (int i = 0; i < ServerConfig.updateUrls.length; i++) {
            ServerConfig.updateUrls[i] = server + "update/";
        }
    }
}
