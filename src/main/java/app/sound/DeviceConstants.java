/*
 * Holds constants: API-level flags computed once from Build.VERSION.SDK_INT when the class loads,
 * precompiled regular expressions and shared Matchers, lookup tables of package names and name
 * spellings, and reusable zero-length arrays. The class is abstract and has only static members,
 * so its values are reached through the class, and all of them but updatesWereInstalled are final.
 * Each Matcher is built on an empty string and must be reset with real input before use. A Matcher
 * keeps its input and position between calls and is not safe for concurrent use, so each shared
 * one serves one caller at a time.
 */
package app.sound;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.CheckBox;

import app.model.ShiftItem;

import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared SDK flags, patterns, lookup lists and empty arrays.
 */
public abstract class DeviceConstants {

    /**
     * These literal true flags are compile-time constants, so javac copies their value into every
     * class that reads them. Changing one means recompiling all readers, unlike the SDK_INT flags
     * below, which are read at run time on the device.
     */
    public static final boolean ALWAYS_ON_A = true;
    public static final boolean ALWAYS_ON_B = true;
    public static final boolean ALWAYS_ON_D = true;
    public static final boolean ALWAYS_ON_E = true;
    public static final boolean ALWAYS_ON_F = true;
    /** The in-app camera screen is in use, so its results (errors, the 0xdeadbeef code) are read. */
    public static final boolean enabledFlag = true;

    /**
     * True on API 28 and below. The value comes from the running device at class load, not from
     * the build target, so the same APK gives different results on different devices.
     */
    public static final boolean BEFORE_Q = Build.VERSION.SDK_INT < 29;
    /**
     * Uses the same test as BEFORE_Q, so the two are equal on every device.
     */
    public static final boolean BEFORE_Q_ALT = Build.VERSION.SDK_INT < 29;

    /**
     * Each BEFORE_x flag here is the exact negation of the matching AT_LEAST_x flag below: on API
     * 28, BEFORE_P is false and AT_LEAST_P is true, while on API 27 and below BEFORE_P is true.
     */
    public static final boolean BEFORE_P = Build.VERSION.SDK_INT < 28;
    public static final boolean BEFORE_R = Build.VERSION.SDK_INT < 30;
    /**
     * Splits at 31: an API 30 device has BEFORE_S true and BEFORE_R false.
     */
    public static final boolean BEFORE_S = Build.VERSION.SDK_INT < 31;

