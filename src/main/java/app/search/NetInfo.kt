/*
 * Gathers device, network, radio, location and memory details into URL query text for server
 * requests, and holds the process-wide state for choosing among server hosts and for pinned TLS.
 * Most append methods take a StringBuilder and add '&name=value' pairs. appendUuid writes its pair
 * without a leading '&', so appendDeviceParams runs it first; appendDeviceState then chains
 * getDeviceParam, push, location, Wi-Fi and memory. Costly lookups are cached in fields with a
 * refresh time (memory and cells every 5 s, IMSIs every 60 s) or kept for the whole process
 * (device descriptor, signature hash, pinned TLS pair). checkHost counts failures per host slot
 * and calls rotateHost, which advances hostIndex and may probe the next host. Shared builders and
 * matchers are reset on each use and are not locked.
 */
package app.search

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.content.res.AssetManager
import android.location.Location
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.CellLocation
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthWcdma
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import android.util.Pair
import app.App
import app.AppUtils
import app.update.IoUtils
import app.model.DeviceDescriptor
import app.model.OrderInfo
import app.resources.ServerConfig
import app.resources.StringIds
import app.sound.DeviceConstants
import com.mediatek.telephony.TelephonyManagerEx
import data.Prefs
import finder.Lookup
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.CRC32
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.OkHttpClient
import stats.Counter
import util.DeviceIds
import util.ResultFlag
import app.ui4.ToastHelper

object NetInfo {

    /**
     * The name of the mobile data network type last read by NetworkTypeReader (networkTypeName:
     * "edge", "gprs", "4g", ...); null while unknown.
     */
    @Volatile
    @JvmField
    var networkType: String? = null

    /**
     * Cached result of getSignatureHash. 0 means not computed yet, so a computed hash of exactly 0
     * would be computed again on every call.
     */
    @Volatile
    @JvmField
    var signatureHash: Long = 0L

    /**
     * elapsedRealtime before which getCellsText returns cellsText unchanged. Each refresh sets it
     * 5 s ahead, including refreshes that fail.
     */
    @Volatile
    @JvmField
    var cellsNextTime: Long = 0L

    /**
     * Set once by getPinnedSsl. first is the socket factory (wrapped in TlsSocketFactory before
     * Lollipop), and second is the PinnedTrustManager whose certificates ownerLock reads. It stays
     * null while pin.der cannot be loaded, so each later call tries again.
     */
    @Volatile
    @JvmField
    var pinnedSsl: Pair<*, *>? = null

    /**
     * The OkHttp clients performBinaryRequest builds once and reuses: for prefetches and for other
     * requests, each plain and with the pinned TLS setup.
     */
    @JvmField
    var prefetchClient: OkHttpClient? = null

    @JvmField
    var prefetchPinnedClient: OkHttpClient? = null

    @JvmField
    var plainClient: OkHttpClient? = null

    @JvmField
    var pinnedClient: OkHttpClient? = null

    /**
     * Host check of the pinned-TLS clients: the usual hostname check, or else a server certificate
     * that is itself one of the pinned ones.
     */
    @JvmField
    val ownerLock: HostnameVerifier = HostnameVerifier { host, session ->
        HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session) || try {
            // Compares the leaf, the first peer certificate, with the pinned set using equals. A
            // missing trust manager or an empty chain rejects, and so does any exception while
            // reading the session.
            val pinned = (pinnedSsl?.second as? PinnedTrustManager)?.certificates
            val leaf = session.peerCertificates.firstOrNull()
            pinned != null && leaf != null && pinned.contains(leaf)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * The '&device=...&build=...' text that getDeviceParam builds once and returns as the same
     * instance on every later call.
     */
    @JvmField
    var deviceParamCache: StringBuilder? = null

    /**
     * Descriptor that getDeviceInfo builds once from Build values and the device name.
     */
    @JvmField
    var cachedDeviceInfo: DeviceDescriptor? = null

    @Volatile
    @JvmField
    var lastError: String? = null

    @Volatile
    @JvmField
    var lastHost: String? = null

    @Volatile
    @JvmField
    var lastPath: String? = null

    @JvmField
    var statusText: String? = null

    /**
     * The threshold, heap-maximum and total-RAM texts of appendMemory are computed on first use
     * and then kept. memText is rebuilt at most once every 5 s, as timed by memNextTime.
     */
    @JvmField
    var memThresholdText: StringBuilder? = null

    @JvmField
    var memMaxText: StringBuilder? = null

    @JvmField
    var memTotalText: StringBuilder? = null

    @JvmField
    var memNextTime: Long = 0L

    @JvmField
    var memText: StringBuilder? = null

    @JvmField
    var lastRequestTime: Long = 0L

    @JvmField
    var lastUrl: String? = null

    /** The host a link dialog's retry goes to (LinkDialogClickListener); null or empty: the dialog's own url. */
    @JvmField
    var cachedHost: String? = null

    /** A link that replaces the one a link dialog opens (LinkDialogClickListener), or null. */
    @JvmField
    var cachedLink: String? = null

    /** The server address relative links of link dialogs are resolved against ("https://host/path/"). */
    @JvmField
    var baseUrl: String = ""

    @JvmField
    var requestStats: Counter? = null

    @JvmField
    var errorStats: Counter? = null

    @JvmField
    var retryStats: Counter? = null

    @JvmField
    var timeoutStats: Counter? = null

    @JvmField
    var requestPending = false

    @JvmField
    var retryPending = false

    @Volatile
    @JvmField
    var serverName: String? = null

    @Volatile
    @JvmField
    var serverPath: String? = null

    @Volatile
    @JvmField
    var serverQuery: String? = null

    @JvmField
    var lastResponseTime: Long = 0L

    @Volatile
    @JvmField
    var checkUrl: String = "http://check.example/"

    @JvmField
    var requestCount = 0

    @JvmField
    var errorCount = 0

    @JvmField
    var offline = false

    @Volatile
    @JvmField
    var lastSuccessTime: Long = 0L

    /**
     * elapsedRealtime until which isBlocked reports true. Long.MAX_VALUE blocks with no end.
     */
    @JvmField
    var blockedUntil: Long = 0L

    /**
     * Position in currentHosts, always taken modulo the list size. It only grows, and rotateHost
     * restarts it at 0 if it has turned negative.
     */
    @JvmField
    var hostIndex: Int = 0

    @JvmField
    var extras: Bundle? = null

    /**
     * WifiManager.getWifiApState found by reflection, looked up once by appendWifi.
     * wifiApStateMissing stops further lookups after the method was not found.
     */
    @JvmField
    var wifiApStateMethod: Method? = null

    @JvmField
    var wifiApStateMissing = false

    @JvmField
    val lock = Any()

    /**
     * Case-insensitive and matching across lines. It captures the double-quoted value assigned to
     * document.cookie that follows a fixed marker word, allowing backslash escapes inside the
     * quotes.
     */
    @JvmField
    val cookiePattern: Pattern = Pattern.compile(
        """megafon.*document\.cookie="([^"]++(?:\\.[^"]*+)*)"""",
        Pattern.DOTALL or Pattern.CASE_INSENSITIVE
    )

    @JvmField
    val requestState = RequestState()

    /**
     * Group 1 holds the digits after the leading zeros: "007" gives "7" and "-01" gives "1". An
     * all-zero text such as "0" or "00" does not match, because the possessive zeros leave no
     * digit for the group.
     */
    @JvmField
    val leadingZeroPattern: Pattern = Pattern.compile("^-?+0++(\\d++)$", 0)

    @JvmField
    val urlBuilder = StringBuilder()

    /** Scratch builder for the query or form text of a request, used on the main thread. */
    @JvmField
    val paramsBuilder = StringBuilder()

    @JvmField
    val headersBuilder = StringBuilder()

    @JvmField
    val bodyBuilder = StringBuilder()

    /**
     * Reused by appendMemory on every refresh; lowMemory, availMem, threshold and totalMem are
     * read from it.
     */
    @JvmField
    val memoryInfo = ActivityManager.MemoryInfo()

    /**
     * Removes control and other invisible characters, plus leading or trailing whitespace, from an
     * SSID. It is one Matcher shared by appendWifi and reset on each use.
     */
    @JvmField
    val controlCharsMatcher: Matcher = Pattern.compile("\\p{Cntrl}|\\p{C}|^\\s++|\\s++$", 0).matcher("")

    /**
     * Matches a text made only of colons, which appendWifi treats as no BSSID at all.
     */
    @JvmField
    val colonsMatcher: Matcher = Pattern.compile(":++", 0).matcher("")

    /**
     * Scratch list of the permission names appendNoPermissions has written; it is cleared at the
     * start of every call.
     */
    @JvmField
    val noPermNames = ArrayList<String>()

    /**
     * One ServerInfo per configured server URL, in configuration order.
     */
    @JvmField
    val hosts: Array<Host> = ServerConfig.dsUrls.map(::ServerInfo).toTypedArray<Host>()

    /**
     * The host list that rotateHost and checkHost work on. Both take a snapshot of it and, under
     * the HostSelector class lock, skip count updates when the list has been replaced.
     */
    @JvmField
    var currentHosts: Array<Host> = hosts

    /**
     * Failures counted per host slot since that slot was last chosen. It is sized to the
     * configured URLs, indexed by hostIndex modulo its size, and changed only under the
     * HostSelector class lock.
     */
    @JvmField
    var hostFailCounts = IntArray(ServerConfig.dsUrls.size)

    /**
     * One-shot flags of initTelephonyEx and initMsim. Each is cleared before the first attempt, so
     * an attempt that fails is not repeated.
     */
    @JvmField
    var telephonyExPending = true

    @JvmField
    var msimPending = true

    /**
     * Last result of getCellsText: either empty or text starting with '&mobile_cells='.
     */
    @Volatile
    @JvmField
    var cellsText: CharSequence = ""

    /**
     * Cleared once getSignatureHash has finished its first computation, whether that succeeded or
     * failed.
     */
    @JvmField
    var signatureFirstTime = true

    /**
     * checkHost rotates hosts once elapsedRealtime reaches this time. The first rotation is due 15
     * s after the object is initialised, and each rotation pushes it another 15 s ahead.
     */
    @Volatile
    @JvmField
    var nextCheckTime: Long = SystemClock.elapsedRealtime() + 15000L

    @JvmField
    val hostRotation = AtomicInteger(0)

    /**
     * Each of these scopes runs at most two coroutines at a time on IO threads.
     */
    @JvmField
    val hostScope: CoroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(2))

