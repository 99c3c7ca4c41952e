/*
 * Builds the app's server requests and sends them in the background. Each send method fills a
 * shared StringBuilder with URL-encoded query parameters and wraps them with a line number and a
 * path in a RequestEntry. dispatch then launches a coroutine that runs the entry through
 * ConnectCoroutine and a BaseFetchTask. The companion holds state shared by every instance for the
 * whole process: the host list and failure counters loaded once in init from the stored "hello"
 * config, connection flags, timestamps, the User-Agent and resource labels. executeRequest runs a
 * single HTTP request with a timeout that depends on the body size, records the response time and
 * session token under NetInfo.lock, and warns on low memory. Results reach subclasses through
 * handleResponse, and sendEmpty delivers an empty result when nothing could be sent.
 */
package app.search

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Pair
import android.view.ContextThemeWrapper
import app.App
import app.AppUtils
import app.update.IoUtils
import app.model.ChatMessage2
import app.model.CheckConfig
import app.model.TimedString
import app.model.TransactionInfo
import app.navigation.NavigatorSelector
import app.resources.StringIds
import app.resources.StyleResources
import app.sound.AppInfo
import app.sound.DeviceConstants
import app.ui4.DeviceChecks
import app.ui4.StringHolder
import app.ui4.ToastHelper
import java.io.FileInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.Proxy
import java.util.Arrays
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Base for request senders. The context, useAppContext and token are passed unchanged to every
 * task this class creates (ResponseCallback, ResponseTask, ProfileTask, ServerConfigLoader).
 * responseType names the class a reply is read as; for example, startSynchronization gives its
 * loader CheckConfig.
 */