    /**
     * Uses the same threshold as SUPPORTS_TINT and useHttps, so all three carry the same value on
     * any device.
     */
    public static final boolean AT_LEAST_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    public static final boolean AT_LEAST_LOLLIPOP_MR1 = Build.VERSION.SDK_INT >= 22;
    /**
     * True from API 25; on an API 24 device it is false while AT_LEAST_LOLLIPOP_MR1 (22) is true.
     */
    public static final boolean AT_LEAST_N_MR1 = Build.VERSION.SDK_INT >= 25;
    /**
     * The AT_LEAST_x flags form a ladder: if one is true, every flag with a lower threshold is
     * true too. On API 26, AT_LEAST_O and all lower flags are true and AT_LEAST_P is false.
     */
    public static final boolean AT_LEAST_O = Build.VERSION.SDK_INT >= 26;
    /** View.setOnScrollChangeListener, Context.getColor(id) and themed getColor(id, theme) are API 23. */
    public static final boolean atLeastMarshmallow = Build.VERSION.SDK_INT >= 23;
    /**
     * Alias of atLeastMarshmallow. Static fields are initialized in textual order, and Java
     * rejects a simple-name forward reference in an initializer, so these aliases must stay below
     * the field they copy.
     */
    public static final boolean SCROLL_CHANGE_SUPPORTED = atLeastMarshmallow;
    /**
     * Shares the API 23 threshold, so it always equals SCROLL_CHANGE_SUPPORTED.
     */
    public static final boolean supportsThemedResources = atLeastMarshmallow;
    /** The "draw over other apps" settings screen (MANAGE_OVERLAY_PERMISSION) exists from API 23. */
    public static final boolean HAS_OVERLAY_SETTINGS = atLeastMarshmallow;
    /** Compound button tint lists are API 21. */
    public static final boolean SUPPORTS_TINT = Build.VERSION.SDK_INT >= 21;
    /** PackageInfo.getLongVersionCode is API 28. */
    public static final boolean hasLongVersionCode = Build.VERSION.SDK_INT >= 28;
    /** A login first looks for a downloaded update waiting to be installed (LoginActivity2). */
    public static final boolean checkPendingInstalls = true;
    /** Set once the update service handed its downloaded update to the installer. */
    public static volatile boolean updatesWereInstalled;
    /** Before a large file is written, the free space it needs is checked (i8.FreeSpaceChecker.makeRoom). */
    public static final boolean RESERVE_SPACE = true;
    /**
     * Same threshold as hasLongVersionCode, so those two always match; it is also the exact
     * negation of BEFORE_P.
     */
    public static final boolean AT_LEAST_P = Build.VERSION.SDK_INT >= 28;
    /**
     * Feeds SLOT_COUNT and nightThemeSupported, which must therefore stay declared after it.
     */
    public static final boolean AT_LEAST_Q = Build.VERSION.SDK_INT >= 29;
    public static final boolean AT_LEAST_R = Build.VERSION.SDK_INT >= 30;
    public static final boolean AT_LEAST_S = Build.VERSION.SDK_INT >= 31;
    /**
     * API level 32 lies between S and T, so a device on 32 sees AT_LEAST_S true and AT_LEAST_T
     * false.
     */
    public static final boolean AT_LEAST_T = Build.VERSION.SDK_INT >= 33;
    /**
     * The highest threshold tested here, equal to LATEST_SDK.
     */
    public static final boolean AT_LEAST_U = Build.VERSION.SDK_INT >= 34;
    /** A system-wide dark theme exists from API 29 (Android 10). */
    public static final boolean nightThemeSupported = AT_LEAST_Q;

    /**
     * Chosen once at class load from AT_LEAST_P: devices on API 28 or higher get the first value,
     * and older devices get the second. Because AT_LEAST_P depends on the device, this field is
     * not a compile-time constant, and readers see the value for the phone they run on.
     */
    public static final int PENDING_INTENT_FLAGS = AT_LEAST_P ? 134217728 : 64;
    /**
     * A fixed value with no API check. It is a single bit (two to the 26th), so it can be ORed
     * into another flag int without touching that int's other bits.
     */
    public static final int PENDING_INTENT_MUTABLE_FLAG = 67108864;

    /**
     * A literal, so readers get it inlined at compile time; AT_LEAST_U tests the same level, 34,
     * at run time.
     */
    public static final int LATEST_SDK = 34;

    /**
     * Whether the tile servers are asked over https (read by ServerConfig). TLS 1.2 is on by default
     * from API 21, the level below which NetInfo wraps the socket factory in TlsSocketFactory.
     */
    public static final boolean useHttps = Build.VERSION.SDK_INT >= 21;

    /**
     * Finds a header line at the very start of the text or after two line breaks, each of which
     * may be preceded by \r. The header is a run of Cyrillic letters with an optional "-" and
     * digits, followed by a bare \n; DOTALL lets the lazy tail run to the end of the input. For
     * "Дом-2\nтекст", group 1 is "Дом-2". The letters ё and Ё sit outside the Unicode ranges а-я
     * and А-Я, so they are listed on their own. A header ended by \r\n does not match, because the
     * letters must be followed directly by \n.
     */
    public static final Pattern SECTION_HEADER_PATTERN = Pattern.compile("(?:^|(?:\r?\n){2})([а-яёА-ЯЁ]++(?:-\\d++)?+)\n.*?$", Pattern.DOTALL);
    /**
     * The same header prefix without the tail, so successive find() calls step from one header to
     * the next. reset(text) must come first, as the Matcher starts on an empty string.
     */
    public static final Matcher SECTION_HEADER_MATCHER = Pattern.compile("(?:^|(?:\r?\n){2})([а-яёА-ЯЁ]++(?:-\\d++)?+)\n").matcher("");
    /**
     * Splits a leading Cyrillic word, with an optional "-" and digits, from the rest: for "Дом-3,
     * белый", group 1 is "Дом-3" and group 2 is "белый". At least one comma or whitespace
     * character must follow the word, so a lone "Дом" fails. Without DOTALL, group 2 stops at the
     * first line break. The possessive quantifiers never give characters back, so a failed match
     * ends without backtracking.
     */
    public static final Pattern PLATE_PATTERN = Pattern.compile("^([а-яёА-ЯЁ]++(?:-\\d++)?+)[,\\s]++(.*+)");