    @JvmField
    val hostScopeTwo: CoroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(2))

    @JvmField
    val lazyInfoA: Lazy<*> = lazy(Initializers.infoA)

    @JvmField
    val lazyInfoB: Lazy<*> = lazy(Initializers.infoB)

    @JvmField
    val lazyInfoC: Lazy<*> = lazy(Initializers.infoC)

    @JvmField
    val lazyConfig: Lazy<*> = lazy(Initializers.config)

    @JvmField
    val lazyInfoD: Lazy<*> = lazy(Initializers.infoD)

    /** The cars screen's flow of loaded car lists (CarsResultHandler emits, CarsViewModel collects). */
    @JvmField
    val lazyDataStore: Lazy<*> = lazy(Initializers.infoA)

    /**
     * Replaces the builder's content with '+mcc,mnc,area,cell[,dbm]', the form getCellsText uses
     * for the cell the phone is registered on. The dBm field is left out when it reads
     * Int.MAX_VALUE or Int.MIN_VALUE. Example: 250, 1, 7801, 12345 at -85 dBm gives
     * '+250,1,7801,12345,-85'.
     */
    @JvmStatic
    fun setRegisteredCell(
        builder: StringBuilder,
        mcc: Int,
        mnc: Int,
        area: Int,
        cellId: Int,
        strength: CellSignalStrength?
    ) {
        builder.setLength(0)
        builder.append('+')
        builder.append(mcc)
        builder.append(',')
        builder.append(mnc)
        builder.append(',')
        builder.append(area)
        builder.append(',')
        builder.append(cellId)
        if (strength != null) {
            val dbm = strength.dbm
            if (dbm != Int.MAX_VALUE && dbm != Int.MIN_VALUE) {
                builder.append(',')
                builder.append(dbm)
            }
        }
    }

    /**
     * Replaces the builder's content with '+mcc,system,network,base station' for a registered CDMA
     * cell known only from the legacy cell location, so there is no signal field.
     */
    @JvmStatic
    fun setRegisteredCdmaLocation(
        builder: StringBuilder,
        mcc: String,
        systemId: Int,
        networkId: Int,
        baseStationId: Int
    ) {
        builder.setLength(0)
        builder.append('+')
        builder.append(mcc)
        builder.append(',')
        builder.append(systemId)
        builder.append(',')
        builder.append(networkId)
        builder.append(',')
        builder.append(baseStationId)
    }

    /**
     * CDMA form of setRegisteredCell. The country code arrives as text; the other fields and the
     * rule for omitting dBm are the same.
     */
    @JvmStatic
    fun setRegisteredCdmaCell(
        builder: StringBuilder,
        mcc: String,
        systemId: Int,
        networkId: Int,
        baseStationId: Int,
        strength: CellSignalStrengthCdma?
    ) {
        builder.setLength(0)
        builder.append('+')
        builder.append(mcc)
        builder.append(',')
        builder.append(systemId)
        builder.append(',')
        builder.append(networkId)
        builder.append(',')
        builder.append(baseStationId)
        if (strength != null) {
            val dbm = strength.dbm
            if (dbm != Int.MAX_VALUE && dbm != Int.MIN_VALUE) {
                builder.append(',')
                builder.append(dbm)
            }
        }
    }

    /**
     * Replaces the builder's content with '+mcc,mnc,lac,cid' taken from the legacy GSM location.
     * The codes arrive as text after getCellsText has stripped their leading zeros.
     */
    @JvmStatic
    fun setRegisteredGsmLocation(builder: StringBuilder, mcc: String, mnc: String, lac: Int, cid: Int) {
        builder.setLength(0)
        builder.append('+')
        builder.append(mcc)
        builder.append(',')
        builder.append(mnc)
        builder.append(',')
        builder.append(lac)
        builder.append(',')
        builder.append(cid)
    }

    /**
     * Shows a short toast. The message is the server-fault advice when the codec state marks a
     * server fault, and the generic connection error text otherwise.
     */
    @JvmStatic
    fun showConnectionError(context: Context, s1: CodecState) {

        val message =
            if (s1.isServerFault)
                StringIds.ServerFaultRecommendation
            else
                StringIds.ConnectionErrorText

        ToastHelper.showResource(context, message, false)
    }

    /** Waits for the job at most [timeout] ms, cancels it and tells whether it was still running. */
    @JvmStatic
    suspend fun joinWithTimeout(job: Job, timeout: Long): Boolean {
        // start() launches a lazily started job and does nothing for one that is already running.
        // A timeout or any other exception is swallowed, so the result depends only on isActive
        // afterwards.
        try {
            job.start()
            withTimeout(timeout) {
                job.join()
            }
        } catch (e: Throwable) {
        }
        val active = job.isActive
        // Cancelling a job that has already finished has no effect; a job that is still running is
        // asked to stop.
        job.cancel(null)
        return active
    }

    /**
     * Moves hostIndex to the next slot and resets that slot's failure count. With three or more
     * hosts it also probes the slot's URL for up to 5 s; if the probe does not report the host
     * reachable, it moves one slot further and resets that count too. Example with 3 hosts and
     * hostIndex 2: index 3 selects slot 0, and a failed probe moves on to index 4, slot 1.
     */
    @JvmStatic
    suspend fun rotateHost(now: Long) {
        // Pushes the periodic rotation 15 s ahead, whether or not this call ends up changing
        // hosts.
        nextCheckTime = now + 15000L
        var index = hostIndex + 1
        // After long use the increment can overflow to a negative value; restarting at 0 keeps
        // index % size a valid slot.
        if (index < 0) {
            index = 0
        }
        hostIndex = index
        val snapshot = currentHosts
        val size = snapshot.size
        // With fewer than two hosts there is nowhere to rotate to.
        if (size < 2) {
            return
        }
        val slot = index % size
        synchronized(HostSelector::class.java) {
            // If another thread has replaced the host list since the snapshot, this rotation's
            // slot no longer belongs to the current list, so the call stops.
            if (currentHosts !== snapshot) {
                return
            }
            hostFailCounts[slot] = 0
        }
        // With exactly two hosts no probe is made, because moving on again would only return to
        // the host just left.
        if (size <= 2) {
            return
        }
        val url = snapshot[slot].getUrl()
        val reachable = ResultFlag()
        // The probe runs on an IO thread. ResultFlag carries its answer back and stays false if
        // the timeout cuts the job off.
        val job = GlobalScope.launch(Dispatchers.IO) {
            reachable.value = HostSelector.isReachable(url)
        }
        joinWithTimeout(job, 5000L)
        if (reachable.value) {
            return
        }
        // Reads hostIndex again, so a rotation made by another caller in the meantime is built on
        // rather than overwritten.
        index = max(hostIndex + 1, 0)
        hostIndex = index
        synchronized(HostSelector::class.java) {
            if (snapshot === currentHosts) {
                hostFailCounts[index % size] = 0
            }
        }
    }

    /**
     * True for a non-empty token from AppUtils.resolveToken that does not start with '_'.
     */
    @JvmStatic
    fun isValidAppId(context: Context): Boolean {

        val appId = AppUtils.resolveToken(context)

        return appId.isNotEmpty() && appId[0] != '_'
    }

    /**
     * Called with the outcome of a request. Once the 15 s period is over, it rotates whatever the
     * outcome. Otherwise a failure raises the current slot's count, and the fourth failure counted
     * on that slot since it was chosen triggers a rotation. Successes never lower the count.
     */
    @JvmStatic
    suspend fun checkHost(failed: Boolean) {
        val now = SystemClock.elapsedRealtime()
        if (now >= nextCheckTime) {
            rotateHost(now)
            return
        }
        if (failed) {
            synchronized(HostSelector::class.java) {
                val counts = hostFailCounts
                // Pre-increment: counts 1, 2 and 3 return early, and reaching 4 falls through to
                // rotateHost, which then resets the newly chosen slot.
                if (++counts[hostIndex % counts.size] < 4) {
                    return
                }
            }
            rotateHost(now)
        }
    }

    /**
     * Derives the HTTP status of a failed request. A ' 403 ' inside the exception message wins;
     * next comes the connection's responseCode, which is asked a second time if the first read
     * throws without a 403 message. 0 means no code could be obtained, and responseCode itself may
     * return -1 for a response that is not valid HTTP.
     */
    @JvmStatic
    fun getResponseCode(e: Throwable, connection: HttpURLConnection?): Int {
        val message = e.message
        if (message != null && message.contains(" 403 ")) {
            return 403
        }
        if (connection != null) {
            try {
                return connection.responseCode
            } catch (e1: Throwable) {
                val message1 = e1.message
                if (message1 != null && message1.contains(" 403 ")) {
                    return 403
                }
                try {
                    return connection.responseCode
                } catch (e2: Throwable) {
                    return 0
                }
            }
        }
        return 0
    }

    /**
     * Appends '&wifi_ap=1' when the hotspot is on, and '&wifi_mac=...&wifi_id=...' for the
     * connected access point; it needs the location permission. It returns true only when the
     * access-point pair was written, so '&wifi_ap=1' can be present with a false result.
     */
    @JvmStatic
    fun appendWifi(context: Context, sb: StringBuilder): Boolean {
        if (AppUtils.hasPermission(context, App.locationPermission)) {
            try {
                val manager = context.getSystemService("wifi") as? WifiManager
                if (manager != null) {
                    // The hotspot-state method is looked up by reflection once, and the outcome is
                    // kept in wifiApStateMethod or wifiApStateMissing.
                    if (!wifiApStateMissing) {
                        var method = wifiApStateMethod
                        if (method == null) {
                            try {
                                method = WifiManager::class.java.getMethod("getWifiApState")
                                wifiApStateMethod = method
                            } catch (e: Throwable) {
                                AppUtils.recordException(e)
                            }
                            if (method == null) {
                                wifiApStateMissing = true
                            }
                        }
                        if (method != null) {
                            try {
                                val state = method.invoke(manager) as? Int
                                if (state != null) {
                                    // enabling, enabled or failed hotspot states
                                    if (state == 10 || state == 12 || state == 13) {
                                        sb.append("&wifi_ap=1")
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                    }
                    if (manager.isWifiEnabled) {
                        val connectionInfo: WifiInfo? = manager.connectionInfo
                        if (connectionInfo != null) {
                            val bssid = connectionInfo.bssid
                            if (bssid != null) {
                                val length = bssid.length
                                // BSSIDs listed in DeviceIds.invalidBssids, or made only of
                                // colons, are treated as no BSSID and nothing about the access
                                // point is sent.
                                if (length > 0
                                    && DeviceIds.invalidBssids.indexOf(bssid) < 0
                                    && !colonsMatcher.reset(bssid).matches()
                                ) {
                                    val ssid = connectionInfo.ssid
                                    var name: String
                                    if (ssid == null) {
                                        name = ""
                                    } else {
                                        // SSID cleanup example: a quoted "Home Net" first loses
                                        // control characters and outer whitespace, then its
                                        // enclosing quotes, leaving Home Net, which is sent as
                                        // Home%20Net.
                                        val matcher = controlCharsMatcher
                                        matcher.reset(ssid)
                                        name = matcher.replaceAll("")
                                        val nameLength = name.length
                                        if (nameLength > 1 && name[0] == '"') {
                                            val last = nameLength - 1
                                            if (name[last] == '"') {
                                                name = name.substring(1, last)
                                            }
                                        }
                                    }
                                    sb.append("&wifi_mac=")
                                    // BSSID fast path: ASCII characters are lowercased and colons
                                    // (code point 58) are dropped, so AA:BB:CC:00:11:22 becomes
                                    // aabbcc001122 with no encoding needed.
                                    val start = sb.length
                                    var i = 0
                                    while (i < length) {
                                        val codePoint = bssid.codePointAt(i)
                                        if (codePoint < 128) {
                                            if (codePoint != 58) {
                                                sb.appendCodePoint(Character.toLowerCase(codePoint))
                                            }
                                            i++
                                            continue
                                        }
                                        // On any non-ASCII character, the builder is cut back to
                                        // where the value began, and the whole colon-free,
                                        // lowercased BSSID is written percent-encoded instead.
                                        sb.setLength(start)
                                        val plain = bssid.replace(":", "").lowercase(Locale.ROOT)
                                        sb.append(Uri.encode(plain))
                                        break
                                    }
                                    sb.append("&wifi_id=")
                                    // An SSID that is empty after cleanup is sent as 'unknown'.
                                    sb.append(if (name.length == 0) "unknown" else Uri.encode(name))
                                    return true
                                }
                            }
                        }
                    }
                }
            } catch (e: SecurityException) {
                // A denied permission is reported to AppUtils on Lollipop and later, and recorded
                // in every case. Text appended before the failure stays in sb.
                if (DeviceConstants.AT_LEAST_LOLLIPOP) {
                    AppUtils.onPermissionDenied(App.locationPermission)
                }
                AppUtils.recordException(e)
            } catch (e: Throwable) {
                AppUtils.recordException(e)
            }
        }
        return false
    }

    /**
     * Appends '&imei', '&imei2', ... and '&imsi', '&imsi2', ... pairs, with numbers from the
     * second entry on. This happens only when DeviceConstants.BEFORE_Q_ALT holds and
     * AppUtils.shouldDropId(3, context) returns true.
     */
    @JvmStatic
    fun appendImeiImsi(context: Context, sb: StringBuilder) {
        if (DeviceConstants.BEFORE_Q_ALT && AppUtils.shouldDropId(3, context)) {
            val imeis = DeviceIds.getImeis(context)
            if (imeis != null) {
                for (index in imeis.indices) {
                    sb.append("&imei")
                    if (index > 0) {
                        sb.append(index + 1)
                    }
                    sb.append('=')
                    sb.append(Uri.encode(imeis[index]))
                }
            }
            // IMSIs come from DeviceIds.imsiCache while it is younger than 60 s. A lookup that
            // finds nothing leaves the previous cached array in imsis, and that array is still
            // appended.
            var imsis: Array<out String?>? = DeviceIds.imsiCache
            val now = SystemClock.elapsedRealtime()
            if (imsis == null || now >= DeviceIds.imsiCacheExpiry) {
                try {
                    val manager = context.getSystemService("phone") as TelephonyManager
                    val filter = DeviceIds.imsiFilter
                    run lookup@{
                        // Per-subscription lookup, on Lollipop MR1 and later. It calls
                        // getSubscriberId(int) by reflection for each active subscription and
                        // keeps the ids that DeviceIds.isValidId accepts with
                        // DeviceIds.imsiFilter.
                        if (DeviceConstants.AT_LEAST_LOLLIPOP_MR1) {
                            val subscriptionManager =
                                context.getSystemService("telephony_subscription_service") as SubscriptionManager
                            val subscriptions: List<SubscriptionInfo>? = subscriptionManager.activeSubscriptionInfoList
                            if (subscriptions != null && !subscriptions.isEmpty()) {
                                var method = DeviceIds.subscriberIdMethod
                                if (method == null) {
                                    try {
                                        val found = TelephonyManager::class.java
                                            .getMethod("getSubscriberId", Int::class.javaPrimitiveType)
                                        found.isAccessible = true
                                        DeviceIds.subscriberIdMethod = found
                                        method = found
                                    } catch (e: Throwable) {
                                    }
                                }
                                if (method != null) {
                                    val size = subscriptions.size
                                    var list: ArrayList<String?>? = null
                                    for (i in 0 until size) {
                                        val info = subscriptions[i]
                                        if (info != null) {
                                            val id = method.invoke(manager, info.subscriptionId) as? String
                                            if (DeviceIds.isValidId(id, filter, null)) {
                                                if (list == null) {
                                                    list = ArrayList()
                                                }
                                                list.add(id)
                                            }
                                        }
                                    }
                                    // When at least one valid id was found, it is cached for 60 s
                                    // and the single-SIM fallback is skipped.
                                    if (list != null) {
                                        imsis = list.toTypedArray()
                                        DeviceIds.imsiCache = imsis
                                        DeviceIds.imsiCacheExpiry = now + 60000L
                                        return@lookup
                                    }
                                }
                            }
                        }
                        // Single-SIM fallback. An id that fails validation caches an empty array,
                        // so no IMSI is appended for the next 60 s. A null id caches nothing, so
                        // the lookup runs again on the next call.
                        val subscriberId = manager.subscriberId
                        if (subscriberId != null) {
                            imsis = if (DeviceIds.isValidId(subscriberId, filter, null))
                                arrayOf(subscriberId)
                            else
                                DeviceConstants.EMPTY_STRINGS_A
                            DeviceIds.imsiCache = imsis
                            DeviceIds.imsiCacheExpiry = now + 60000L
                        }
                    }
                } catch (e: SecurityException) {
                    // The denial handler is posted to the main thread, and this method does not
                    // wait for it.
                    if (DeviceConstants.AT_LEAST_LOLLIPOP) {
                        GlobalScope.launch(Dispatchers.Main) {
                            DeviceIds.onPhonePermissionDenied()
                        }
                    }
                } catch (e: Throwable) {
                }
            }
            if (imsis != null) {
                for (index in imsis.indices) {
                    sb.append("&imsi")
                    if (index > 0) {
                        sb.append(index + 1)
                    }
                    sb.append('=')
                    sb.append(Uri.encode(imsis[index]))
                }
            }
        }
    }

    /** Appends the device identity parameters: uuid, serial and Android id, IMEI and IMSI. */
    @JvmStatic
    fun appendDeviceParams(context: Context, sb: StringBuilder) {
        // appendUuid writes 'uuid=' with no leading '&', so it must stay first in the query.
        appendUuid(context, sb)
        appendSerialAndAndroidId(context, sb)
        appendImeiImsi(context, sb)
    }

    /**
     * Appends the per-request device state after the identity params, in a fixed order: device
     * descriptor, last_private, push, GPS fix, network fix, Wi-Fi, memory. A single
     * elapsedRealtime reading is shared by both location steps, so both fixes are judged against
     * the same moment.
     */
    @JvmStatic
    fun appendDeviceState(
        context: Context,
        sb: StringBuilder,
        lastPrivate: Long,
        pushToken: String?,
        pushStatus: String?,
        pushTransport: Int
    ) {
        sb.append(getDeviceParam())
        sb.append("&last_private=")
        sb.append(lastPrivate)
        appendPush(sb, pushToken, pushStatus, pushTransport)
        val now = SystemClock.elapsedRealtime()
        appendLocation(now, sb)
        val location = AppUtils.getNetworkLocation(now)
        if (location != null) {
            // The network fix is only written when it passes the 120 s age check in
            // appendNetworkLocation, since checkAge is true here.
            appendNetworkLocation(sb, location, App.networkLocationTime, true, now)
        }
        appendWifi(context, sb)
        appendMemory(context, sb)
    }

    /**
     * A non-empty token wins and is sent with its transport: 'gcm' for transport 1 and 'hpk' for
     * any other value. A non-empty status is sent only when there is no token. Both values are
     * appended without encoding, so they must already be safe in a query.
     */
    @JvmStatic
    fun appendPush(sb: StringBuilder, pushToken: String?, pushStatus: String?, pushTransport: Int) {
        if (pushToken != null && pushToken.length != 0) {
            sb.append("&pushtoken=")
            sb.append(pushToken)
            sb.append("&pushtransport=")
            sb.append(if (pushTransport == 1) "gcm" else "hpk")
        } else if (pushStatus != null && pushStatus.length != 0) {
            sb.append("&pushstatus=")
            sb.append(pushStatus)
        }
    }

    /**
     * The serial number is sent under the same gate as IMEI and IMSI. The Android id is sent
     * whenever DeviceIds returns a non-empty one.
     */
    @JvmStatic
    fun appendSerialAndAndroidId(context: Context, sb: StringBuilder) {

        if (DeviceConstants.BEFORE_Q_ALT && AppUtils.shouldDropId(3, context)) {

            val serial = DeviceIds.getSerialNumber()

            if (serial.isNotEmpty()) {

                sb.append("&serial=")
                sb.append(Uri.encode(serial))
            }
        }

        val androidId = DeviceIds.getAndroidId(context)

        if (androidId.isNotEmpty()) {

            sb.append("&android_id=")
            sb.append(Uri.encode(androidId))
        }
    }

    /**
     * Writes 'uuid=' and the percent-encoded install id. The id comes from AppUtils.uuidEncoded if
     * set. Otherwise it is read from preferences, directly once App.prefsMigrated holds and
     * through the preferences provider call before that. If none is stored, one is generated with
     * UUID.randomUUID and saved. Afterwards AppUtils.uuid and uuidEncoded hold the decoded and
     * encoded forms.
     */
    @JvmStatic
    fun appendUuid(context: Context, sb: StringBuilder) {
        sb.append("uuid=")
        var encoded = AppUtils.uuidEncoded
        if (encoded == null || encoded.length == 0) {
            val migrated = App.prefsMigrated
            if (migrated) {
                encoded = PrefsHelper.getPrefs(context).getString("uuid", null)
            } else {
                val bundle = Bundle()
                bundle.putString("uuid", "")
                encoded = PrefsHelper.callPrefsProvider(context, bundle).getString("uuid", null)
            }
            val uuid: String
            if (encoded != null && encoded.length != 0) {
                uuid = Uri.decode(encoded)
            } else {
                uuid = Uri.encode(UUID.randomUUID().toString())
                encoded = Uri.encode(uuid)
                if (migrated) {
                    PrefsHelper.putStringPref(context, "uuid", encoded)
                } else {
                    // Before migration, the new id is committed synchronously while holding the
                    // Prefs class lock.
                    synchronized(Prefs::class.java) {
                        PrefsHelper.getEditor(context).putString("uuid", encoded).commit()
                    }
                }
            }
            AppUtils.uuid = uuid
            AppUtils.uuidEncoded = encoded
        }
        sb.append(encoded)
    }

    /**
     * Prepares an order's areas. Areas with flag bit 0x1 get a CRC32 checksum of their identifying
     * fields. Otherwise flag 0x20 marks the order as local. Remaining areas with flag 0x2 get the
     * default contact, or lose flag bit 0x2000 when there is none, and their car class id is kept
     * only if it resolves to a class with a name or description.
     */
    @JvmStatic
    fun fillChecksums(order: OrderInfo?) {
        if (order != null) {
            val areas = order.areas
            if (areas != null) {
                val contact = App.defaultContact
                val noContact = contact == null || contact.length == 0
                val carClasses = App.carClasses
                // One CRC32 instance is created when first needed and reset for each further area.
                var crc: CRC32? = null
                for (area in areas) {
                    if (area != null) {
                        val flags = area.flags
                        if ((1L and flags) != 0L) {
                            // checksum over the fields that identify the area
                            if (crc == null) {
                                crc = CRC32()
                            } else {
                                crc.reset()
                            }
                            val id = area.id
                            if (id != 0L) {
                                // Each field is preceded by its own tag value (1, 2, 4, 8, 16), so
                                // the same text in a different field gives a different checksum.
                                // Empty or absent fields add nothing, except kind, which is always
                                // included.
                                crc.update(1)
                                crc.update((id ushr 32).toInt())
                                crc.update(id.toInt())
                            }
                            val text = area.text
                            if (text != null && text.length != 0) {
                                crc.update(2)
                                crc.update(text.toByteArray(Charsets.UTF_8))
                            }
                            val kind = area.kind
                            crc.update(4)
                            crc.update(kind)
                            val messages = area.messages
                            if (messages != null) {
                                for (message in messages) {
                                    if (message != null) {
                                        val title = message.title
                                        if (title != null && title.length != 0) {
                                            crc.update(8)
                                            crc.update(title.toByteArray(Charsets.UTF_8))
                                        }
                                        val body = message.text
                                        if (body != null && body.length != 0) {
                                            crc.update(16)
                                            crc.update(body.toByteArray(Charsets.UTF_8))
                                        }
                                    }
                                }
                            }
                            // CRC32.value is the unsigned 32-bit checksum held in the low half of
                            // the long.
                            area.checksum = crc.value
                        } else if ((0x20L and flags) != 0L) {
                            order.localFlag = true
                        } else {
                            if ((2L and flags) != 0L) {
                                if (noContact) {
                                    // Without a default contact, bit 0x2000 is cleared from the
                                    // flags instead of filling in a contact.
                                    area.flags = flags and 0x2000L.inv()
                                } else {
                                    area.contact = contact
                                }
                            }
                            val classId = area.carClassId
                            // Any of these resets carClassId to 0: no class list loaded, no class
                            // with this id, or a class with neither a name nor a description.
                            if (classId > 0) {
                                if (carClasses == null) {
                                    area.carClassId = 0
                                } else {
                                    val carClass = Lookup.findById(carClasses, classId)
                                    if (carClass != null) {
                                        val name = carClass.name
                                        if (name != null && name.length != 0) {
                                            area.carClass = carClass
                                            continue
                                        }
                                        val description = carClass.description
                                        if (description != null && description.length != 0) {
                                            area.carClass = carClass
                                            continue
                                        }
                                    }
                                    area.carClassId = 0
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the text once and then returns the same StringBuilder:
     * '&device=brand%2Fmodel%2Fname%2Fsdk[%2Fabi]&build=fingerprint'. '%2F' is an encoded slash,
     * and getDeviceInfo turns slashes inside the fields into backslashes, so the separators stay
     * unambiguous. Callers copy it into their own builder and must not modify it.
     */
    @JvmStatic
    fun getDeviceParam(): StringBuilder {

        var deviceInfo = deviceParamCache

        if (deviceInfo == null) {

            val info = getDeviceInfo()

            deviceInfo = StringBuilder("&device=")
                .append(Uri.encode(info.brand))
                .append("%2F")
                .append(Uri.encode(info.model))
                .append("%2F")
                .append(Uri.encode(info.deviceName))
                .append("%2F")
                .append(Build.VERSION.SDK_INT)

            val abi = info.abi

            if (abi != null) {

                deviceInfo
                    .append("%2F")
                    .append(Uri.encode(abi))
            }

            deviceInfo.append("&build=")

            val fingerprint = Build.FINGERPRINT

            // An empty fingerprint still leaves '&build=' with no value.
            if (!fingerprint.isNullOrEmpty()) {
                deviceInfo.append(Uri.encode(fingerprint))
            }

            deviceParamCache = deviceInfo
        }

        return deviceInfo
    }

    /**
     * Collects the manufacturer, model, device name and primary ABI once and caches the
     * descriptor. Missing values become the text "null", and slashes become backslashes. The ABI
     * is the first entry of SUPPORTED_ABIS, else the legacy CPU_ABI, else null, and it is stored
     * percent-encoded.
     */
    @JvmStatic
    fun getDeviceInfo(): DeviceDescriptor {
        var rawBrand = cachedDeviceInfo

        if (rawBrand === null) {

            val manufacturer = Build.MANUFACTURER
            val brand = if (manufacturer != null) manufacturer.replace('/', '\\') else "null"
            val rawModel = Build.MODEL
            val model = if (rawModel != null) rawModel.replace('/', '\\') else "null"

            var name = DeviceIds.deviceName
            // The device name is read through DeviceIds once and kept in DeviceIds.deviceName; a
            // null result is read again only while that field is still null.
            if (name == null) {
                name = DeviceIds.readDeviceName()
                DeviceIds.deviceName = name
            }
            val rawDeviceName = if (name != null) name.replace('/', '\\') else "null"

            val supportedAbis = Build.SUPPORTED_ABIS
            val abi =
                if (supportedAbis != null && supportedAbis.size != 0) {
                    val first = supportedAbis[0]
                    if (first != null && first.isNotEmpty()) {
                        Uri.encode(first)
                    } else {
                        Build.CPU_ABI?.let { if (it.isNotEmpty()) Uri.encode(it) else null }
                    }
                } else {
                    Build.CPU_ABI?.let { if (it.isNotEmpty()) Uri.encode(it) else null }
                }

            rawBrand = DeviceDescriptor(brand, model, rawDeviceName, abi)
            cachedDeviceInfo = rawBrand
        }

        return rawBrand
    }

    /**
     * Appends '&mem=' followed by '[!]heapFree_heapMax,availRam_threshold_totalRam', each size
     * formatted by DeviceIds.appendSize, where '!' marks the system low-memory state. The text is
     * rebuilt at most every 5 s and reused in between. If DeviceIds.readMemoryInfo fails, the
     * value stays empty until the next refresh.
     */
    @JvmStatic
    fun appendMemory(context: Context, sb: StringBuilder) {
        sb.append("&mem=")
        var text = memText
        val now = SystemClock.elapsedRealtime()
        if (text == null || now >= memNextTime) {
            memNextTime = now + 5000L
            val info = memoryInfo
            if (text == null) {
                text = StringBuilder()
                memText = text
            } else {
                text.setLength(0)
            }
            if (DeviceIds.readMemoryInfo(context, info)) {
                if (info.lowMemory) {
                    text.append('!')
                }
                val runtime = Runtime.getRuntime()
                val maxMemory = runtime.maxMemory()
                // Heap the process can still use: the free space in the current heap plus what the
                // heap may still grow by before reaching maxMemory.
                val unallocated = maxMemory - runtime.totalMemory()
                DeviceIds.appendSize(runtime.freeMemory() + unallocated, text)
                text.append('_')
                var maxText = memMaxText
                if (maxText == null) {
                    maxText = StringBuilder(5)
                    memMaxText = maxText
                    DeviceIds.appendSize(maxMemory, maxText)
                }
                text.append(maxText)
                text.append(',')
                DeviceIds.appendSize(info.availMem, text)
                text.append('_')
                var thresholdText = memThresholdText
                if (thresholdText == null) {
                    thresholdText = StringBuilder(5)
                    memThresholdText = thresholdText
                    DeviceIds.appendSize(info.threshold, thresholdText)
                }
                text.append(thresholdText)
                text.append('_')
                var totalText = memTotalText
                if (totalText == null) {
                    totalText = StringBuilder(5)
                    memTotalText = totalText
                    val rawTotal = info.totalMem
                    // rounds the reported RAM up to a nominal module size
                    val totalMem = when {
                        // Example: 2.8 GiB reported is above 1.5 GiB, leaves a remainder of 0.8
                        // GiB and rounds up to 3 GiB. 700 MiB lies between 576 MiB and 768 MiB and
                        // becomes 768 MiB. Anything at or below 256 MiB becomes 256 MiB.
                        rawTotal > 1610612736L -> {
                            val remainder = rawTotal % 1073741824L
                            if (remainder > 0L) rawTotal + (1073741824L - remainder) else rawTotal
                        }
                        rawTotal > 1073741824L -> 1610612736L
                        rawTotal > 805306368L -> 1073741824L
                        rawTotal > 603979776L -> 805306368L
                        rawTotal > 536870912L -> 603979776L
                        rawTotal > 402653184L -> 536870912L
                        rawTotal > 301989888L -> 402653184L
                        rawTotal > 268435456L -> 301989888L
                        else -> 268435456L
                    }
                    DeviceIds.appendSize(totalMem, totalText)
                }
                text.append(totalText)
            }
        }
        sb.append(text)
    }

    /**
     * Returns '&mobile_cells=' plus one cell description, or an empty text, refreshed at most
     * every 5 s. The first registered cell in allCellInfo wins and is written with a '+' prefix;
     * until one is found, the strongest unregistered cell is kept without it. Without a registered
     * cell, the legacy cellLocation is tried. If that also fails, the strongest unregistered cell,
     * if any, is what gets returned.
     */
    @JvmStatic
    suspend fun getCellsText(context: Context): CharSequence {
        val now = SystemClock.elapsedRealtime()
        if (now < cellsNextTime) {
            return cellsText
        }
        cellsNextTime = now + 5000L
        // Fresh matchers are made on each call. invalidMatcher rejects codes that match
        // DeviceConstants.ZEROS_PATTERN, and zeroMatcher strips leading zeros.
        val invalidMatcher = DeviceConstants.ZEROS_PATTERN.matcher("")
        val zeroMatcher = leadingZeroPattern.matcher("")
        try {
            val sb = StringBuilder()
            val manager = context.getSystemService("phone") as? TelephonyManager
            var missing = true
            if (manager != null) {
                val allCellInfo: List<CellInfo>? = manager.allCellInfo
                if (allCellInfo != null) {
                    val size = allCellInfo.size
                    if (size > 0) {
                        var bestDbm = Int.MIN_VALUE
                        for (index in 0 until size) {
                            val info = allCellInfo[index]
                            if (info is CellInfoGsm) {
                                val cellIdentity: CellIdentityGsm = info.cellIdentity
                                val mcc = cellIdentity.mcc
                                val mnc = cellIdentity.mnc
                                val lac = cellIdentity.lac
                                val cid = cellIdentity.cid
                                // A cell is skipped when an identity field equals Int.MAX_VALUE or
                                // 268435455, or is out of range. mnc may be 0; mcc, lac and cid
                                // must be positive.
                                if (mcc <= 0 || mcc == Int.MAX_VALUE || mcc == 268435455
                                    || mnc < 0 || mnc == Int.MAX_VALUE || mnc == 268435455
                                    || lac <= 0 || lac == Int.MAX_VALUE
                                    || cid <= 0 || cid == Int.MAX_VALUE
                                ) {
                                    continue
                                }
                                // A registered cell ends the scan at once; setRegisteredCell may
                                // leave out its signal.
                                val registered = info.isRegistered
                                val cellSignalStrength: CellSignalStrengthGsm = info.cellSignalStrength
                                if (registered) {
                                    setRegisteredCell(sb, mcc, mnc, lac, cid, cellSignalStrength)
                                    missing = false
                                    break
                                }
                                // An unregistered cell replaces the kept one only when strictly
                                // stronger, so among equal readings the first is kept. Example:
                                // -95, then -80, then -80 dBm keeps the second cell.
                                val dbm = cellSignalStrength.dbm
                                if (dbm <= bestDbm) {
                                    continue
                                }
                                setCell(sb, mcc, mnc, lac, cid, dbm)
                                bestDbm = dbm
                            } else if (info is CellInfoLte) {
                                val cellIdentity: CellIdentityLte = info.cellIdentity
                                val mcc = cellIdentity.mcc
                                val mnc = cellIdentity.mnc
                                val tac = cellIdentity.tac
                                val ci = cellIdentity.ci
                                if (mcc <= 0 || mcc == Int.MAX_VALUE || mcc == 268435455
                                    || mnc < 0 || mnc == Int.MAX_VALUE || mnc == 268435455
                                    || tac <= 0 || tac == Int.MAX_VALUE
                                    || ci <= 0 || ci == Int.MAX_VALUE
                                ) {
                                    continue
                                }
                                val registered = info.isRegistered
                                val cellSignalStrength: CellSignalStrengthLte = info.cellSignalStrength
                                // Same choice as for GSM with the branches swapped: unregistered
                                // cells compete on dBm, and a registered one ends the scan. tac
                                // and ci fill the area and cell fields.
                                if (!registered) {
                                    val dbm = cellSignalStrength.dbm
                                    if (dbm > bestDbm) {
                                        setCell(sb, mcc, mnc, tac, ci, dbm)
                                        bestDbm = dbm
                                    }
                                    continue
                                }
                                setRegisteredCell(sb, mcc, mnc, tac, ci, cellSignalStrength)
                                missing = false
                                break
                            } else if (info is CellInfoWcdma) {
                                // Identity and signal are null-checked for WCDMA. A registered
                                // cell with no signal object is written without dBm, and an
                                // unregistered one without a signal is never chosen.
                                val cellIdentity: CellIdentityWcdma? = info.cellIdentity
                                if (cellIdentity != null) {
                                    val mcc = cellIdentity.mcc
                                    val mnc = cellIdentity.mnc
                                    val lac = cellIdentity.lac
                                    val cid = cellIdentity.cid
                                    if (mcc > 0 && mcc != Int.MAX_VALUE && mcc != 268435455
                                        && mnc >= 0 && mnc != Int.MAX_VALUE && mnc != 268435455
                                        && lac > 0 && lac != Int.MAX_VALUE
                                        && cid > 0 && cid != Int.MAX_VALUE
                                    ) {
                                        val registered = info.isRegistered
                                        val cellSignalStrength: CellSignalStrengthWcdma? = info.cellSignalStrength
                                        if (registered) {
                                            setRegisteredCell(sb, mcc, mnc, lac, cid, cellSignalStrength)
                                            missing = false
                                            break
                                        }
                                        if (cellSignalStrength != null) {
                                            val dbm = cellSignalStrength.dbm
                                            if (dbm > bestDbm) {
                                                setCell(sb, mcc, mnc, lac, cid, dbm)
                                                bestDbm = dbm
                                            }
                                        }
                                    }
                                }
                            } else if (info is CellInfoCdma) {
                                val cellIdentity: CellIdentityCdma = info.cellIdentity
                                // The country code comes as text from DeviceIds.getCdmaMcc, not
                                // from the cell. A null or empty code skips the cell. A code
                                // starting with '-', matching ZEROS_PATTERN or equal to either
                                // rejected number is invalid. systemId may be 0; networkId and the
                                // base station id must be positive.
                                val mcc = DeviceIds.getCdmaMcc()
                                val systemId = cellIdentity.systemId
                                val networkId = cellIdentity.networkId
                                val basestationId = cellIdentity.basestationId
                                if (mcc != null) {
                                    if (mcc.length == 0) {
                                        continue
                                    }
                                    if (mcc[0] != '-'
                                        && !invalidMatcher.reset(mcc).matches()
                                        && "2147483647" != mcc
                                        && "268435455" != mcc
                                        && systemId >= 0 && systemId != Int.MAX_VALUE && systemId != 268435455
                                        && networkId > 0 && networkId != Int.MAX_VALUE
                                        && basestationId > 0 && basestationId != Int.MAX_VALUE
                                    ) {
                                        val registered = info.isRegistered
                                        val cellSignalStrength: CellSignalStrengthCdma = info.cellSignalStrength
                                        if (registered) {
                                            setRegisteredCdmaCell(
                                                sb, mcc, systemId, networkId, basestationId, cellSignalStrength
                                            )
                                            missing = false
                                            break
                                        }
                                        val dbm = cellSignalStrength.dbm
                                        if (dbm > bestDbm) {
                                            setCdmaCell(sb, mcc, systemId, networkId, basestationId, dbm)
                                            bestDbm = dbm
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (missing) {
                    // no registered cell was reported, fall back to the legacy cell location
                    val cellLocation: CellLocation? = manager.cellLocation
                    if (cellLocation is GsmCellLocation) {
                        // The operator text is the MCC (first three characters) followed by the
                        // MNC (the rest), each stripped of leading zeros: "12305" gives mcc "123"
                        // and mnc "5". With fewer than 5 characters, mnc stays "-1" and the
                        // location is rejected below.
                        val networkOperator = manager.networkOperator
                        var mcc = "-1"
                        var mnc = "-1"
                        if (networkOperator != null) {
                            val length = networkOperator.length
                            if (length >= 3) {
                                var prefix: String? = networkOperator.substring(0, 3)
                                zeroMatcher.reset(prefix)
                                if (zeroMatcher.find()) {
                                    prefix = zeroMatcher.group(1)
                                }
                                if (prefix != null && prefix.length != 0) {
                                    if (length >= 5) {
                                        var suffix: String? = networkOperator.substring(3)
                                        zeroMatcher.reset(suffix)
                                        if (zeroMatcher.find()) {
                                            suffix = zeroMatcher.group(1)
                                        }
                                        if (suffix == null || suffix.length == 0
                                            || "2147483647" == suffix || "268435455" == suffix
                                        ) {
                                            suffix = "-1"
                                        }
                                        mnc = suffix
                                    }
                                    mcc = prefix
                                }
                            }
                        }
                        val lac = cellLocation.lac
                        val cid = cellLocation.cid
                        if (mcc[0] != '-' && !invalidMatcher.reset(mcc).matches()
                            && mnc[0] != '-' && lac > 0 && lac != Int.MAX_VALUE
                            && cid > 0 && cid != Int.MAX_VALUE
                        ) {
                            setRegisteredGsmLocation(sb, mcc, mnc, lac, cid)
                            missing = false
                        }
                    } else if (cellLocation is CdmaCellLocation) {
                        // The legacy CDMA location also gets its country code from
                        // DeviceIds.getCdmaMcc. The code is validated as in the cell case, then
                        // stripped of leading zeros, and only a non-empty result is written.
                        var mcc = DeviceIds.getCdmaMcc()
                        val systemId = cellLocation.systemId
                        val networkId = cellLocation.networkId
                        val baseStationId = cellLocation.baseStationId
                        if (mcc != null && mcc.length != 0 && mcc[0] != '-'
                            && !invalidMatcher.reset(mcc).matches()
                            && systemId >= 0 && systemId != Int.MAX_VALUE && systemId != 268435455
                            && networkId > 0 && networkId != Int.MAX_VALUE
                            && baseStationId > 0 && baseStationId != Int.MAX_VALUE
                        ) {
                            zeroMatcher.reset(mcc)
                            if (zeroMatcher.find()) {
                                mcc = zeroMatcher.group(1)
                            }
                            if (mcc != null && mcc.length != 0) {
                                setRegisteredCdmaLocation(sb, mcc, systemId, networkId, baseStationId)
                                missing = false
                            }
                        }
                    }
                }
                // initMsim and initTelephonyEx each run at most once per process, and only on a
                // refresh that found no registered cell; their results are not used here.
                if (missing) {
                    initMsim(context)
                }
            }
            // Also reached when no TelephonyManager was available.
            if (missing) {
                initTelephonyEx(context.applicationContext)
            }
            // cellsText keeps this builder itself; every refresh creates a new builder, so the
            // cached one is never edited afterwards.
            if (sb.length > 0) {
                sb.insert(0, "&mobile_cells=")
                cellsText = sb
                return sb
            }
            cellsText = ""
            return ""
        } catch (e: SecurityException) {
            if (DeviceConstants.AT_LEAST_LOLLIPOP) {
                withContext(Dispatchers.Main) {
                    AppUtils.onPhonePermissionDenied()
                }
            }
            AppUtils.recordException(e)
            cellsText = ""
            return ""
        } catch (e: Throwable) {
            cellsText = ""
            return ""
        }
    }

    /**
     * Maps the integer network type to the short name sent to the server. Codes 16 to 18 are named
     * only from Android N MR1 on, and 20 only from Q on. Any other code yields 'mobile-' plus the
     * number, so 19 gives 'mobile-19'.
     */
    @JvmStatic
    fun networkTypeName(type: Int): String {
        when (type) {
            0 -> return "mobile-0"
            1 -> return "gprs"
            2 -> return "edge"
            3, 8, 9, 10, 15 -> return "3g"
            4, 5, 6, 12 -> return "cdma"
            7 -> return "1xrtt"
            11 -> return "iden"
            13 -> return "4g"
            14 -> return "ehrpd"
        }
        if (DeviceConstants.AT_LEAST_N_MR1) {
            when (type) {
                16 -> return "gprs"
                17 -> return "3g"
                18 -> return "wifi"
                else -> if (DeviceConstants.AT_LEAST_Q && type == 20) {
                    return "5g"
                }
            }
        }
        return "mobile-$type"
    }

    /**
     * The shared flow held by lazyConfig, created on first access through Initializers.config.
     */
    @JvmStatic
    fun getConfig(): MutableSharedFlow<*> {
        return lazyConfig.value as MutableSharedFlow<*>
    }

    /** The phones screen's flow (PhonesRepository collects what PhonesRequest emits): getConfig's. */
    @JvmStatic
    fun getBuildConfig(): MutableSharedFlow<*> {
        return getConfig()
    }

    /**
     * Loads every X.509 certificate in the pin.der asset and builds a TLS context whose only trust
     * manager is a PinnedTrustManager holding them. The socket factory and that manager are cached
     * together in pinnedSsl, and before Lollipop the factory is wrapped in TlsSocketFactory. An
     * empty file or any failure returns null and leaves the cache empty, so the next call tries
     * again; the stream is closed in every case.
     */
    @JvmStatic
    fun getPinnedSsl(context: Context): Pair<*, *>? {
        var holder = pinnedSsl
        if (holder == null) {
            var inputStream: InputStream? = null
            try {
                inputStream = context.assets.open("pin.der", AssetManager.ACCESS_BUFFER)

                val certificates =
                    CertificateFactory
                        .getInstance("X.509")
                        .generateCertificates(inputStream)

                if (certificates != null && !certificates.isEmpty()) {

                    val sslContext = SSLContext.getInstance("TLS")

                    val trustManager = PinnedTrustManager()
                    trustManager.certificates = certificates.toTypedArray<Certificate>()

                    sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

                    val socketFactory: SSLSocketFactory = sslContext.socketFactory

                    val wrappedSocketFactory: Any =
                        if (!DeviceConstants.AT_LEAST_LOLLIPOP)
                            TlsSocketFactory(socketFactory)
                        else
                            socketFactory

                    holder = Pair(wrappedSocketFactory, trustManager)
                    pinnedSsl = holder
                }

            } catch (t: Throwable) {

                AppUtils.recordException(t)

            } finally {

                IoUtils.closeQuietly(inputStream)
            }
        }
        return holder
    }

    /**
     * Hashes all signer certificates of the app with SHA-1, in the order returned, and folds the
     * digest into a long that is cached in signatureHash. Fixed constants are returned when
     * package info is missing or reading fails, and another one when there are no signatures.
     */
    @JvmStatic
    fun getSignatureHash(context: Context): Long {
        var hash = signatureHash
        if (hash == 0L) {
            try {
                val packageInfo: PackageInfo? = context.packageManager
                    .getPackageInfo(context.packageName, DeviceConstants.PENDING_INTENT_FLAGS)
                if (packageInfo == null) {
                    hash = 81985529216486895L
                } else {
                    val signatures = getSignatures(packageInfo)
                    if (signatures != null && signatures.size != 0) {
                        val digest = MessageDigest.getInstance("SHA-1")
                        for (signature in signatures) {
                            digest.update(signature.toByteArray())
                        }
                        val bytes = digest.digest()
                        digest.reset()
                        // folds the digest into a long, byte by byte over the low 32 bits
                        for (i in bytes.indices) {
                            // Byte i goes to bit offset 8 × (i mod 4), so a 20-byte SHA-1 digest
                            // XORs five bytes into each of the four byte positions.
                            hash = hash xor (bytes[i].toLong() shl ((i % 4) shl 3))
                        }
                    } else {
                        hash = 1147797409030816545L
                    }
                }
                // Cleared after every completed attempt, and also in the catch branch below.
                signatureFirstTime = false
            } catch (e: Throwable) {
                AppUtils.recordException(e)
                signatureFirstTime = false
                hash = 81985529216486895L
            }
            signatureHash = hash
        }
        return hash
    }

    /**
     * From Android P on, returns the signers of the current APK contents via signingInfo, or null
     * when signingInfo is null. Before P, returns the legacy signatures array.
     */
    @JvmStatic
    fun getSignatures(packageInfo: PackageInfo): Array<Signature>? {

        if (DeviceConstants.AT_LEAST_P) {

            val signingInfo: SigningInfo? = packageInfo.signingInfo
            return signingInfo?.apkContentsSigners

        } else {

            return packageInfo.signatures
        }
    }

    /**
     * Constructs a TelephonyManagerEx at most once per process, ignores any failure and does not
     * keep the instance; it returns null in every case.
     */
    @JvmStatic
    fun initTelephonyEx(context: Context): TelephonyManagerEx? {
        if (telephonyExPending) {
            telephonyExPending = false
            try {
                TelephonyManagerEx(context)
            } catch (e: Throwable) {
            }
        }
        return null
    }

    /**
     * Asks for the 'phone_msim' system service at most once per process, and ignores both the
     * result and any failure.
     */
    @JvmStatic
    fun initMsim(context: Context) {
        if (msimPending) {
            msimPending = false
            try {
                context.getSystemService("phone_msim")
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Uses elapsedRealtime, so changes to the wall clock do not shorten or extend a block.
     */
    @JvmStatic
    fun isBlocked(): Boolean {
        val until = blockedUntil
        return until == Long.MAX_VALUE || SystemClock.elapsedRealtime() < until
    }

    /** Tells whether [other] is an absolute URL whose host matches the host of [url] or one of its subdomains. */
    @JvmStatic
    fun isSameHost(url: String, other: String): Boolean {
        // Only absolute or protocol-relative links in other are compared, and a relative link is
        // never the same host. The host span of each text runs from just after '//' to the first
        // '/', '?' or '#', so a port or user info is part of it.
        if (other.startsWith("https://") || other.startsWith("http://") || other.startsWith("//")) {
            val start = url.indexOf("//") + 2
            var pathAt = url.indexOf('/', start)
            if (pathAt < 0) {
                pathAt = url.length
            }
            val queryAt = url.indexOf('?', start)
            if (queryAt >= 0 && queryAt < pathAt) {
                pathAt = queryAt
            }
            var end = url.indexOf('#', start)
            if (end < 0 || end >= pathAt) {
                end = pathAt
            }
            val otherStart = other.indexOf("//") + 2
            var otherPathAt = other.indexOf('/', otherStart)
            if (otherPathAt < 0) {
                otherPathAt = other.length
            }
            val otherQueryAt = other.indexOf('?', otherStart)
            if (otherQueryAt >= 0 && otherQueryAt < otherPathAt) {
                otherPathAt = otherQueryAt
            }
            var otherEnd = other.indexOf('#', otherStart)
            if (otherEnd < 0 || otherEnd >= otherPathAt) {
                otherEnd = otherPathAt
            }
            val length = end - start
            val otherLength = otherEnd - otherStart
            if (end > 0 && otherEnd > 0) {
                var dots = 0
                var firstDot = 0
                for (k in start until end) {
                    if (url[k] == '.') {
                        if (dots == 0) {
                            firstDot = k
                        }
                        dots++
                    }
                }
                var otherDots = 0
                var otherFirstDot = 0
                for (k in otherStart until otherEnd) {
                    if (other[k] == '.') {
                        if (otherDots == 0) {
                            otherFirstDot = k
                        }
                        otherDots++
                    }
                }
                // Hosts whose dot counts differ by two or more are never related:
                // 'a.b.example.com' against 'example.com' (3 dots against 1) fails here.
                if (abs(dots - otherDots) >= 2) {
                    return false
                }
                // Otherwise the longer host must end with '.' followed by the shorter one,
                // compared without case. For 'a.example.com' against 'example.com', diff is 2,
                // url[offset - 1] is the dot after 'a' and the rest matches, so the result is
                // true. Parent hosts therefore match as well as subdomains.
                val diff = length - otherLength
                if (diff > 0) {
                    val offset = diff + start
                    if (url[offset - 1] == '.' && url.regionMatches(offset, other, otherStart, otherLength, true)) {
                        return true
                    }
                } else if (diff < 0) {
                    val offset = -diff + otherStart
                    if (other[offset - 1] == '.' && other.regionMatches(offset, url, start, length, true)) {
                        return true
                    }
                } else if (url.regionMatches(start, other, otherStart, otherLength, true)) {
                    return true
                }
                // same parent domain with a different first label
                if (otherDots >= 2 && dots == otherDots) {
                    // Example: 'a.example.com' and 'b.example.com' both have two dots and the same
                    // tail, 'example.com', after the first dot, so they match. 'a.com' and 'b.com'
                    // have only one dot each and never reach this test.
                    val tail = otherEnd - otherFirstDot - 1
                    if (tail == end - firstDot - 1) {
                        return url.regionMatches(firstDot + 1, other, otherFirstDot + 1, tail, true)
                    }
                }
            }
        }
        return false
    }

    /**
     * Adds the current GPS fix, if AppUtils.getLocation returns one for this moment, with
     * App.locationTime as its ts.
     */
    @JvmStatic
    fun appendLocation(now: Long, sb: StringBuilder) {
        val location = AppUtils.getLocation(now)
        if (location != null) {
            appendLocationParams(sb, location, App.locationTime, now)
        }
    }

    /**
     * Writes lat, lon, speed, bearing, radius, diff_s, diff_l, offset, an optional ts and
     * max_speed, joined by '&', with a leading '&' only when sb already has content. Names get a
     * '_' prefix unless all of these hold: the fix is not mocked, tracking is off or inactive, and
     * AppUtils.isLocationFresh accepts it. A mocked fix also adds '_mock=1'. max_speed is never
     * prefixed.
     */
    @JvmStatic
    fun appendLocationParams(sb: StringBuilder, location: Location, timestamp: Long, now: Long) {
        val serverTime = AppUtils.getServerTime(now)
        val offset = App.timeOffset
        val time = location.time
        val millis = 1000L
        // App.timeOffset is in seconds: it is scaled to ms and added to the fix time, and diff_s
        // and diff_l are measured against this corrected time.
        val fixTime = offset * millis + time
        if (sb.length > 0) {
            sb.append('&')
        }
        val fromMockProvider = location.isFromMockProvider
        // untrusted fixes get their parameter names prefixed with '_'
        var prefixed = true
        if (fromMockProvider) {
            sb.append("_mock=1&")
        } else if ((!App.trackingEnabled || !App.trackingActive)
            && AppUtils.isLocationFresh(location, serverTime, true)
        ) {
            prefixed = false
        }
        val format: NumberFormat = AppUtils.getCoordinateFormat()
        if (prefixed) {
            sb.append('_')
        }
        sb.append("lat=")
        sb.append(format.format(location.latitude))
        sb.append('&')
        if (prefixed) {
            sb.append('_')
        }
        sb.append("lon=")
        sb.append(format.format(location.longitude))
        sb.append('&')
        if (prefixed) {
            sb.append('_')
        }
        sb.append("speed=")
        val speed = location.speed
        if (speed == 0.0f) {
            sb.append('0')
        } else {
            // Converts metres per second to whole km/h, truncated: 12.5 m/s gives 45.
            sb.append((speed * 3.6).toInt())
        }
        sb.append('&')
        if (prefixed) {
            sb.append('_')
        }
        sb.append("bearing=")
        val bearing = location.bearing
        // Location reports 0 when it has no bearing, so a bearing of exactly 0 is sent as -1.
        if (bearing == 0.0f) {
            sb.append("-1")
        } else {
            sb.append(AppUtils.getBearingFormat().format(bearing.toDouble()))
        }
        sb.append('&')
        if (prefixed) {
            sb.append('_')
        }
        sb.append("radius=")
        sb.append(location.accuracy.toInt())
        sb.append('&')
        if (prefixed) {
            sb.append('_')
        }
        sb.append("diff_s=")
        // Seconds between server time and the corrected fix time, or 0 when server time is
        // unknown; diff_l is the same measure against the device clock. Example: a fix at 100000
        // ms with an offset of 2 s becomes 102000, and a server time of 110000 gives diff_s 8.
        sb.append(if (serverTime == 0L) 0L else (serverTime - fixTime) / millis)
        sb.append('&')
        if (prefixed) {
            sb.append('_')
        }
        sb.append("diff_l=")
        sb.append((System.currentTimeMillis() - fixTime) / millis)
        sb.append('&')
        if (prefixed) {
            sb.append('_')
        }
        sb.append("offset=")
        sb.append(offset)
        if (timestamp != 0L) {
            sb.append('&')
            if (prefixed) {
                sb.append('_')
            }
            sb.append("ts=")
            sb.append(timestamp)
        }
        sb.append("&max_speed=")
        sb.append(App.maxSpeed)
    }

    /**
     * Appends the network fix under names prefixed with 'n'. It is skipped for a mocked fix and,
     * when checkAge is set, when both the server-clock age and the device-clock age are 120 s or
     * more. Example: a fix 90 s old by the device clock is sent even if the server clock says 300
     * s. Unlike appendLocationParams, no time offset is applied.
     */
    @JvmStatic
    fun appendNetworkLocation(sb: StringBuilder, location: Location, timestamp: Long, checkAge: Boolean, now: Long) {
        val serverTime = AppUtils.getServerTime(now)
        val time = location.time
        val serverDiff = if (serverTime == 0L) 0L else (serverTime - time) / 1000
        val localDiff = (System.currentTimeMillis() - time) / 1000
        if (!location.isFromMockProvider && (!checkAge || abs(serverDiff) < 120L || abs(localDiff) < 120L)) {
            val format: NumberFormat = AppUtils.getCoordinateFormat()
            sb.append("&nlat=")
            sb.append(format.format(location.latitude))
            sb.append("&nlon=")
            sb.append(format.format(location.longitude))
            sb.append("&nspeed=")
            val speed = location.speed
            if (speed == 0.0f) {
                sb.append('0')
            } else {
                sb.append((speed * 3.6).toInt())
            }
            sb.append("&nbearing=")
            val bearing = location.bearing
            if (bearing == 0.0f) {
                sb.append("-1")
            } else {
                sb.append(AppUtils.getBearingFormat().format(bearing.toDouble()))
            }
            sb.append("&nradius=")
            sb.append(location.accuracy.toInt())
            sb.append("&ndiff_s=")
            sb.append(serverDiff)
            sb.append("&ndiff_l=")
            sb.append(localDiff)
            if (timestamp != 0L) {
                sb.append("&nts=")
                sb.append(timestamp)
            }
        }
    }

    /**
     * Writes '&no_perm=' with the comma-separated names of the permissions at the given indices of
     * App.permissions, skipping any that has retryAt set. The first repeated name ends the list
     * rather than being skipped, and if every entry is skipped nothing is written.
     */
    @JvmStatic
    fun appendNoPermissions(sb: StringBuilder, missing: IntArray) {

        val permissions = App.permissions
        val names = noPermNames
        names.clear()

        var emitted = false

        for (index in missing) {

            val request = permissions[index]

            if (request.retryAt != 0L) continue

            val permission = request.permission

            if (!emitted) {

                sb.append("&no_perm=")
                names.add(permission)
                emitted = true
            } else {

                if (names.contains(permission)) break

                sb.append(',')
                names.add(permission)
            }

            sb.append(permission)
        }
    }

    /**
     * Copies the connection's error stream into result.body in reads of up to 1 KB. Any failure,
     * including a connection without an error stream, leaves result.body as it was. The input is
     * closed in finally and the buffer afterwards.
     */
    @JvmStatic
    fun readErrorBody(connection: HttpURLConnection, result: HttpResult) {
        var input: InputStream? = null
        var output: ByteArrayOutputStream? = null
        try {
            val errorStream = connection.errorStream
            input = errorStream
            val buffer = ByteArrayOutputStream()
            output = buffer
            val bytes = ByteArray(1024)
            while (true) {
                val read = errorStream.read(bytes)
                if (read < 0) {
                    break
                }
                // A read of 0 bytes writes nothing and the loop goes on; only a negative count
                // ends the copy.
                if (read > 0) {
                    buffer.write(bytes, 0, read)
                }
            }
            result.body = buffer.toByteArray()
        } catch (e: Throwable) {
        } finally {
            IoUtils.closeQuietly(input)
        }
        IoUtils.closeQuietly(output)
    }

    /**
     * Replaces the builder's content with 'mcc,mnc,area,cell[,dbm]', without the '+' of a
     * registered cell; getCellsText uses it for the strongest unregistered cell seen so far. dbm
     * is left out at Int.MAX_VALUE or Int.MIN_VALUE.
     */
    @JvmStatic
    fun setCell(builder: StringBuilder, mcc: Int, mnc: Int, area: Int, cellId: Int, dbm: Int) {
        builder.setLength(0)
        builder.append(mcc)
        builder.append(',')
        builder.append(mnc)
        builder.append(',')
        builder.append(area)
        builder.append(',')
        builder.append(cellId)
        if (dbm != Int.MAX_VALUE && dbm != Int.MIN_VALUE) {
            builder.append(',')
            builder.append(dbm)
        }
    }

    /**
     * CDMA form of setCell, with the country code given as text.
     */
    @JvmStatic
    fun setCdmaCell(builder: StringBuilder, mcc: String, systemId: Int, networkId: Int, baseStationId: Int, dbm: Int) {
        builder.setLength(0)
        builder.append(mcc)
        builder.append(',')
        builder.append(systemId)
        builder.append(',')
        builder.append(networkId)
        builder.append(',')
        builder.append(baseStationId)
        if (dbm != Int.MAX_VALUE && dbm != Int.MIN_VALUE) {
            builder.append(',')
            builder.append(dbm)
        }
    }
}