open class ApiRequester(
    val context: Context,
    val useAppContext: Boolean,
    val token: String,
    val responseType: Class<*>
) {
    /**
     * Takes the holder's application context, its isEnabled value as useAppContext and its getTag
     * value as the token.
     */
    constructor(holder: ActivityHolder, responseType: Class<*>) : this(
        holder.applicationContext,
        holder.isEnabled(),
        holder.getTag(),
        responseType
    )

    /**
     * Everything here is per process and shared by every instance and every request coroutine.
     * Fields written from IO threads are volatile, and the host list is swapped under the class
     * lock.
     */
    companion object {
        @Volatile
        var lastFailAt: Long = 0

        @Volatile
        var lastHostName: String? = null

        // Written after each request from App.yearLabel, under NetInfo.lock.
        @Volatile
        var sessionId: String? = null

        @Volatile
        var lastOkAt: Long = 0

        // Passed as the host argument of every fetchWith call.
        @Volatile
        var lastPath: String? = null

        @Volatile
        var lastPingAt: Long = 0

        // Set by startSynchronization and cleared there only if the launch throws. While it is
        // true, authorize, sendOrQueue and queueRequest store their task in App.dataSource without
        // starting another synchronization.
        @Volatile
        @JvmField
        var connecting: Boolean = false

        @Volatile
        @JvmField
        var quitPath: String = "quit?t=0"

        // Taken from the config's h2. executeRequest uses FloatRequest only when this is 0 or
        // more, and tells it whether the value is above 0. The default of 1 applies until a stored
        // config is read.
        var configVersion: Int = 1

        /**
         * Applies a "hello" reply (CheckConfig, stored as JSON in prefs "hello"): its non-empty
         * bases replace the hosts, with fresh failure counters, one per host; h2 becomes
         * configVersion; check and check_path give the connectivity check URL.
         */
        @JvmStatic
        fun applyConfig(config: CheckConfig) {
            // Each non-null, non-empty base is kept with a trailing slash added if it lacks one,
            // e.g. "host" becomes "host/" while "host/" stays as it is.
            val hosts = config.bases
            if (hosts != null) {
                var filtered: MutableList<String>? = null
                for (host in hosts) {
                    if (!host.isNullOrEmpty()) {
                        if (filtered == null) filtered = ArrayList()
                        filtered.add(if (host.endsWith("/")) host else "$host/")
                    }
                }
                // Hosts and failure counters are replaced only when the config names at least one
                // non-empty host.
                if (filtered?.isNotEmpty() == true) {
                    // The host array is built before the lock is taken, so the lock covers only
                    // the two assignments. Hosts and counters change together, so code that reads
                    // both under the same lock sees arrays of equal size.
                    val hostsCopy = filtered.map(::ServerInfo).toTypedArray<Host>()
                    synchronized(ApiRequester::class.java) {
                        NetInfo.currentHosts = hostsCopy
                        NetInfo.hostFailCounts = IntArray(hostsCopy.size)
                    }
                }
            }
            // h2 is applied even when no host was accepted or bases is null.
            configVersion = config.h2
            val check = config.check
            // The check URL changes only when check is non-empty. checkPath is appended as it is,
            // with no separator added between the two.
            if (!check.isNullOrEmpty()) {
                NetInfo.checkUrl = if (config.checkPath.isNullOrEmpty()) check else check + config.checkPath
            }
        }

        /** The User-Agent every request sends, built once per process (see init). */
        @JvmField
        var cachedSerial: String? = null

        /** Set once the stored "hello" config has been read (or found missing or bad). */
        @JvmField
        var initialized: Boolean = false

        /** The provider request for the stored "hello" config, built once. */
        @JvmField
        var errorBundle: Bundle? = null

        // Set after each request from the response's cachedText, under NetInfo.lock.
        @JvmField
        @Volatile
        var lastCachedText: String? = null

        /** Labels read once from the resources: "me", "to me", "to myself". */
        @JvmField
        var meLabel: String? = null

        @JvmField
        var toMeLabel: String? = null

        @JvmField
        var toMyselfLabel: String? = null

        /**
         * The shared builders the send methods fill their parameters in (callers run on the main
         * thread); cellBuilderB also holds the auth query.
         */
        @JvmField
        val cellBuilderA = StringBuilder()

        @JvmField
        val cellBuilderB = StringBuilder()

        // sendDiagnostics collects the names of ignored checks here.
        @JvmField
        val cellBuilderC = StringBuilder()

        // sendDiagnostics collects the names of "maybe" checks here.
        @JvmField
        val cellBuilderD = StringBuilder()

        /** elapsedRealtime before which no location report is sent. */
        @JvmField
        @Volatile
        var locationNextTime: Long = 0L

        /** elapsedRealtime of the next synchronization retry; 0 for none pending. */
        @JvmField
        @Volatile
        var retryAt: Long = 0L

        /** Flags the auth query reports in "m" (1000: telephony, 10000: blocked). */
        @JvmField
        var telephonyFlag: Boolean = false

        @JvmField
        var blockedFlag: Boolean = false

        // Runs a NetworkTypeReader on the IO dispatcher in NetInfo.hostScope and returns its
        // Deferred as a Job, so the caller can wait for it or cancel it.
        fun launchSession(context: Context, stringHolder: StringHolder): Job {
            return NetInfo.hostScope.async(Dispatchers.IO) {
                NetworkTypeReader(context, stringHolder).run()
            }
        }

        val requestIds = AtomicInteger(0)

        // Runs one HTTP request for self and returns the ResultHolder that the request task fills.
        // The holder is returned whether or not the task finished within the timeout, so callers
        // must cope with a partly filled response.
        suspend fun executeRequest(
            self: ApiRequester,
            method: Boolean,
            path: String?,
            body: ByteArray?,
            flag1: Boolean,
            inputStream: FileInputStream?,
            contentLength: Int,
            headers: RequestBody?,
            host: String?,
            cookies: Proxy?,
            flag2: Boolean
        ): ResultHolder {
            val holder = ResultHolder()
            // The request task writes its results into holder.response. This local reference is
            // what the steps after the wait read the elapsed time, cached text and low-memory flag
            // from.
            val localHolder = holder.response

            // Larger bodies get a longer timeout.
            val timeout = if (body != null && body.size > 1024) 120000L else 30000L
            var result: Job
            // configVersion is read once, so the branch choice and p2 see the same value even if
            // applyConfig runs during the call.
            val version = configVersion
            // p1 is both the timeout handed to FloatRequest and the limit of the wait below. A
            // 2000-byte body gets 120000 ms; a body of exactly 1024 bytes, no body, or a
            // stream-only upload gets 30000 ms.
            val p1 = timeout

            // FloatRequest is chosen only when flag2 is set and configVersion is 0 or more.
            // Version 0 gives it p2 false, 1 or more gives true. fetchWith always passes flag2
            // true.
            if (flag2 && version >= 0) {
                val p2 = version > 0
                result = GlobalScope.async(Dispatchers.IO) {
                    FloatRequest(
                        self,
                        holder,
                        headers,
                        path,
                        inputStream,
                        p2,
                        method,
                        body,
                        p1,
                        cookies,
                        host,
                        contentLength,
                        flag1
                    ).run()
                }
            } else {
                // Otherwise ShortRequest runs; it receives neither the version flag nor the
                // timeout.
                result = GlobalScope.async(Dispatchers.IO) {
                    ShortRequest(
                        self,
                        holder,
                        inputStream,
                        headers,
                        path,
                        cookies,
                        body,
                        method,
                        host,
                        contentLength,
                        flag1
                    ).run()
                }
            }

            val startTime = SystemClock.elapsedRealtime()
            // The token is read before the wait, so sessionId receives the value that was current
            // when the request was started.
            val tokenValue = App.yearLabel
            // On true, the wall time since startTime becomes the response time, and a request with
            // method set calls checkHost(true). On false, the elapsed value the task recorded in
            // its response is used instead.
            val z = NetInfo.joinWithTimeout(result, p1)

            val elapsed: Long
            if (z) {
                elapsed = SystemClock.elapsedRealtime() - startTime
                if (method) {
                    NetInfo.checkHost(true)
                }
            } else {
                elapsed = localHolder.elapsed
            }

            synchronized(NetInfo.lock) {
                // A zero elapsed value leaves the previous NetInfo.lastResponseTime in place.
                if (elapsed != 0L) {
                    NetInfo.lastResponseTime = elapsed
                }
                sessionId = tokenValue
                lastCachedText = localHolder.cachedText
            }

            // Cancels the task in case the wait ended before it did; cancelling a Deferred that
            // has already completed has no effect.
            result.cancel(null)

            // Silent requesters never show the low-memory toast, even when the response reports
            // low memory.
            if (localHolder.lowMemory && !self.silent) {
                val ctx = self.context
                val appCtx: Context
                // Picks the toast's context and caches it in a weak reference. With useAppContext,
                // the plain application context is cached in AppUtils.activityRef. Otherwise, an
                // application context themed with XTheme is cached in AppUtils.contextRef. Later
                // toasts reuse the cached context while it is still reachable.
                if (self.useAppContext) {
                    val cached = AppUtils.activityRef?.get()
                    if (cached != null) {
                        appCtx = cached
                    } else {
                        appCtx = ctx.applicationContext
                        AppUtils.activityRef = WeakReference(appCtx)
                    }
                } else {
                    val cached = AppUtils.contextRef?.get()
                    if (cached != null) {
                        appCtx = cached
                    } else {
                        val wrapped = ContextThemeWrapper(ctx.applicationContext, StyleResources.XTheme)
                        appCtx = wrapped
                        AppUtils.contextRef = WeakReference(wrapped)
                    }
                }

                // Tells the user there is not enough memory to carry out the request.
                ToastHelper.showText(
                    appCtx,
                    "Недостаточно памяти для выполнения запроса",
                    false
                )
            }

            return holder
        }
    }

    /**
     * The tag list last passed to appendCommon, replaced by every send that builds its query
     * through it.
     */
    @JvmField
    var pendingItems: List<TimedString>? = null

    @Volatile
    var busy: Boolean = false

    /** Set when the owner no longer wants the reply; a request in flight then ends without one. */
    @Volatile
    @JvmField
    var cancelled: Boolean = false

    /**
     * When true, executeRequest shows no low-memory toast for this requester.
     */
    @JvmField
    var silent: Boolean = false

    /**
     * Starts as App.yearLabel, resolved on first use. authorize replaces it with the URL-encoded
     * phone string. sendAuth sends nothing while it is null or empty.
     */
    @Volatile
    var phoneNumber: String? = null

    /**
     * Snapshot of NetInfo.currentHosts taken at the end of init and refreshed by syncServers.
     */
    var cachedServers: Array<Host>? = null

    /**
     * Runs for every new instance, but the User-Agent and the stored config are loaded only once
     * per process, guarded by cachedSerial and initialized.
     */
    init {
        // App.yearLabel is resolved from the context the first time and stored there for later
        // instances.
        val cached = App.yearLabel ?: AppUtils.resolveToken(context).also { App.yearLabel = it }
        phoneNumber = cached

        if (cachedSerial == null) {
            cachedSerial = DeviceChecks.buildUserAgent()
        }

        val prefsAccessible = App.prefsAccessible
        AppUtils.getDeviceId(context, prefsAccessible)

        if (!initialized) {
            // With accessible prefs, the "hello" string is read directly. Otherwise it is fetched
            // through the prefs provider with a Bundle that asks for the "hello" key; that Bundle
            // is built once and kept in errorBundle.
            val configJson: String? = if (prefsAccessible) {
                PrefsHelper.getPrefs(context).getString("hello", null)
            } else {
                var b = errorBundle
                if (b == null) {
                    b = Bundle()
                    b.putString("hello", "")
                    errorBundle = b
                }
                val result = PrefsHelper.callPrefsProvider(context, b)
                result.getString("hello", null)
            }

            // A missing or empty config leaves the defaults in place: configVersion 1 and the
            // built-in hosts.
            if (!configJson.isNullOrEmpty()) {
                try {
                    val config = App.gson.fromJson(
                        configJson,
                        CheckConfig::class.java
                    )
                    if (config != null) {
                        applyConfig(config)
                    }
                } catch (e: Throwable) {
                    // A config that fails to parse or apply is recorded and otherwise ignored.
                    // initialized is still set below, so it is not read again in this process.
                    AppUtils.recordException(e)
                }
            }
            initialized = true
        }

        // Taken after any config has been applied, so an instance created here sees the hosts from
        // the stored config rather than the built-in ones.
        this.cachedServers = NetInfo.currentHosts
    }

    /**
     * Receives the reply object and its codec state; the base ignores both. sendEmpty calls it
     * with null and a fresh CodecState.
     */
    open fun handleResponse(
        o: Any?,
        response: CodecState
    ) {
    }

    open fun onReady() {
    }

    /**
     * The !! relies on init having stored a non-null User-Agent before any instance can send.
     */
    open fun addUserAgent(requestBuilder: Request.Builder) {
        requestBuilder.header("User-Agent", cachedSerial!!)
    }

    open fun setUserAgent(connection: HttpURLConnection) {
        connection.setRequestProperty("User-Agent", cachedSerial)
    }

    /**
     * Hook for subclasses to convert a reply; the base returns it unchanged.
     */
    open fun transform(o: Any?): Any? {
        return o
    }

    // Appends device and version parameters to the holder's URL before fetching it.
    suspend fun fetchWithDeviceQuery(holder: StringHolder, body: SessionBody): ResultHolder {
        // For example, a holder value of "x/status" becomes "x/status?udid=U&vn=N&vc=C", followed
        // by the device parameter and "&app=" with the package name. udid stays empty when
        // unknown.
        val builder = StringBuilder()
        // holder.value must hold a String here, or the cast throws ClassCastException.
        builder.append(holder.value as String)
        builder.append("?udid=")
        val udid = App.udid
        if (!udid.isNullOrEmpty()) {
            builder.append(udid)
        }
        val url = builder.append("&vn=").append(App.versionName).append("&vc=").append(App.versionCode)
            .append(NetInfo.getDeviceParam()).append("&app=")
            .append(context.packageName).toString()
        // The full URL is written back to the holder, so the caller can see exactly what was
        // requested.
        holder.value = url
        return fetchWith(url, body)
    }

    /**
     * A non-zero App.storedPhone wins. Otherwise the "phone" pref is read, giving 0 when it is
     * absent, and the send methods then leave "phone=" empty.
     */
    fun getStoredPhone(): Long {
        val phone = App.storedPhone
        return if (phone == 0L) PrefsHelper.getPrefs(context).getLong("phone", 0L) else phone
    }

    /**
     * Sends a request with method false and no body or stream to lastPath, with the given headers
     * and flag2 set. It therefore goes through FloatRequest unless configVersion is negative.
     */
    suspend fun fetchWith(s: String, g: RequestBody?): ResultHolder {
        return executeRequest(
            this,
            false,
            s,
            null,
            false,
            null,
            0,
            g,
            lastPath,
            null,
            true
        )
    }

    /**
     * Passes every argument unchanged to executeRequest, with this requester as self.
     */
    suspend fun request(
        method: Boolean,
        path: String?,
        body: ByteArray?,
        flag1: Boolean,
        inputStream: FileInputStream?,
        contentLength: Int,
        headers: RequestBody?,
        host: String?,
        cookies: Proxy?,
        flag2: Boolean
    ): ResultHolder {
        return executeRequest(
            this,
            method,
            path,
            body,
            flag1,
            inputStream,
            contentLength,
            headers,
            host,
            cookies,
            flag2
        )
    }

    /**
     * Stores the URL-encoded phone, e.g. "+1 2" becomes "%2B1%202". If NetInfo.isBlocked, auth is
     * sent at once. Otherwise a ResponseCallback waits in App.dataSource, and a synchronization is
     * started unless one is already running.
     */
    fun authorize(i: Long, s: String) {
        var sInternal = s

        sInternal = Uri.encode(sInternal)
        phoneNumber = sInternal

        if (!NetInfo.isBlocked()) {
            val data = ResponseCallback(
                context,
                useAppContext,
                token,
                WeakReference(this),
                i,
                false
            )
            // App.dataSource holds a single pending task, so this replaces any task still waiting
            // there.
            App.dataSource = data
            if (!connecting) {
                startSynchronization()
            }
        } else {
            sendAuth(i, false)
        }
    }

    /**
     * Refreshes cachedServers from NetInfo.currentHosts under the same lock applyConfig swaps them
     * with. Hosts are compared one by one with equals. A missing snapshot or a different length
     * replaces the snapshot outright, and an equal list leaves it as it is.
     */
    fun syncServers() {
        synchronized(ApiRequester::class.java) {
            val hosts = NetInfo.currentHosts
            var cached = cachedServers
            var same = false

            if (cached != null && hosts!!.size == cached.size) {
                var i = 0
                while (i < hosts.size) {
                    if (hosts[i] != cached!![i]) {
                        cached = hosts
                        same = true
                        break
                    }
                    i++
                }
            } else {
                cached = hosts
                same = true
            }

            if (same) {
                cachedServers = cached
            }
        }
    }

    fun sendTimeDelta(upd: String, reason: String) {
        val storedPhone = getStoredPhone()
        val builder = cellBuilderA
        // Every send method clears and reuses the shared cellBuilderA, so each query is turned
        // into a String before the next send can touch the builder.
        builder.setLength(0)
        builder.append("phone=")
        if (storedPhone != 0L) {
            builder.append(storedPhone)
        }
        builder.append("&upd=").append(Uri.encode(upd))
        builder.append("&reason=").append(Uri.encode(reason))
        enqueue(1, "time_d", builder.toString())
    }

    /**
     * Same fields as sendDate plus length, which is sent only when positive; a length of 0 leaves
     * the parameter out.
     */
    fun sendDate0(upd: String, length: Int, name: String, reason: String) {
        val storedPhone = getStoredPhone()
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("phone=")
        if (storedPhone != 0L) {
            builder.append(storedPhone)
        }
        builder.append("&upd=").append(Uri.encode(upd))
        builder.append("&name=").append(Uri.encode(name))
        builder.append("&reason=").append(Uri.encode(reason))
        if (length > 0) {
            builder.append("&length=").append(length)
        }
        enqueue(1, "date0_d", builder.toString())
    }

    fun sendDate(upd: String, name: String, reason: String) {
        val storedPhone = getStoredPhone()
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("phone=")
        if (storedPhone != 0L) {
            builder.append(storedPhone)
        }
        builder.append("&upd=").append(Uri.encode(upd))
        builder.append("&name=").append(Uri.encode(name))
        builder.append("&reason=").append(Uri.encode(reason))
        enqueue(1, "date_d", builder.toString())
    }

    // Drops entries without text, records own numbers and rewrites forwarded entries as "sender > recipient".
    fun resolveEntry(rs: Array<ChatMessage2>?): ServerEntry? {
        var result = rs
        if (rs != null) {
            val n = rs.size
            if (n > 0) {
                // flagTraffic collects every sender seen. flagVoice collects senders counted as
                // own numbers: those of text-less entries and of entries with flag bit 1 set. Both
                // collections persist across calls and are used under the first one's lock.
                val a1names = AppUtils.flagTraffic.value
                val a2phones = AppUtils.flagVoice.value
                var needCopy = false
                var maxDate = -1L
                var maxPhone: String? = null

                synchronized(a1names) {
                    // b counts the kept entries. Scanning from the end means each removal only
                    // shifts the already scanned tail left by one. For example, with n 4, removing
                    // index 1 copies indices 2..3 down to 1..2, and b becomes 3.
                    var b = n
                    var idx = n - 1
                    while (idx >= 0) {
                        val entry = rs[idx]
                        val date = entry.time
                        // Entries whose time is -1 are kept unchanged; they are neither recorded
                        // nor dropped.
                        if (date != -1L) {
                            val phone = entry.from
                            if (entry.text == null) {
                                // Invalid — remove from array
                                if (!phone.isNullOrEmpty()) {
                                    a2phones.add(phone)
                                    if (date > maxDate) {
                                        maxDate = date
                                        maxPhone = phone
                                    }
                                }
                                // An entry without text is removed from the array, but its sender
                                // still counts as an own number and can become maxPhone.
                                val shift = b - (idx + 1)
                                if (shift > 0) {
                                    System.arraycopy(rs, idx + 1, rs, idx, shift)
                                }
                                b--
                            } else if (!phone.isNullOrEmpty()) {
                                // Valid entry
                                a1names.add(phone)
                                // Flag bit 1 marks an entry sent from an own number; it is
                                // recorded like a text-less sender.
                                if ((entry.flags and 1) != 0) {
                                    a2phones.add(phone)
                                    if (date > maxDate) {
                                        maxDate = date
                                        maxPhone = phone
                                    }
                                }
                            }
                        }
                        idx--
                    }

                    if (b < n) {
                        // The array is shrunk to the kept count only when something was removed.
                        // rs itself has been reordered in place either way.
                        result = Arrays.copyOf(rs, b)
                        needCopy = true
                    }

                    var builder: StringBuilder? = null
                    var cachedMeText: String? = null
                    var myselfLen = 0
                    var myselfText: String? = null
                    var toMeText: String? = null

                    // One matcher is reused for every entry. When it finds a match, group 1 is
                    // read as the addressee and group 2 as the text that remains.
                    val plateMatcher = DeviceConstants.PLATE_PATTERN.matcher("")

                    for (i in 0 until b) {
                        val entry = result!![i]
                        val phone = entry.from
                        if (phone != null && phone.length > 0) {
                            val text = entry.text
                            if (!text.isNullOrEmpty()) {
                                plateMatcher.reset(text)
                                val matches: Boolean
                                if (plateMatcher.find()) {
                                    val plate = plateMatcher.group(1)
                                    // A text is rewritten only when the addressee from its first
                                    // match is already in flagTraffic, i.e. was seen as a sender
                                    // in this or an earlier call.
                                    if (plate != null && a1names.contains(plate)) {
                                        if (builder == null)
                                            builder = StringBuilder()
                                        else
                                            builder.setLength(0)

                                        // For an entry from another number, the label reads
                                        // "sender > addressee". The addressee becomes "to me" when
                                        // it is an own number, "to myself" when it equals the
                                        // sender, and is shown as it is otherwise. fromLength is
                                        // the length of the sender part.
                                        if ((entry.flags and 1) == 0) {
                                            entry.fromLength = phone.length
                                            // The zero-width space allows a line break only before
                                            // the arrow, and the non-breaking spaces keep the
                                            // arrow joined to the addressee.
                                            builder!!.append(phone).append("\u200B\u00A0>\u00A0")
                                            if (a2phones.contains(plate)) {
                                                if (toMeText == null) {
                                                    toMeText =
                                                        toMeLabel ?: context.getString(
                                                            StringIds.ToMe
                                                        ).also {
                                                            toMeLabel = it
                                                        }
                                                }
                                                builder.append(toMeText)
                                            } else if (phone == plate) {
                                                if (myselfText == null) {
                                                    myselfText =
                                                        toMyselfLabel ?: context.getString(
                                                            StringIds.ToMyself
                                                        ).also {
                                                            toMyselfLabel = it
                                                        }
                                                }
                                                builder.append(myselfText)
                                            } else {
                                                builder.append(plate)
                                            }
                                        } else {
                                            // For an entry from an own number, the "me" label
                                            // replaces the sender and fromLength is that label's
                                            // length. The addressee reads "to myself" when it is
                                            // also an own number.
                                            if (cachedMeText == null) {
                                                cachedMeText =
                                                    meLabel ?: context.getString(
                                                        StringIds.Me
                                                    ).also {
                                                        meLabel = it
                                                    }
                                                myselfLen = cachedMeText!!.length
                                            }
                                            entry.fromLength = myselfLen
                                            builder!!.append(cachedMeText)
                                                .append("\u200B\u00A0>\u00A0")
                                            if (a2phones.contains(plate)) {
                                                if (myselfText == null) {
                                                    myselfText =
                                                        toMyselfLabel ?: context.getString(
                                                            StringIds.ToMyself
                                                        ).also {
                                                            toMyselfLabel = it
                                                        }
                                                }
                                                builder.append(myselfText)
                                            } else {
                                                builder.append(plate)
                                            }
                                        }
                                        // The original sender and text are kept. The addressee
                                        // goes to "to", and the text keeps only group 2 of the
                                        // match.
                                        entry.from = builder.toString()
                                        entry.originalFrom = phone
                                        entry.originalText = text
                                        entry.to = plate
                                        entry.text = plateMatcher.group(2)
                                        matches = true
                                        needCopy = true
                                    } else {
                                        matches = false
                                    }
                                    // An own-number entry that is not rewritten just gets the "me"
                                    // label as its sender.
                                    if (!matches && (entry.flags and 1) != 0) {
                                        if (cachedMeText == null) {
                                            cachedMeText =
                                                meLabel ?: context.getString(
                                                    StringIds.Me
                                                ).also {
                                                    meLabel = it
                                                }
                                            myselfLen = cachedMeText!!.length
                                        }
                                        entry.from = cachedMeText
                                    }
                                } else {
                                    if ((entry.flags and 1) != 0) {
                                        if (cachedMeText == null) {
                                            cachedMeText =
                                                meLabel ?: context.getString(
                                                    StringIds.Me
                                                ).also {
                                                    meLabel = it
                                                }
                                            myselfLen = cachedMeText!!.length
                                        }
                                        entry.from = cachedMeText
                                    }
                                }
                            }
                        }
                    }
                }

                // needCopy is set by any removal or rewrite; a found own number alone also
                // produces a result.
                if (needCopy || maxPhone != null) {
                    return ServerEntry(result!!, maxPhone, maxDate)
                }
                return null
            }
        }
        return null
    }

    /**
     * A null phone is sent as 0. A non-empty name is joined after '@', e.g. phone "5" and name "a
     * b" give "phone=5@a%20b". type is appended unencoded.
     */
    fun sendActivePhone(phone: String?, name: String?, type: String?) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("phone=")
        if (phone == null) {
            builder.append('0')
        } else {
            builder.append(Uri.encode(phone))
        }
        if (!name.isNullOrEmpty()) {
            builder.append('@').append(Uri.encode(name))
        }
        if (type != null) {
            builder.append("&type=").append(type)
        }
        enqueue(1, "set_active_phone", builder.toString())
    }

    fun sendBannerClick(id: Int, image: String, url: String) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&image=").append(Uri.encode(image))
        builder.append("&url=").append(Uri.encode(url))
        enqueue(1, "banner_click", builder.toString())
    }

    /**
     * Only the encoded ad id goes in the query. Title, description, photo, index and extra travel
     * in the entry's AdImageRequest payload.
     */
    fun sendAdEdit(
        index: Int,
        adId: String,
        title: String,
        description: String,
        photo: String?,
        extra: String
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(Uri.encode(adId))
        val body = builder.toString()
        val entry = RequestEntry(
            "ad_edit",
            body,
            0,
            AdImageRequest(title, description, photo, index, extra)
        )
        dispatch(entry)
    }

    /**
     * content_length is left empty when bytes is null; the bytes themselves travel as the entry's
     * payload. id is not encoded.
     */
    fun sendAdImage(id: String, md5: String, index: Int, bytes: ByteArray?) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&index=").append(index)
        builder.append("&md5=").append(Uri.encode(md5))
        builder.append("&content_length=")
        if (bytes != null) {
            builder.append(bytes.size)
        }
        val body = builder.toString()
        val entry = RequestEntry("ad_image_set", body, 0, bytes)
        dispatch(entry)
    }

    fun sendAdPublish(adId: String, flag: Boolean) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(Uri.encode(adId))
        builder.append(if (flag) "&remove=1" else "&remove=0")
        enqueue(0, "ad_publish", builder.toString())
    }

    /**
     * options become a comma-separated list of encoded name:value pairs, e.g. ("a b",1) and
     * ("c",2) give "&options=a%20b:1,c:2"; an empty list still adds "&options=". percent is sent
     * only when positive. extra is appended raw, so it must carry its own leading '&'.
     */
    fun sendOrder(
        id: String,
        price: Int,
        minPrice: Int,
        maxPrice: Int,
        tags: List<TimedString>?,
        eventValue: Int,
        options: List<TransactionInfo>?,
        extra: String?,
        percent: Int
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&price=").append(price)
        builder.append("&min_price=").append(minPrice)
        builder.append("&max_price=").append(maxPrice)
        if (options != null) {
            builder.append("&options=")
            var first = true
            val size = options.size
            var i = 0
            while (i < size) {
                if (first) {
                    first = false
                } else {
                    builder.append(',')
                }
                val opt = options[i]
                builder.append(Uri.encode(opt.name))
                builder.append(':').append(opt.value)
                i++
            }
        }
        if (percent > 0) {
            builder.append("&percent=").append(percent)
        }
        if (!extra.isNullOrEmpty()) {
            builder.append(extra)
        }
        // appendCommon adds the tag texts, the request kind chosen from eventValue and the
        // location fields.
        appendCommon(builder, eventValue, tags)
        enqueue(0, "request2", builder.toString())
    }

    /**
     * Reports an empty result to handleResponse without any network call. It is used when there is
     * nothing to send or a launch failed.
     */
    fun sendEmpty() {
        handleResponse(null, CodecState())
    }

    fun sendAfter(time: Long) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("after=").append(time)
        enqueue(1, "oodolee", builder.toString())
    }

    /**
     * json is appended raw after action, so it must carry its own '&' separators.
     */
    fun sendPriorityAction(json: String?, position: Int, tags: List<TimedString>?) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("action=").append(position)
        if (!json.isNullOrEmpty()) {
            builder.append(json)
        }
        appendCommon(builder, 0, tags)
        enqueue(1, "priority_action", builder.toString())
    }

    fun sendTypeChange(type: String, oldType: String?) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("type=").append(type)
        if (oldType != null) {
            builder.append("&old_t=").append(Uri.encode(oldType))
        }
        enqueue(9, "crde", builder.toString())
    }

    /**
     * The query describes the upload, and the photo stream travels as the entry's payload with
     * extra as its length; extra is also sent as content_length. pkg stays empty when appInfo is
     * null, and isInitial adds action=skip.
     */
    fun sendSelfie(
        id: String,
        position: Long,
        inputStream: FileInputStream?,
        extra: Int,
        appInfo: AppInfo?,
        tags: List<TimedString>?,
        extraMessage: String?,
        isInitial: Boolean,
        method: String?
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&pkg=")
        if (appInfo != null) {
            builder.append(appInfo.packageName)
            builder.append("&title=").append(Uri.encode(appInfo.title))
            builder.append("&app=").append(Uri.encode(appInfo.appName))
            builder.append("&signature=")
            val sig = appInfo.signature
            if (sig != null) {
                builder.append(Uri.encode(sig))
            }
        }
        builder.append("&timestamp=").append(position)
        builder.append("&content_length=").append(extra)
        if (isInitial) {
            builder.append("&action=skip")
        }
        if (!method.isNullOrEmpty()) {
            builder.append("&camera_type=").append(method)
        }
        if (!extraMessage.isNullOrEmpty()) {
            builder.append(extraMessage)
        }
        appendCommon(builder, 0, tags)
        dispatch(
            RequestEntry(
                "selfie",
                builder.toString(),
                0,
                inputStream,
                extra
            )
        )
    }

    /**
     * A negative status1 or status2 leaves out pos or captured. Each optional field before photo
     * ends with '&', e.g. position "m", status1 2 and status2 -1 give "mode=m&pos=2&photo=...".
     * None of these values are encoded.
     */
    fun sendAccountStatus(
        status1: Int,
        status2: Int,
        status3: String,
        name: String?,
        pos: String?,
        position: String?
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        if (position != null) {
            builder.append("mode=").append(position).append('&')
        }
        if (status1 >= 0) {
            builder.append("pos=").append(status1).append('&')
        }
        if (status2 >= 0) {
            builder.append("captured=").append(status2).append('&')
        }
        builder.append("photo=").append(status3)
        if (name != null) {
            builder.append("&name=").append(name)
        }
        if (pos != null) {
            builder.append("&comment=").append(pos)
        }
        // The no-permissions list, from App.periodsB, is added only when the ALWAYS_ON_B constant
        // is set.
        if (DeviceConstants.ALWAYS_ON_B) {
            val periods = App.periodsB
            NetInfo.appendNoPermissions(builder, periods)
        }
        enqueue(1, "get_account_status", builder.toString())
    }

    /**
     * A non-empty category comes first, so id follows it after '&'. The stream travels as the
     * payload with size as its length. Unlike sendSelfie, only the location fields are added here,
     * not appendCommon's tags or request kind.
     */
    fun sendAccountConfirm(
        category: String?,
        id: String,
        inputStream: FileInputStream?,
        appInfo: AppInfo?,
        size: Int,
        method: String?,
        eventValue: Boolean,
        tags: String?
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        if (!category.isNullOrEmpty()) {
            builder.append("category=").append(Uri.encode(category)).append("&id=")
        } else {
            builder.append("id=")
        }
        builder.append(Uri.encode(id))
        builder.append("&pkg=")
        if (appInfo != null) {
            builder.append(appInfo.packageName)
            builder.append("&title=").append(Uri.encode(appInfo.title))
            builder.append("&app=").append(Uri.encode(appInfo.appName))
            builder.append("&signature=")
            val sig = appInfo.signature
            if (sig != null) {
                builder.append(Uri.encode(sig))
            }
        }
        builder.append("&content_length=").append(size)
        if (method != null) {
            builder.append("&mode=").append(method)
        }
        if (eventValue) {
            builder.append("&action=skip")
        }
        if (!tags.isNullOrEmpty()) {
            builder.append("&camera_type=").append(tags)
        }
        NetInfo.appendLocation(SystemClock.elapsedRealtime(), builder)
        dispatch(
            RequestEntry(
                "account_confirm",
                builder.toString(),
                0,
                inputStream,
                size
            )
        )
    }

    /**
     * Names are used as given: inputStream is sent as paid, info as price, position as order_ver,
     * timeout as percent, and flag adds storage_cleared=1.
     */
    fun sendComplete(
        id: String,
        position: Int,
        inputStream: Int,
        info: Int,
        tags: List<TimedString>?,
        extraMessage: String?,
        method: List<String>?,
        callback: List<String>?,
        method2: String?,
        position2: Int,
        timeout: Int,
        flag: Boolean
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&order_ver=").append(position)
        builder.append("&price=").append(info)
        builder.append("&paid=").append(inputStream)
        builder.append("&no_gps_count=").append(App.noGpsCount)
        if (flag) {
            builder.append("&storage_cleared=1")
        }
        if (!extraMessage.isNullOrEmpty()) {
            builder.append(extraMessage)
        }
        // position2 is a zero-based star index, sent as stars position2+1. An index of 4 or more
        // sends the positive reasons from callback. Anything lower, including -1 with no stars,
        // sends the negative reasons from method.
        if (position2 >= 0) {
            builder.append("&stars=").append(position2 + 1)
        }
        if (position2 >= 4) {
            if (!callback.isNullOrEmpty()) {
                // Non-empty reasons are joined with '|' in cellBuilderB and encoded as one value,
                // e.g. "a", "" and "b" give "a%7Cb". An empty or null list leaves the parameter
                // out.
                val iter = cellBuilderB
                iter.setLength(0)
                builder.append("&positve=")
                for (elem in callback) {
                    if (!elem.isNullOrEmpty()) {
                        if (iter.isNotEmpty()) iter.append('|')
                        iter.append(elem)
                    }
                }
                builder.append(Uri.encode(iter.toString()))
            }
        } else {
            if (!method.isNullOrEmpty()) {
                val iter = cellBuilderB
                iter.setLength(0)
                builder.append("&negative=")
                for (elem in method) {
                    if (!elem.isNullOrEmpty()) {
                        if (iter.isNotEmpty()) iter.append('|')
                        iter.append(elem)
                    }
                }
                builder.append(Uri.encode(iter.toString()))
            }
        }
        if (!method2.isNullOrEmpty()) {
            builder.append("&comment=").append(Uri.encode(method2))
        }
        if (timeout > 0) {
            builder.append("&percent=").append(timeout)
        }
        appendCommon(builder, 0, tags)
        enqueue(1, "complete2", builder.toString())
    }

    fun sendCancel(
        id: String,
        position: Int,
        tags: List<TimedString>?,
        extra: String?
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&order_ver=").append(position)
        if (!extra.isNullOrEmpty()) {
            builder.append(extra)
        }
        appendCommon(builder, 0, tags)
        enqueue(1, "cancel2", builder.toString())
    }

    fun sendInPlace(id: String, position: Int, tags: List<TimedString>?, extra: String?) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&order_ver=").append(position)
        if (!extra.isNullOrEmpty()) {
            builder.append(extra)
        }
        appendCommon(builder, 0, tags)
        enqueue(2, "in_place2", builder.toString())
    }

    /**
     * calculatePlan is sent as id. bonus and percent (from page) appear only when positive.
     * order_id is left empty, and order_ver has no value, when extra is null. The percent argument
     * is appended raw.
     */
    fun sendDecline(
        price: Int,
        tariff: Int,
        position: Int,
        page: Int,
        calculatePlan: String,
        extra: String?,
        percent: String?,
        tags: List<TimedString>?
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(calculatePlan)
        builder.append("&price=").append(price)
        if (tariff > 0) {
            builder.append("&bonus=").append(tariff)
        }
        builder.append("&order_id=")
        if (extra != null) {
            builder.append(Uri.encode(extra))
        }
        builder.append("&order_ver=")
        if (extra != null) {
            builder.append(position)
        }
        if (page > 0) {
            builder.append("&percent=").append(page)
        }
        if (!percent.isNullOrEmpty()) {
            builder.append(percent)
        }
        appendCommon(builder, 0, tags)
        enqueue(1, "decline2", builder.toString())
    }

    /**
     * names picks enable=1 or enable=0; extra is appended raw before appendCommon's fields.
     */
    fun sendAutoSearch(extra: String?, tags: List<TimedString>?, names: Boolean) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append(if (names) "enable=1" else "enable=0")
        if (!extra.isNullOrEmpty()) {
            builder.append(extra)
        }
        appendCommon(builder, 0, tags)
        enqueue(1, "set_auto_search", builder.toString())
    }

    /**
     * method picks auto=1 or auto=0. tags is appended raw after order_ver, and the flag list goes
     * to appendCommon as the tags.
     */
    fun sendDrive(
        id: String,
        position: Int,
        flag: List<TimedString>?,
        method: Boolean,
        tags: String?
    ) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append(if (method) "auto=1" else "auto=0")
        builder.append("&id=").append(Uri.encode(id))
        builder.append("&order_ver=").append(position)
        if (!tags.isNullOrEmpty()) {
            builder.append(tags)
        }
        appendCommon(builder, 0, flag)
        enqueue(2, "drive2", builder.toString())
    }

    /**
     * Appends, in order: "&last=" with the tag texts joined by commas (nothing for a null or empty
     * list), "&request=" with the request kind, then the location fields. While
     * ProtocolUtil.ready, the kind is always lite. Otherwise position 1 gives orders, 2 preorders,
     * 3 lite, and any other value sends no kind.
     */
    fun appendCommon(builder: StringBuilder, position: Int, tags: List<TimedString>?) {
        if (tags != null) {
            val size = tags.size
            if (size > 0) {
                builder.append("&last=").append(tags[0].text)
                var i = 1
                while (i < size) {
                    builder.append(',').append(tags[i].text)
                    i++
                }
            }
        }
        val resource: String? = if (ProtocolUtil.ready) {
            "lite"
        } else {
            when (position) {
                1 -> "orders"
                2 -> "preorders"
                3 -> "lite"
                else -> null
            }
        }
        if (resource != null) {
            builder.append("&request=").append(resource)
        }
        // pendingItems is replaced even with null, so it holds the tags of the last query built
        // here.
        pendingItems = tags

        // The same elapsedRealtime value is passed to both location appenders.
        val timestamp = SystemClock.elapsedRealtime()
        NetInfo.appendLocation(timestamp, builder)

        // Network location is added only when getNetworkFix returns a fix for this timestamp.
        val fix = AppUtils.getNetworkFix(timestamp)
        if (fix != null) {
            NetInfo.appendNetworkLocation(builder, fix, App.tripTime, true, timestamp)
        }
    }

    fun sendAuth(phone: Long, eventValue: Boolean) {
        if (!phoneNumber.isNullOrEmpty()) {
            locationNextTime = SystemClock.elapsedRealtime() + 15000L
            enqueue(0, "auth", buildAuthQuery(phone, eventValue))
        } else {
            sendEmpty()
        }
    }

    /**
     * Builds the auth query in cellBuilderB rather than cellBuilderA and returns it as a String.
     */
    fun buildAuthQuery(phone: Long, eventValue: Boolean): String {
        val ctx = context
        val builder = cellBuilderB
        builder.setLength(0)
        builder.append("phone=")
        if (phone != 0L) {
            builder.append(phone)
        }
        NetInfo.appendSerialAndAndroidId(ctx, builder)
        val deviceParam = NetInfo.getDeviceParam()
        builder.append(deviceParam)
        if (eventValue) {
            builder.append("&reauth=1")
        }
        // preferences is one comma-separated value: show-phone (-1 when the pref is off, else 1 or
        // 0), keep screen on, vibrate, navigate north, new-order windows, map mode, theme (-1
        // auto, 0 when nightMode, else 1), auto theme mode, text scale, manual-only updates, map
        // saving, sound stream, then an optional ",nav=" alias.
        builder.append("&preferences=")
        val prefShowPhone = if (App.showPhoneSet) "1" else "0"
        builder.append(if (App.showPhonePref) prefShowPhone else "-1").append(',')
            .append(if (App.keepScreenOn) '1' else '0').append(',')
            .append(if (App.vibrate) '1' else '0').append(',')
            .append(if (App.navigateNorth) '1' else '0').append(',')
            .append(if (App.newOrdersWindows) '1' else '0').append(',')
            .append(App.mapMode).append(',')
        if (App.autoTheme) {
            builder.append("-1")
        } else {
            builder.append(if (App.nightMode) '0' else '1')
        }
        builder.append(',').append(App.autoThemeMode).append(',')

        // Text scale as a short decimal, rounded down to a step of 0.05 below 1.
        val textSize = (App.textSize * 100.0f + 0.5f).toInt()
        // For example, 0.87 gives 87, base 85 and ".85"; 0.9 gives ".9"; 0.07 gives base 5 and
        // ".05"; 1.0 gives "1". 1.25 gives "1.2", so above 1 only one decimal is kept.
        if (textSize < 100) {
            if (textSize <= 0) {
                builder.append('0')
            } else {
                val base = textSize - textSize % 5
                builder.append('.')
                if (base % 10 == 0) {
                    builder.append(base / 10)
                } else {
                    if (base < 10) {
                        builder.append('0')
                    }
                    builder.append(base)
                }
            }
        } else if (textSize == 100) {
            builder.append('1')
        } else {
            builder.append(textSize / 100).append('.')
            val fraction = textSize % 100
            builder.append(fraction / 10)
        }

        builder.append(',')
            .append(if (App.updateOnlyManual) '1' else '0').append(',')
            .append(if (!App.mapSaving) '0' else '1').append(',')

        val soundMode = App.sounds
        // Sound modes 1, 3, 4 and 5 name their streams; 2 and any other value send ring.
        when (soundMode) {
            1 -> builder.append("system")
            3 -> builder.append("media")
            4 -> builder.append("alarm")
            5 -> builder.append("notif")
            else -> builder.append("ring")
        }

        // A non-zero navigatorChoice is matched against each navigator's sortOrder, and the first
        // match adds its alias. No match adds nothing.
        val creditCode = App.navigatorChoice
        if (creditCode != 0) {
            val navList = NavigatorSelector.getNavigators()
            var f = 0
            val n = navList.size
            while (f < n) {
                val entry = navList[f]
                if (entry.sortOrder == creditCode) {
                    builder.append(",nav=").append(entry.alias)
                    break
                }
                f++
            }
        }

        NetInfo.appendImeiImsi(ctx, builder)
        builder.append('&')
        NetInfo.appendUuid(ctx, builder)
        val timeZone = TimeZone.getDefault()
        builder.append("&time=")
        val russia = DeviceConstants.RUSSIA_LOCALE
        val calendar: java.util.Calendar
        // Without a default time zone, the calendar uses the locale alone, and the tz fields below
        // are left out.
        if (timeZone == null) {
            calendar = java.util.Calendar.getInstance(russia)
        } else {
            calendar = java.util.Calendar.getInstance(timeZone, russia)
        }

        // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH (zero-based, hence the +1),
        // DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND. Each part below 10 gets a leading zero,
        // e.g. month index 2 gives "03" and hour 9 gives "09".
        builder.append(calendar.get(1)).append('-')
        val month = calendar.get(2) + 1
        if (month < 10) builder.append('0')
        builder.append(month).append('-')
        val day = calendar.get(5)
        if (day < 10) builder.append('0')
        builder.append(day).append('T')
        val hour = calendar.get(11)
        if (hour < 10) builder.append('0')
        builder.append(hour).append(':')
        val minute = calendar.get(12)
        if (minute < 10) builder.append('0')
        builder.append(minute).append(':')
        val second = calendar.get(13)
        if (second < 10) builder.append('0')
        builder.append(second)

        val nowMs = System.currentTimeMillis()
        if (timeZone != null) {
            builder.append("&tz=").append(Uri.encode(timeZone.id)).append("&tz_offset=")
            // The offset is taken at the current instant, so daylight saving is included, and it
            // is sent as hours and minutes. For example, -210 minutes gives "-03:30", and +180
            // gives "03:00" with no plus sign.
            var offsetMin = timeZone.getOffset(nowMs) / 60000
            if (offsetMin < 0) {
                builder.append('-')
                offsetMin = -offsetMin
            }
            val oh = offsetMin / 60
            if (oh < 10) builder.append('0')
            builder.append(oh).append(':')
            val om = offsetMin % 60
            if (om < 10) builder.append('0')
            builder.append(om)
        }

        // camera is a bit mask of declared features: 1 back camera, 2 front, 4 external, 8 any.
        // For example, front plus any gives 10. -2 means there is no PackageManager, and -1 means
        // the query threw.
        var cameraMask: Int
        try {
            val pm = ctx.packageManager
            cameraMask = if (pm == null) -2 else {
                var mask = 0
                if (pm.hasSystemFeature("android.hardware.camera")) mask = 1
                if (pm.hasSystemFeature("android.hardware.camera.front")) mask = mask or 2
                if (pm.hasSystemFeature("android.hardware.camera.external")) mask = mask or 4
                if (pm.hasSystemFeature("android.hardware.camera.any")) mask = mask or 8
                mask
            }
        } catch (e: Throwable) {
            AppUtils.recordException(e)
            cameraMask = -1
        }
        builder.append("&camera=").append(cameraMask)

        val locale = App.defaultLocale
        if (locale != null) {
            builder.append("&locale=").append(Uri.encode(locale.toString()))
        }

        // m packs six flags as decimal digits, e.g. versionMismatch plus blockedFlag gives 10001,
        // and 0 sends no m. The highest digit needs both signatureFirstTime and a non-zero
        // signatureHash.
        val flags = (if (App.versionMismatch) 1 else 0) + (if (App.zeroDistance) 10 else 0) +
                (if (App.yFlag) 100 else 0) + (if (telephonyFlag) 1000 else 0) +
                (if (blockedFlag) 10000 else 0) +
                (if (NetInfo.signatureFirstTime && NetInfo.signatureHash != 0L) 100000 else 0)

        if (flags != 0) {
            builder.append("&m=").append(flags)
        }

        // The Wi-Fi and location fields end the query.
        NetInfo.appendWifi(ctx, builder)
        NetInfo.appendLocation(SystemClock.elapsedRealtime(), builder)
        return builder.toString()
    }

    fun sendSimple(path: String, string: String) {
        enqueue(0, path, string)
    }

    /**
     * s and s1 are sent unencoded; stars and time are added only when positive.
     */
    fun sendReview(id: Long, s: String, s1: String?, time: Long, i: Int) {
        val sb = cellBuilderA
        sb.setLength(0)
        sb.append("id=").append(id)
        sb.append("&result=").append(s)
        if (s1 != null) {
            sb.append("&message=").append(s1)
        }
        if (i > 0) {
            sb.append("&stars=").append(i)
        }
        if (time > 0) {
            sb.append("&time=").append(time)
        }
        enqueue(9, "review", sb.toString())
    }

    /**
     * locale is optional, so the query may begin directly with the location fields. The network
     * fix is added only when one exists for this moment.
     */
    fun sendCities() {
        val sb = cellBuilderA
        sb.setLength(0)
        val locale = App.defaultLocale
        if (locale != null) {
            sb.append("locale=").append(Uri.encode(locale.toString()))
        }
        val nowMs = SystemClock.elapsedRealtime()
        NetInfo.appendLocation(nowMs, sb)
        val fix = AppUtils.getNetworkFix(nowMs)
        if (fix != null) {
            NetInfo.appendNetworkLocation(sb, fix, App.tripTime, true, nowMs)
        }
        enqueue(1, "cities", sb.toString())
    }

    /**
     * When NetInfo.isBlocked, the init goes out directly through sendWhenReady. Otherwise a
     * ResponseTask with the same arguments waits in App.dataSource, and a synchronization is
     * started unless one is already running.
     */
    fun sendOrQueue(id: String, type: String, method: Int, flags: Long) {
        if (NetInfo.isBlocked()) {
            sendWhenReady(id, type, method, flags)
        } else {
            App.dataSource = ResponseTask(
                context,
                useAppContext,
                token,
                WeakReference(this),
                flags,
                id,
                type,
                method
            )
            if (!connecting) {
                startSynchronization()
            }
        }
    }

    /**
     * Always defers. A ProfileTask carrying phone and the given token, which is separate from this
     * requester's own token, waits in App.dataSource, and a synchronization starts unless one is
     * running.
     */
    fun queueRequest(phone: Long, token: String) {
        App.dataSource = ProfileTask(
            context,
            useAppContext,
            this.token,
            WeakReference(this),
            phone,
            token
        )
        if (!connecting) {
            startSynchronization()
        }
    }

    /**
     * Turns the query into a RequestEntry and sends it in the background, so every send method
     * returns before its request runs.
     */
    fun enqueue(line: Int, path: String, body: String) {
        dispatch(RequestEntry(line, path, body))
    }

    /** The same as enqueue: the request is sent in the background. */
    fun runPreTasks(line: Int, path: String, body: String) {
        enqueue(line, path, body)
    }

    fun enqueue(entry: RequestEntry) {
        dispatch(entry)
    }

    fun execute(entry: RequestEntry) {
        dispatch(entry)
    }

    /**
     * Launches ConnectCoroutine over a BaseFetchTask on the IO dispatcher. If the launch itself
     * throws, an InputStream payload is closed and dropped so it is not left open, and handlers
     * get an empty result.
     */
    fun dispatch(entry: RequestEntry) {
        try {
            GlobalScope.launch(Dispatchers.IO) {
                ConnectCoroutine(BaseFetchTask(this@ApiRequester, entry)).run()
            }
        } catch (e: Throwable) {
            val stream = entry.payload
            if (stream is InputStream) {
                IoUtils.closeQuietly(stream)
                entry.payload = null
            }
            sendEmpty()
        }
    }

    /**
     * When AppUtils.refreshPermissions returns true, the nearby cell text is read on IO (empty on
     * any error), and NotifyCoroutine then runs on the main thread with a LocationTask. Otherwise
     * the init goes out at once, without cell text.
     */
    fun sendWhenReady(id: String, type: String, method: Int, flags: Long) {
        if (AppUtils.refreshPermissions(context, App.permissionOrder)) {
            val task = LocationTask(this, flags, id, type, method)
            GlobalScope.launch(Dispatchers.IO) {
                // the cells around go with the init, which NotifyCoroutine sends on Main
                val cells = Ref.ObjectRef<CharSequence>()
                cells.element = try {
                    NetInfo.getCellsText(context)
                } catch (e: Throwable) {
                    ""
                }
                // withContext suspends this IO coroutine until NotifyCoroutine finishes on the
                // main thread.
                withContext(Dispatchers.Main, NotifyCoroutine(this@ApiRequester, task, cells, null) as suspend CoroutineScope.() -> Unit)
            }
        } else {
            sendInit(flags, id, type, method, null)
        }
    }

    fun sendInit(phone: Long, type: String?, id: String?, method: Int, info: CharSequence?) {
        val sb = cellBuilderA
        sb.setLength(0)
        NetInfo.appendUuid(context, sb)
        NetInfo.appendSerialAndAndroidId(context, sb)
        NetInfo.appendImeiImsi(context, sb)
        NetInfo.appendDeviceState(context, sb, phone, type, id, method)

        if (!info.isNullOrEmpty()) {
            sb.append(info)
        }
        if (DeviceConstants.ALWAYS_ON_B) {
            val permissionOrder = App.periodsA
            NetInfo.appendNoPermissions(sb, permissionOrder)
        }
        enqueue(2, "init", sb.toString())
    }

    /**
     * A null phone sends an empty body. Otherwise the body is "type=" followed by the phone,
     * unencoded.
     */
    fun sendMyPhones(phone: String?) {
        enqueue(
            1, "my_phones",
            if (phone == null) ""
            else cellBuilderA.apply {
                setLength(0)
                append("type=").append(phone)
            }.toString()
        )
    }

    /**
     * Clears any pending retry, marks the process as connecting, and runs a ServerConfigLoader for
     * the CheckConfig reply over NetInfo.hosts in the background. If the launch throws, connecting
     * is cleared and the loader reports an empty result.
     */
    fun startSynchronization() {
        retryAt = 0L
        val r = ServerConfigLoader(context, useAppContext, token, CheckConfig::class.java)
        r.cachedServers = NetInfo.hosts
        connecting = true
        try {
            GlobalScope.launch(Dispatchers.IO) {
                ConnectCoroutine(FetchTask(r)).run()
            }
        } catch (t: Throwable) {
            connecting = false
            r.sendEmpty()
        }
    }

    fun sendConfirmMessage(id: Long, ids: LongArray?, type: String?) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&type=").append(Uri.encode(type))
        if (ids != null && ids.isNotEmpty()) {
            builder.append("&join=")
            var i = 0
            val n = ids.size
            while (i < n) {
                if (i > 0) {
                    builder.append(',')
                }
                builder.append(ids[i])
                ++i
            }
        }
        enqueue(9, "confirm_message", builder.toString())
    }

    /**
     * Each pair adds its own question and answer parameters, so they repeat in list order after
     * id, help and uuid.
     */
    fun sendHelpMessage(entries: List<Pair<String, String>>?, id: String, text: String, uuid: String) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&help=").append(Uri.encode(text))
        builder.append("&uuid=").append(Uri.encode(uuid))
        if (entries != null) {
            for (pair in entries) {
                builder.append("&question=").append(Uri.encode(pair.first))
                builder.append("&answer=").append(Uri.encode(pair.second))
            }
        }
        enqueue(0, "help_send_message", builder.toString())
    }

    /**
     * A non-empty name is sent as the whole body, unencoded; otherwise the body is success=ok.
     */
    fun sendSoundDownloaded(name: String?) {
        val builder = cellBuilderA
        builder.setLength(0)
        if (name != null && name.isNotEmpty()) builder.append(name)
        else builder.append("success=ok")
        enqueue(0, "sound_download_completed", builder.toString())
    }

    /**
     * The same path and line as sendConfirmMessage, but with an unencoded id and no join list.
     */
    fun sendMessageType(id: String, type: String) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("id=").append(id)
        builder.append("&type=").append(Uri.encode(type))
        enqueue(9, "confirm_message", builder.toString())
    }

    fun sendTariff(position: Int, id: String) {
        val builder = cellBuilderA
        builder.setLength(0)
        builder.append("order_id=").append(id)
        builder.append("&order_ver=").append(position)
        enqueue(1, "get_tariff", builder.toString())
    }

    fun sendDiagnostics() {
        val sb = cellBuilderA
        sb.setLength(0)
        sb.append("ok=")
        val cellBuilder = cellBuilderB
        cellBuilder.setLength(0)
        val cellBuilder2 = cellBuilderC
        cellBuilder2.setLength(0)
        val cellBuilder3 = cellBuilderD
        cellBuilder3.setLength(0)
        // Each flag stays true until its list gets a first name; that first name gets the
        // parameter prefix instead of a comma.
        var flag1 = true
        var flag2 = true
        var flag3 = true
        var flag4 = true
        val results = DeviceChecks.checkResults
        val flags = DeviceChecks.checkLevels
        val codes = DeviceChecks.checkNames()
        var i = 0
        while (i < 2) {
            if (DeviceChecks.secondCheckEnabled || i != 1) {
                val code = codes[i]
                val checkResult = results[i]
                if (checkResult > 0) {
                    // For example, result 1 with level -3 goes to ignored, while result 1 with
                    // level 0 goes to failed.
                    if (flags[i] <= -2) {
                        if (flag2) {
                            cellBuilder2.append("&ignored=")
                            flag2 = false
                        } else {
                            cellBuilder2.append(',')
                        }
                        cellBuilder2.append(code)
                    } else {
                        if (flag1) {
                            cellBuilder.append("&failed=")
                            flag1 = false
                        } else {
                            cellBuilder.append(',')
                        }
                        cellBuilder.append(code)
                    }
                } else if (checkResult == 0) {
                    if (flags[i] <= -2) {
                        if (flag2) {
                            cellBuilder2.append("&ignored=")
                            flag2 = false
                        } else {
                            cellBuilder2.append(',')
                        }
                        cellBuilder2.append(code)
                    } else {
                        if (flag3) {
                            cellBuilder3.append("&maybe=")
                            flag3 = false
                        } else {
                            cellBuilder3.append(',')
                        }
                        cellBuilder3.append(code)
                    }
                } else {
                    // Negative results are listed right after "ok=", which has no prefix of its
                    // own, so flag4 only decides whether a comma comes first.
                    if (flag4) {
                        flag4 = false
                    } else {
                        sb.append(',')
                    }
                    sb.append(code)
                }
            }
            i++
        }
        // The lists are added as failed, maybe, then ignored, each only when it is non-empty, e.g.
        // "ok=a&failed=b&maybe=c&ignored=d".
        if (!flag1) {
            sb.append(cellBuilder)
        }
        if (!flag3) {
            sb.append(cellBuilder3)
        }
        if (!flag2) {
            sb.append(cellBuilder2)
        }
        enqueue(10, "diag", sb.toString())
    }
}