    /**
     * Shares PLATE_PATTERN; reset it with the input before calling matches() or find().
     */
    public static final Matcher PLATE_MATCHER = PLATE_PATTERN.matcher("");
    /**
     * Four on API 29 and up, three below, fixed once at class load.
     */
    public static final int SLOT_COUNT = AT_LEAST_Q ? 4 : 3;
    /**
     * Four keys in a fixed order. final fixes only the reference, so callers must not write into
     * the array, since any change is seen by every reader.
     */
    public static final String[] BADGE_KEYS = new String[]{
            "lights",
            "lights2",
            "foreground",
            "urgent"
    };


    /**
     * Each row lists alternative spellings of one name, with the Latin form first and then one or
     * two Cyrillic forms. The first row has three entries and every other row has two, so code
     * reading it must not assume a fixed row length.
     */
    public static final String[][] CAR_BRAND_NAMES = new String[][]{
            {
                    "Lada",
                    "ВАЗ",
                    "Лада"
            },
            {
                    "Volga",
                    "Волга"
            },
            {
                    "GAZ",
                    "ГАЗ"
            },
            {
                    "IZH",
                    "ИЖ"
            },
            {
                    "Moskvich",
                    "Москвич"
            },
            {
                    "TaGAZ",
                    "ТаГАЗ"
            },
            {
                    "UAZ",
                    "УАЗ"
            },
            {
                    "ZAZ",
                    "ЗАЗ"
            }
    };
    public static final int[] TIMEOUT_VALUES = new int[]{
            10,
            300000
    };
    // DER-encoded X.509 certificates
    public static final byte[][][] SIGNING_CERT_BYTES = new byte[][][]{{
            {
                    48,
                    -126,
                    3,
                    1,
                    48,
                    -126,
                    1,
                    -23,
                    -96,
                    3,
                    2,
                    1,
                    2,
                    2,
                    4,
                    54,
                    125,
                    -85,
                    53,
                    48,
                    13,
                    6,
                    9,
                    42,
                    -122,
                    72,
                    -122,
                    -9,
                    13,
                    1,
                    1,
                    11,
                    5,
                    0,
                    48,
                    49,
                    49,
                    11,
                    48,
                    9,
                    6,
                    3,
                    85,
                    4,
                    6,
                    19,
                    2,
                    88,
                    88,
                    49,
                    16,
                    48,
                    14,
                    6,
                    3,
                    85,
                    4,
                    10,
                    19,
                    7,
                    65,
                    110,
                    100,
                    114,
                    111,
                    105,
                    100,
                    49,
                    16,
                    48,
                    14,
                    6,
                    3,
                    85,
                    4,
                    3,
                    19,
                    7,
                    65,
                    110,
                    100,
                    114,
                    111,
                    105,
                    100,
                    48,
                    30,
                    23,
                    13,
                    50,
                    48,
                    48,
                    54,
                    49,
                    54,
                    49,
                    48,
                    53,
                    54,
                    50,
                    56,
                    90,
                    23,
                    13,
                    52,
                    55,
                    49,
                    49,
                    48,
                    50,
                    49,
                    48,
                    53,
                    54,
                    50,
                    56,
                    90,
                    48,
                    49,
                    49,
                    11,
                    48,
                    9,
                    6,
                    3,
                    85,
                    4,
                    6,
                    19,
                    2,
                    88,
                    88,
                    49,
                    16,
                    48,
                    14,
                    6,
                    3,
                    85,
                    4,
                    10,
                    19,
                    7,
                    65,
                    110,
                    100,
                    114,
                    111,
                    105,
                    100,
                    49,
                    16,
                    48,
                    14,
                    6,
                    3,
                    85,
                    4,
                    3,
                    19,
                    7,
                    65,
                    110,
                    100,
                    114,
                    111,
                    105,
                    100,
                    48,
                    -126,
                    1,
                    34,
                    48,
                    13,
                    6,
                    9,
                    42,
                    -122,
                    72,
                    -122,
                    -9,
                    13,
                    1,
                    1,
                    1,
                    5,
                    0,
                    3,
                    -126,
                    1,
                    15,
                    0,
                    48,
                    -126,
                    1,
                    10,
                    2,
                    -126,
                    1,
                    1,
                    0,
                    -99,
                    90,
                    -31,
                    -94,
                    77,
                    83,
                    114,
                    -51,
                    49,
                    33,
                    104,
                    -22,
                    -109,
                    -23,
                    -10,
                    79,
                    -84,
                    53,
                    -1,
                    82,
                    -71,
                    -4,
                    -78,
                    -121,
                    -20,
                    17,
                    20,
                    20,
                    47,
                    16,
                    -43,
                    33,
                    31,
                    -87,
                    69,
                    76,
                    84,
                    55,
                    109,
                    -21,
                    13,
                    99,
                    54,
                    41,
                    46,
                    20,
                    -35,
                    -33,
                    -118,
                    -59,
                    -55,
                    76,
                    -60,
                    29,
                    18,
                    -45,
                    30,
                    -94,
                    113,
                    -21,
                    -112,
                    -92,
                    -33,
                    -82,
                    -19,
                    -18,
                    28,
                    54,
                    125,
                    -29,
                    -111,
                    89,
                    -57,
                    -54,
                    29,
                    -11,
                    -117,
                    103,
                    -105,
                    -59,
                    40,
                    -72,
                    -43,
                    -99,
                    -20,
                    50,
                    -124,
                    69,
                    126,
                    -52,
                    15,
                    111,
                    88,
                    -6,
                    -90,
                    29,
                    -8,
                    -44,
                    -100,
                    39,
                    83,
                    25,
                    -114,
                    106,
                    57,
                    -87,
                    61,
                    -69,
                    -119,
                    105,
                    -79,
                    -115,
                    81,
                    52,
                    -79,
                    -120,
                    -11,
                    21,
                    108,
                    -62,
                    92,
                    -41,
                    71,
                    107,
                    -103,
                    -116,
                    100,
                    121,
                    12,
                    71,
                    68,
                    -89,
                    58,
                    101,
                    83,
                    -49,
                    71,
                    -122,
                    -106,
                    -59,
                    114,
                    -39,
                    2,
                    -75,
                    -82,
                    116,
                    6,
                    53,
                    84,
                    -65,
                    -71,
                    107,
                    -12,
                    -88,
                    -12,
                    -92,
                    44,
                    -104,
                    -104,
                    114,
                    -125,
                    -111,
                    -12,
                    -20,
                    -126,
                    32,
                    59,
                    79,
                    55,
                    -42,
                    -115,
                    73,
                    -35,
                    -41,
                    -73,
                    13,
                    78,
                    -19,
                    -88,
                    85,
                    124,
                    -120,
                    33,
                    110,
                    -117,
                    27,
                    -115,
                    66,
                    127,
                    71,
                    57,
                    -14,
                    95,
                    25,
                    73,
                    -70,
                    -101,
                    -32,
                    -11,
                    -18,
                    -128,
                    -70,
                    76,
                    -50,
                    102,
                    111,
                    23,
                    17,
                    -27,
                    15,
                    -64,
                    119,
                    108,
                    -8,
                    110,
                    15,
                    99,
                    23,
                    99,
                    113,
                    -109,
                    93,
                    -118,
                    93,
                    91,
                    16,
                    -45,
                    -56,
                    92,
                    -1,
                    -23,
                    -89,
                    31,
                    -56,
                    108,
                    108,
                    106,
                    34,
                    0,
                    116,
                    -29,
                    67,
                    -48,
                    -53,
                    -38,
                    101,
                    -127,
                    -8,
                    -106,
                    94,
                    20,
                    -44,
                    -13,
                    -34,
                    102,
                    85,
                    2,
                    3,
                    1,
                    0,
                    1,
                    -93,
                    33,
                    48,
                    31,
                    48,
                    29,
                    6,
                    3,
                    85,
                    29,
                    14,
                    4,
                    22,
                    4,
                    20,
                    -46,
                    -74,
                    -10,
                    27,
                    80,
                    40,
                    32,
                    -125,
                    83,
                    -114,
                    94,
                    116,
                    67,
                    -44,
                    99,
                    -17,
                    -64,
                    71,
                    47,
                    105,
                    48,
                    13,
                    6,
                    9,
                    42,
                    -122,
                    72,
                    -122,
                    -9,
                    13,
                    1,
                    1,
                    11,
                    5,
                    0,
                    3,
                    -126,
                    1,
                    1,
                    0,
                    118,
                    -75,
                    51,
                    32,
                    -73,
                    11,
                    -11,
                    97,
                    -22,
                    111,
                    -9,
                    -3,
                    -18,
                    120,
                    12,
                    -114,
                    13,
                    2,
                    66,
                    0,
                    46,
                    -41,
                    10,
                    39,
                    -27,
                    -9,
                    -58,
                    -39,
                    -83,
                    -12,
                    -99,
                    -4,
                    -43,
                    -97,
                    14,
                    -92,
                    102,
                    -58,
                    -82,
                    -102,
                    -57,
                    52,
                    123,
                    -101,
                    -19,
                    -102,
                    -124,
                    -108,
                    -58,
                    -10,
                    -108,
                    7,
                    -89,
                    23,
                    -6,
                    62,
                    -19,
                    -61,
                    -93,
                    -82,
                    47,
                    126,
                    -58,
                    -86,
                    -18,
                    -76,
                    63,
                    -88,
                    -99,
                    -18,
                    -103,
                    -47,
                    42,
                    91,
                    66,
                    -80,
                    5,
                    -7,
                    45,
                    -20,
                    -58,
                    -121,
                    -35,
                    -16,
                    -126,
                    -103,
                    -88,
                    -45,
                    40,
                    -46,
                    82,
                    13,
                    -98,
                    45,
                    5,
                    -95,
                    -113,
                    -118,
                    119,
                    26,
                    -72,
                    75,
                    49,
                    95,
                    -61,
                    66,
                    -4,
                    -51,
                    -30,
                    -3,
                    25,
                    -61,
                    -109,
                    -76,
                    21,
                    -91,
                    44,
                    -100,
                    35,
                    -108,
                    91,
                    -109,
                    -72,
                    -120,
                    64,
                    39,
                    -3,
                    -8,
                    -128,
                    119,
                    -6,
                    -65,
                    -25,
                    50,
                    120,
                    9,
                    -62,
                    82,
                    90,
                    72,
                    -14,
                    -61,
                    46,
                    -120,
                    -32,
                    31,
                    84,
                    117,
                    119,
                    -76,
                    84,
                    61,
                    118,
                    11,
                    114,
                    -101,
                    -86,
                    76,
                    -29,
                    -106,
                    -17,
                    -79,
                    10,
                    35,
                    -61,
                    -38,
                    -3,
                    -22,
                    81,
                    63,
                    -34,
                    29,
                    24,
                    82,
                    -122,
                    -79,
                    -118,
                    45,
                    -17,
                    80,
                    -116,
                    -66,
                    -127,
                    -58,
                    -11,
                    -64,
                    -113,
                    -59,
                    -89,
                    77,
                    -50,
                    80,
                    85,
                    -78,
                    -19,
                    -31,
                    47,
                    126,
                    -93,
                    59,
                    -103,
                    33,
                    -119,
                    3,
                    -86,
                    65,
                    -54,
                    -71,
                    -42,
                    117,
                    -56,
                    -126,
                    -79,
                    -103,
                    -120,
                    111,
                    -98,
                    92,
                    -2,
                    10,
                    113,
                    20,
                    -57,
                    -74,
                    -2,
                    27,
                    -49,
                    -59,
                    -1,
                    10,
                    -27,
                    90,
                    74,
                    40,
                    -54,
                    -39,
                    27,
                    -13,
                    83,
                    33,
                    7,
                    -5,
                    73,
                    125,
                    -24,
                    30,
                    24,
                    96,
                    -118,
                    -8,
                    -120,
                    -126,
                    64,
                    56,
                    -7,
                    -115
            }
    }};
    /**
     * Three keys in a fixed order; code that picks them by position relies on latitude, longitude
     * and zoom staying at indexes 0, 1 and 2.
     */
    public static final String[] MAP_PARAM_KEYS = new String[]{
            "latitude",
            "longitude",
            "zoom"
    };
    /**
     * Built from explicit language and country codes, so text formatted with it follows Russian
     * rules whatever the device's default locale is.
     */
    public static final Locale RUSSIA_LOCALE = new Locale("ru", "RU");

    /**
     * TimeZone.getTimeZone falls back to GMT for an unknown ID, but "UTC" is a known ID, so this
     * is a zero-offset zone with no daylight saving. TimeZone objects are mutable, so callers must
     * not change this shared one.
     */
    public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");

    /**
     * Android package names, which are case-sensitive, so any comparison against installed
     * packages has to match each entry exactly.
     */
    public static final String[] SOCIAL_APP_PACKAGES = new String[]{
            "com.vkontakte.android",
            "ru.ok.android",
            "org.telegram.messenger",
            "com.viber.voip",
            "com.whatsapp",
            "ru.mail.my",
            "com.facebook.katana"
    };
    /**
     * Two package names held apart from SOCIAL_APP_PACKAGES, so a search through one list does not
     * see the other.
     */
    public static final String[] MESSENGER_PACKAGES = new String[]{
            "com.skype.raider",
            "com.tencent.mm"
    };
    /**
     * Each row groups the release channels of one browser, with the stable package first. Rows
     * hold from one to four entries, so a loop must use each row's own length.
     */
    public static final String[][] BROWSER_PACKAGES = new String[][]{
            {
                    "com.android.chrome",
                    "com.chrome.beta",
                    "com.chrome.dev",
                    "com.chrome.canary"
            },
            {
                    "org.mozilla.firefox",
                    "org.mozilla.firefox_beta",
                    "org.mozilla.fennec_aurora"
            },
            {
                    "com.opera.browser",
                    "com.opera.browser.beta"
            },
            {
                    "com.opera.mini.native",
                    "com.opera.mini.native.beta"
            },
            {
                    "org.mozilla.focus"
            },
            {
                    "com.sec.android.app.sbrowser",
                    "com.sec.android.app.sbrowser.beta"
            }
    };
    /**
     * Three display names in a fixed order, fewer than the six rows of BROWSER_PACKAGES.
     */
    public static final String[] BROWSER_NAMES = new String[]{
            "Chrome",
            "Firefox",
            "Opera"
    };
    /**
     * Case-insensitive and unanchored, so find() hits any of the three words anywhere in a string:
     * a name containing "FakeLoc" or "mockup" matches. matches() would instead need the whole
     * string to be exactly one of the words.
     */
    public static final Pattern MOCK_NAME_PATTERN = Pattern.compile("fake|spoof|mock", Pattern.CASE_INSENSITIVE);
    /**
     * Package names compared as whole strings. A few contain capital letters, and since package
     * names are case-sensitive they must not be lower-cased before comparing.
     */
    public static final String[] MOCK_GPS_PACKAGES = new String[]{
            "googoo.android.btgps",
            "de.pilablu.gnsscommander",
            "com.namsung.xgps160",
            "org.hola.gpslocation",
            "com.theappninjas.gpsjoystick",
            "com.fly.gps",
            "com.xdoapp.virtualphonenavigation",
            "com.spicyart.joystick",
            "com.pe.alive",
            "cl.datacomputer.devalpha.newgpsjoystick",
            "fr.devbeta.lockito",
            "yaacode.android.gps.movegps.premium",
            "com.bigbistudio.flygps",
            "com.aaw.joystick",
            "yaacode.android.gps.movegps.free",
            "com.locationchanger",
            "com.andromo.dev715582.app829894",
            "com.andromo.dev715582.app829818",
            "com.tistory.devgamma.app.virtuallocation",
            "com.garryzon.myloc",
            "com.promob.changelocation",
            "com.kmb.gofgps",
            "com.lovestyle.mapwalker.android",
            "locationchangerpro.pwdesign.mdo",
            "za.co.epicdev.geowherefree",
            "com.kfn.flygpspro",
            "com.parallelaxiom.fyl",
            "com.cxdeberry.geotag",
            "com.intelligence.flygps",
            "maplocation.shira.com.maplocation",
            "com.dotcreation.gpsanywhere",
            "com.flygps.location.changer",
            "com.msl.worldtroll",
            "locationchanger.pwdesign.mdo",
            "mobi.coolapps.locationsimulator",
            "com.yemapp.gpslocationchanger",
            "com.jappsoft.pocketjoystick",
            "com.appshandler.gpshandler",
            "com.prime.studio.apps.gps.route.finder.gps.tracker",
            "in.testskill.devdelta.gps",
            "net.drkappa.app.gpscheater",
            "com.exono.momo",
            "com.gpsroutefinder.mobile.location.tracker.gps.maps.Navigation.directions.free",
            "br.com.itexpertconsult.changemygps",
            "com.devepsilon.gpstether",
            "de.openvfr.xplanegps",
            "new.Gps",
            "info.locatizator.v3",
            "com.hongyang.gps",
            "com.flashlight.lite.gps.logger",
            "com.flashlight.ultra.gps.logger",
            "cl.gamerzonedev.devalpha.cleverspg",
            "brickstudios.gpsHack",
            "cz.auradesign.gpsguard",
            "com.prohiro.monster",
            "com.aldytoi.gps",
            "br.com.gps.switcher",
            "com.locnet.gkgps",
            "me.devzeta.gpstie",
            "br.com.jns.joystickgps"
    };
    /**
     * Three more package names, kept in their own list.
     */
    public static final String[] XPOSED_PACKAGES = new String[]{
            "net.deveta.apel",
            "id.sketsapp.gonav",
            "com.devtheta.xposedpokemon"
    };
    /**
     * One or more whitespace characters, taken possessively; replaceAll(" ") turns "a \t\n b" into
     * "a b". Without UNICODE_CHARACTER_CLASS, \s matches only ASCII whitespace, so a no-break
     * space (U+00A0) is left alone.
     */
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s++");

    /**
     * Leading or trailing whitespace. Without MULTILINE the anchors refer to the whole input, so
     * replaceAll("") turns "  ab c  " into "ab c" and keeps inner spaces.
     */
    public static final Pattern TRIM_PATTERN = Pattern.compile("^\\s++|\\s++$");

    /**
     * Runs of zeros: find() on "1002003" hits "00" twice, and replaceAll("0") would shrink each
     * run to a single zero.
     */
    public static final Pattern ZEROS_PATTERN = Pattern.compile("0++");

    /**
     * Bound to WHITESPACE_PATTERN. WHITESPACE_MATCHER_B below is a second Matcher on the same
     * pattern with its own input and position.
     */
    public static final Matcher WHITESPACE_MATCHER = WHITESPACE_PATTERN.matcher("");

    /**
     * The class [^\S ] means whitespace other than a plain space. So replaceAll(" ") on "a\tb\nc"
     * gives "a b c", while existing spaces stay as they are.
     */
    public static final Matcher NON_SPACE_WHITESPACE_MATCHER = Pattern.compile("[^\\S ]++").matcher("");

    /**
     * Dialog button labels that stand for the stock label: blank text. Reset with the label before
     * each use; shared state, main thread only.
     */
    public static final Matcher DEFAULT_LABEL_MATCHER = Pattern.compile("\\s*+").matcher("");

    /**
     * TRIM_MATCHER_A and TRIM_MATCHER_B are separate Matchers over TRIM_PATTERN, so two strings
     * can be trimmed in interleaved steps without one reset wiping the other's state.
     */
    public static final Matcher TRIM_MATCHER_A = TRIM_PATTERN.matcher("");

    public static final Matcher TRIM_MATCHER_B = TRIM_PATTERN.matcher("");

    /**
     * Matches three dash-separated digit runs, then optionally whitespace, hours and minutes, with
     * optional seconds. For "12-3-4 5:06", groups 1 to 5 are "12", "3", "4", "5" and "06", and
     * group 6 is null; with no time part, groups 4 to 6 are all null. Digit counts are not
     * limited, and with no anchors find() also matches inside longer text.
     */
    public static final Matcher DATE_TIME_MATCHER = Pattern.compile("(\\d++)-(\\d++)-(\\d++)(?:\\s++(\\d++):(\\d++)(?::(\\d++))?)?").matcher("");

    /**
     * Anchored and strict on length: exactly four, two and two digits, so "1234-5-6" fails. The
     * digits are not range-checked, so a month of "99" passes.
     */
    public static final Matcher DATE_MATCHER = Pattern.compile("^([0-9]{4})-([0-9][0-9])-([0-9][0-9])$").matcher("");

    /**
     * Color 0 has zero alpha, so it draws nothing. This is one shared instance, so setting its
     * color or alpha would change it wherever it is used.
     */
    public static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(0);

    /**
     * A zero-length array has no elements to change, so one instance can be shared and returned
     * instead of null, and callers can loop over it without a null check.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * The outer length is 0, so no inner arrays are allocated.
     */
    public static final int[][] EMPTY_INT_2D = new int[0][];

    public static final long[][] EMPTY_LONG_2D = new long[0][];

    public static final char[] EMPTY_CHAR_ARRAY = new char[0];

    /**
     * EMPTY_STRINGS_A and EMPTY_STRINGS_B are distinct objects with equal, empty content, so ==
     * tells them apart while Arrays.equals does not.
     */
    public static final String[] EMPTY_STRINGS_A = new String[0];

    public static final String[] EMPTY_STRINGS_B = new String[0];

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    public static final byte[][] EMPTY_BYTE_2D = new byte[0][];

    /**
     * A zero-length typed array suits Collection.toArray(T[]), which then allocates a new
     * CheckBox[] of the right size.
     */
    public static final CheckBox[] EMPTY_CHECKBOX_ARRAY = new CheckBox[0];

    public static final double[][] EMPTY_DOUBLE_2D = new double[0][];

    /**
     * A zero-length Object[], so any method given it, for example as a varargs argument, sees no
     * elements.
     */
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    public static final Pattern PLAY_STORE_URL_PATTERN = Pattern.compile("https?://play\\.google\\.com/store/|market://", Pattern.CASE_INSENSITIVE);
    public static final Pattern URL_SCHEME_PATTERN = Pattern.compile("^\\w+(?<!https?|file)://", Pattern.CASE_INSENSITIVE);

    /**
     * A zero-length typed array for places that need a ShiftItem[] with no elements, such as the
     * argument to toArray.
     */
    public static final ShiftItem[] EMPTY_SHIFT_ITEM_ARRAY = new ShiftItem[0];
    /**
     * Matches one whitespace character when the two characters before it are both non-whitespace,
     * or when it follows a single non-whitespace character at the very start. In "ab c d", only
     * the space after "ab" matches; the one after "c" fails because the two characters before it
     * are " c", which start with a space. A second space in a run never matches.
     */
    public static final Pattern WORD_SPACE_PATTERN = Pattern.compile("(?<=^\\S|\\S\\S)\\s");

    /**
     * Independent of WHITESPACE_MATCHER, so one can be reset without losing the other's match
     * state.
     */
    public static final Matcher WHITESPACE_MATCHER_B = WHITESPACE_PATTERN.matcher("");
    public static final byte[] SMALL_BYTE_CODE = new byte[]{
            52,
            48,
            52
    };

    static {
        Pattern.compile("[^0-9]");
    }
}
