/*
 * Runs one of many small jobs chosen by an integer kind, casting the untyped target and payload to
 * whatever that kind expects. The jobs include activity notices and UI nudges, chat thread
 * selection, review uploads, navigation timer ticks, remote config refresh, task-listener
 * callbacks, tile file merging, reconnect bookkeeping, event queue dispatch and a messenger client
 * registry. The largest path is the periodic driver status request: sendDriverStatus checks the
 * guards and either sends an order request, or goes through sendRest (request type, log
 * attachment) into sendStatusBody, which builds the query in the shared StatusQuery.buffer and
 * posts it. When no recent session exists, finishSendDriverStatus starts a GPS wait instead. These
 * methods read and update many static fields on App, AppState, DriverState and StatusQuery, plus
 * flags on the DriverService such as requestPending, gpsRequested and refreshType.
 */
package app.ui

import activities.BaseActivity
import activities.PassengerReviewActivity
import android.content.Context
import android.location.Location
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.collection.MutableLongList
import app.App
import app.AppState
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import config.RemoteConfig
import data.Prefs
import driver.DriverState
import driver.StatusRequest
import events.Event
import events.EventQueue
import app.ui4.MainThread
import helpers.Report
import helpers.Tools
import listeners.Listener
import model.Chat
import app.model.ChatMessage
import model.MessageRef
import model.ReviewItem
import model.TrackPoint
import app.ui2.NavigationTimerTask
import platform.DeferredTask
import platform.Notices
import platform.Sdk
import service.DriverService
import service.StatusTask
import status.Connection
import status.ConnectionCallback
import status.GpsRequest
import status.Mode
import status.PrefsEditor
import status.StatusPost
import status.StatusQuery
import update.GenericServer
import util.XScrollView
import java.io.File
import java.lang.ref.WeakReference
import java.security.MessageDigest
import app.resources.StringIds
import app.task.TaskListenerRunner
import app.taskapi.SuccessListener
import app.taskapi.FailureListener
import app.taskapi.TaskCompleteListener
import app.taskapi.TaskResult
import java.lang.Runnable
import java.lang.Runnable as StatusTimer
import app.push.PushNotifier

/**
 * kind selects the branch in run; target and payload are cast there without checks, so a
 * mismatched pair fails with ClassCastException when the task runs, not when it is built.
 */
class DispatchTask(
    val kind: Int,
    val target: Any?,
    var payload: Any?
) : Runnable {
    /**
     * Same fields with the arguments in reverse order; it only delegates to the primary
     * constructor.
     */
    constructor(payload: Any?, target: Any?, kind: Int) : this(kind, target, payload)

    /**
     * Kind 8 uses the same navigation timer task as both target and payload; the kind 8 branch
     * compares it against the activity's current navigationTask.
     */
    constructor(task: NavigationTimerTask) : this(8, task, task)

    /**
     * Kind 20 has no branch of its own and reaches the else branch of run. The source Message is
     * copied into a new one because Android may recycle a Message once its handler returns.
     */
    constructor(handler: com.huawei.location.crowdsourcing.do_, src: Message) : this(20, handler, Message()) {
        (payload as Message).copyFrom(src)
    }

    /**
     * Kinds 18, 20 and any other unlisted value all fall into the else branch, which assumes a
     * messenger server target.
     */
    override fun run() {
        when (kind) {
            // Acts only while the activity is paused and its service is a DriverService. The int
            // array travels in the notice extras under "item". If the activity is showing screen
            // 5, the notice is shown there directly; otherwise the notice is queued on the service
            // and the notice activity is launched.
            0 -> {
                val w = target as BaseActivity
                val positions = payload as IntArray?
                if(w.paused) {
                    val s = w.service as DriverService?
                    if(s != null) {
                        val request = Notices.create("")
                        request.extras().putIntArray("item", positions)
                        request.buttonText = s.getString(StringIds.Understood)
                        request.type = 5
                        request.icon = 9
                        if(w.screenId() == 5)
                            w.showNotice(s, request, true)
                        else {
                            // The notice goes to the head of the service's list, ahead of any
                            // notices already waiting.
                            s.notices.add(0, request)
                            try {
                                // The intent is built once and cached on the service, so later
                                // notices reuse it.
                                var answerIntent = s.noticeIntent
                                if (answerIntent == null) {
                                    answerIntent = s.createNoticeIntent()
                                    s.noticeIntent = answerIntent
                                }
                                w.startActivity(answerIntent)
                                // The pending flag is cleared only after startActivity returns
                                // without throwing.
                                App.noticePending = false
                            } catch (ex: Throwable) {
                                // On failure the error is only logged, and the notice stays in the
                                // service list.
                                AppState.logError(ex)
                            }
                        }
                    }
                }
            }
            1 -> {
                val w = target as BaseActivity
                w.onTaskFinished(payload as InputCheckTask?)
            }
            2 -> {
                val w = target as BaseActivity
                w.showSoftInput(payload as EditText?)
            }
            // Only runs while the order sheet's scroll view is visible. The tariff view takes
            // priority, and its loading placeholder is used only when the tariff itself is hidden.
            3 -> {
                val w = payload as OrderSheetHolder
                val scroll: XScrollView = w.scroll
                if(scroll.getVisibility() == View.VISIBLE) {
                    val first = w.tariff
                    if(first.getVisibility() == View.VISIBLE)
                        scrollToRevealText(scroll, first)
                    else {
                        val second = w.tariffLoading
                        if(second.getVisibility() == View.VISIBLE)
                            scrollToRevealText(scroll, second)
                    }
                }
            }
            // Selects a chat thread. When an equal key already exists, the stored key object
            // replaces the payload, so thread is the same instance the map holds. An unknown chat
            // is added with an empty message list before the view refreshes.
            4 -> {
                val w = target as ChatState
                var state = payload as Chat?
                val chats = w.threads
                val idx = chats.indexOfKey(state)
                if(idx >= 0) {
                    state = chats.keyAt(idx) as Chat?
                }
                else {
                    chats.put(state, ArrayList<ChatMessage>())
                }
                w.thread = state
                w.refreshView()
            }
            5 -> {
                val w = payload as Screen
                // The payload is the screen and the target is the page passed to show together
                // with the constant 4.
                w.show(4, target as Page?)
            }
            // List items are either SelectableImage or ReviewItem. Any other element type throws
            // at the ReviewItem cast and stops the rest of the loop.
            6 -> {
                val w = target as PassengerReviewActivity
                val serviceObj = w.service
                if(serviceObj != null) {
                    val service = serviceObj as DriverService
                    val list = payload as ArrayList<*>
                    val size = list.size
                    // An empty list gives the range 0..-1, so the loop body never runs.
                    for(i in 0..size - 1) {
                        // The review screen posts the vehicles whose icons are not cached yet:
                        // each icon is fetched and comes back through onAlertShown (slot = path).
                        val item = list.get(i)
                        if(item is app.model.SelectableImage) {
                            val path = PassengerReviewActivity.extractSuffix(item.icon)
                            if(item.id != null && item.icon != null && path != null)
                                service.requestAd(item.id, item.icon, path, false)
                            continue
                        }
                        // For an order with a non-empty id, my rating and the driver rating are
                        // sent as two separate calls under the same order id. Each call is made
                        // only if its rating is non-empty and maps to non-empty text.
                        val rr = list.get(i) as ReviewItem
                        val orderId = rr.orderId
                        if(orderId != null && !orderId.isEmpty()) {
                            val myRating = rr.myRating
                            if(myRating != null && !myRating.isEmpty()) {
                                val msg = PassengerReviewActivity.ratingText(myRating)
                                if(msg != null && !msg.isEmpty())
                                    service.sendRating(orderId, myRating, msg, false)
                            }
                            val driverRating = rr.driverRating
                            if(driverRating != null && !driverRating.isEmpty()) {
                                val msg = PassengerReviewActivity.ratingText(driverRating)
                                if(msg != null && !msg.isEmpty())
                                    service.sendRating(orderId, driverRating, msg, false)
                            }
                        }
                    }
                }
            }
            7 -> {
                val textView = payload as TextView?
                setVisibilityIfChanged(View.GONE, textView!!)
            }
            // Each tick lowers App.navDelay by one until it reaches zero; for example 3 becomes 2,
            // while 0 stays 0.
            8 -> {
                val navDelay = App.navDelay
                if(navDelay > 0)
                    App.navDelay = navDelay - 1
                val intentMain = (target as NavigationTimerTask).activity
                val task = payload as NavigationTimerTask?
                if(intentMain.navigationTask != task && task != null) {
                    task.cancel()
                    Tools.onNavigationStopped()
                } else {
                    val orderId = AppState.currentOrder().value as String?
                    val adapter = intentMain.navigator
                    // With a navigator and an active order the order is shown on the navigator.
                    // Otherwise the last navigation location is shown, and the boolean tells
                    // whether an order exists.
                    if(adapter != null && orderId != null) adapter.showOrder(orderId, false)
                    else intentMain.showLocation(App.navLocation, orderId != null)
                }
            }
            9 -> {
                val remoteConfig = RemoteConfig.instance
                // The parsed values must be assigned before update() runs, so that update sees the
                // new config.
                remoteConfig.values = RemoteConfig.parse(payload as String?)
                remoteConfig.update()
            }
            10 -> {
                val w = target as TaskListenerRunner
                // The listener is read and called while w.lock is held, so code that also
                // synchronizes on that lock cannot swap the listener in the middle of a call. Kind
                // 10 passes the whole TaskResult.
                synchronized(w.lock) {
                    val listener = w.listener as TaskCompleteListener<Any?>?
                    if (listener != null)
                        listener.onComplete(payload as TaskResult<Any?>)
                }
            }
            11 -> {
                val w = target as TaskListenerRunner
                synchronized(w.lock) {
                    // Kind 11 passes only the result's exception to the failure listener.
                    val listener = w.listener as FailureListener?
                    if (listener != null)
                        listener.onFailure((payload as TaskResult<*>).exception)
                }
            }
            12 -> {
                val w = target as TaskListenerRunner
                synchronized(w.lock) {
                    // Kind 12 passes only the result value to the success listener.
                    val listener = w.listener as SuccessListener<Any?>?
                    if (listener != null)
                        listener.onSuccess((payload as TaskResult<Any?>).result)
                }
            }
            13 -> {
                // The payload is a package name. The steps run in order, and the first Exception
                // logs the failure message and skips every step after it, so the removal can end
                // part-way.
                val w = target
                try {
                    s5.for_.f(
                        "ActivityRecognitionClientImpl",
                        "uninstall:" + (payload as String?) + " remove AR and AT request start"
                    )
                    (w as b6.aux).a.a.recognitionRequestMapping.removeActivityUpdatesMappingInfoByPackageName(
                        payload as String?
                    )
                    // The transition mappings are removed by the same package name as the
                    // activity-update mappings above.
                    w.a.a.transitionMappingManager.removeActivityTransitionMappingInfoByPackageName(
                        payload as String?
                    )
                    w.a.a.scheduleTimer()
                    w.a.d.remove(payload as String?)
                    // quitSafely lets messages that are already due finish before the looper
                    // stops.
                    w.a.b.looper.quitSafely()
                    s5.for_.e(
                        "ActivityRecognitionClientImpl",
                        "uninstall:" + (payload as String?) + " remove AR and AT request success!"
                    )
                } catch (e: Exception) {
                    s5.for_.d(
                        "ActivityRecognitionClientImpl",
                        "uninstall:" + (payload as String?) + " remove AR and AT exception"
                    )
                }
            }
            14 -> {
                // The hash code makes the thread name unique to this task instance.
                Thread.currentThread().setName("SDM-TileStoreManager-" + this.hashCode())
                val type = target as r6.Int
                val fileName = payload as String
                val tileList = ArrayList<Any?>()
                // Numbered parts are named fileName_1, fileName_2 and so on. For example, parts
                // holding 59, 59 and 12 entries are all read, and the loop stops after the third
                // because 12 < 59.
                var index = 1
                // numbered parts are read until one is missing or not full
                while (true){
                    val id = r6.Int.read(fileName + "_" + index)
                    var tiles: List<Any?>? = null
                    try {
                        val token = object : com.google.gson.reflect.TypeToken<List<Any?>>() {}.type
                        tiles = Gson().fromJson<List<Any?>>(id, token)
                        if (tiles != null)
                            tileList.addAll(tiles)
                    } catch (e: JsonSyntaxException) {
                        s5.for_.b("TileStoreManager", "json syntax error")
                    }
                    // A part that is missing or fails to parse leaves tiles null, which also ends
                    // the loop.
                    if (tiles == null || tiles.size < 59)
                        break
                    index++
                }
                // The unnumbered base file is read last, and its entries are appended after all
                // numbered parts.
                val id = r6.Int.read(fileName)
                try {
                    val token = object : com.google.gson.reflect.TypeToken<List<Any?>>() {}.type
                    val tiles = Gson().fromJson<List<Any?>?>(id, token)
                    if (tiles != null)
                        tileList.addAll(tiles)
                } catch (e: JsonSyntaxException) {
                    s5.for_.b("TileStoreManager", "json syntax error")
                }
                // Nothing is written when neither the parts nor the base file gave any entries.
                if (tileList.size > 0) {
                    type.a_4 = r6.for_(fileName, tileList)
                    val json = Gson().toJson(type.a_4)
                    // The directory string and the file name are joined with no separator in
                    // between.
                    val file = File("${r6.Int.c}$fileName")
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs()
                    file.writeText(json)
                }
            }
            15 -> {
                // The callback is held weakly; once it has been collected this kind does nothing.
                val callback = (payload as WeakReference<*>).get() as ConnectionCallback?
                if (callback != null) {
                    val w = callback as DriverService
                    w.connecting = false
                    // The next reconnect attempt is due 10 000 ms later on the elapsed-realtime
                    // clock, which keeps counting through sleep and ignores wall-clock changes.
                    w.reconnectTime = SystemClock.elapsedRealtime() + 10000L
                    w.connected = false
                    w.reconnectCount++
                }
            }
            16 -> {
                val w = target as EventQueue
                w.dispatch(payload as Event?)
            }
            // Kind 17 swaps the roles of kind 16: the queue is the payload and a listener is the
            // target.
            17 -> {
                val w = payload as EventQueue
                w.dispatch(target as Listener?)
            }
            19 -> {
                this.sendDriverStatus()
            }
            else -> {
                // msg.what -1 registers a client, -2 unregisters it by arg2, and any other value
                // is handled only for a registered client id held in arg2.
                val w = target as com.huawei.location.crowdsourcing.do_
                val server = w.b as GenericServer
                val msg = payload as Message
                val clients = server.clients
                val what = msg.what
                when (what)
                {
                    -1 ->
                    {
                        val msg2 = Message()
                        msg2.copyFrom(msg)
                        val random = server.random
                        synchronized(clients) {
                            var clientId: Int
                            do {
                                // The id is the XOR of two random ints. The loop rejects 0 and any
                                // id already in use, so each live client gets a distinct non-zero
                                // id.
                                clientId = random.nextInt() xor random.nextInt()
                            } while (clientId == 0 || clients.indexOfKey(clientId) >= 0)
                            // The reply echoes what and arg1 and carries the new id in arg2, sent
                            // to the client's own replyTo messenger.
                            msg2.arg2 = clientId
                            clients.put(clientId, msg.replyTo)
                            GenericServer.send(
                                server.clients.get(msg2.arg2) as Messenger?,
                                msg2.what,
                                msg2.arg1,
                                msg2.arg2,
                                null
                            )
                        }
                    }
                    -2 ->
                    {
                        var r = false
                        // The entry is removed only if the id is registered; unknown ids are
                        // ignored.
                        synchronized(clients) { if (clients.indexOfKey(msg.arg2) >= 0) r = true }
                        if (r) synchronized(clients) { clients.remove(msg.arg2) }
                    }
                    else -> {
                        synchronized(clients)
                        {
                            if(clients.indexOfKey(msg.arg2) < 0)
                                // This return leaves run entirely, so messages from unregistered
                                // clients are dropped.
                                return
                        }
                        server.handle(msg)
                    }
                }
            }
        }
    }

    /**
     * Stale timers do nothing: the timer must be null or equal to the service's current
     * statusTimer, and the service must not be stopped while the app is active.
     */
    private fun sendDriverStatus() {
        val w = payload as DriverService
        val timer = target as StatusTimer?
        if((timer == null || w.statusTimer == timer) && !w.stopped && App.active)
        {
            val now = SystemClock.elapsedRealtime()
            // If no response has arrived for an hour (3 600 000 ms), a reconnect is started, and
            // the request still goes ahead on this tick.
            if(now - 3600000L >= DriverState.lastResponseTime) {
                w.reconnect()
            }
            // Only one status request is in flight at a time; later ticks return here until
            // requestPending is cleared.
            if(w.requestPending)
                return
            w.updateForeground(true)
            val ts = App.sessionTime
            // A session counts as recent when it is set (>1) and younger than 3 hours. For
            // example, with now=20 000 000 and ts=10 000 000, the cutoff is 9 200 000 < ts, so the
            // request goes ahead.
            if(ts > 1L && ts > now - 10800000L)
            {
                if(Mode.lite)
                {
                    // In lite mode the tick is skipped while there is no order or the user is a
                    // guest, the lite count is within its limit and nextLiteTime has not yet
                    // arrived.
                    if((AppState.currentOrder().value == null || w.guestMode) && App.liteCount <= App.liteLimit
                            && SystemClock.elapsedRealtime() < w.nextLiteTime)
                        return
                } else w.fullRequested = true
                // requestPending is set before any send, so an order request returning below still
                // blocks ticks that overlap it.
                w.requestPending = true
                val t = SystemClock.elapsedRealtime()
                if(App.sessionTime > 1L) {
                    if(t >= w.pushRegisterTime) {
                        val service = w.pushMessenger
                        if(service != null) {
                            val token = AppState.pushToken(w)
                            val host = PushNotifier.pushHost
                            val port = App.pushPort
                            if(token.length > 0 && host != null && !host.isEmpty() && port > 0) {
                                val msg = Message()
                                msg.what = 14
                                val b = Bundle()
                                b.putString("token", token)
                                b.putString("push_host", host)
                                b.putInt("push_port", port)
                                b.putInt("push_reauth", App.pushReauth)
                                msg.data = b
                                // A failed send is tried once more. pushRegisterTime moves 60 s
                                // ahead only on success, so a failed registration is retried on
                                // the next tick.
                                if(DriverState.send(service, msg) || DriverState.send(service, msg))
                                    w.pushRegisterTime = t + 60000
                            }
                        }
                    }
                } else
                    w.pushRegisterTime = 0L
                val orderId = AppState.currentOrder().value as String?
                if(orderId != null) {
                    val done = App.arrivalReported
                    val state = App.orderState
                    // ARRIVED is ready once arrival has been reported. Before that it needs a
                    // fresh location, at least 3 fixes, the check time to have passed and a
                    // position at the pickup. DOING is ready only with nonzero progress after
                    // arrival was reported; any other state is never ready.
                    val ready = if("ARRIVED" == state) {
                        if(!done) {
                            val time = SystemClock.elapsedRealtime()
                            val loc = AppState.freshLocation(time)
                            !(loc == null || App.locationFixCount < 3 || time < App.arrivalCheckTime
                                    || !AppState.isAtPickup(loc, time))
                        } else true
                    } else "DOING" == state && App.orderProgress != 0 && done
                    if(ready) {
                        val forceFields: Boolean
                        if(done)
                            forceFields = App.arrivalForced
                        else {
                            // The first ready tick marks arrival reported and forces the fields.
                            // Later ticks reuse the stored arrivalForced value.
                            App.arrivalReported = true
                            App.arrivalForced = true
                            forceFields = true
                        }
                        // The order request runs only when none is pending and bit 0x10000000 of
                        // featureFlags is clear. Otherwise the plain status request below is sent
                        // instead.
                        if(!w.orderRequestPending && (App.featureFlags and 0x10000000L) == 0L) {
                            w.orderRequestPending = true
                            w.orderRequestStarted = true
                            val driverStatusEvent = StatusTask(2, w)
                            w.track(driverStatusEvent)
                            w.cancelPending()
                            driverStatusEvent.requestOrder(orderId, App.orderVersion, AppState.lastMessages(), forceFields, w.extraParams())
                            // Returning here skips sendRest, so one tick sends either the order
                            // request or the status request, never both.
                            return
                        }
                    }
                }
                sendRest(w, orderId, t)
            } else if(!w.gpsRequested) {
                // Reached when the session is missing or older than 3 hours and no GPS wait has
                // been started yet.
                finishSendDriverStatus(w, ts)
            }
        }
    }

    private fun finishSendDriverStatus(
        w: DriverService,
        ts: Long
    ) {
        // Setting gpsRequested first stops sendDriverStatus from starting a second GPS wait on
        // later ticks.
        w.gpsRequested = true
        val gpsEvent = StatusTask(0, w)
        w.track(gpsEvent)
        val wait = ts > 0L
        val gpsTime = gpsEvent.gpsWaitTime()
        // Without a session (ts <= 0) and with a status query already pending, the GPS task
        // completes at once with its wait time. With a session, the retry time is reset instead.
        if(!wait) {
            if (StatusQuery.hasPending()) {
                gpsEvent.complete(gpsTime, false)
                return
            }
        } else
            StatusQuery.retryTime = 0L
        // A zero wait time posts the task to the main thread as kind 9. Otherwise the request is
        // stored in App.gpsRequest with a weak reference to the task and started unless the
        // connection is paused.
        if(gpsTime == 0L)
            MainThread.post(DeferredTask(gpsEvent, 9))
        else {
            App.gpsRequest = GpsRequest(gpsEvent.context, gpsEvent.kind, gpsEvent.owner,
                WeakReference(gpsEvent), gpsTime, wait)
            if(!Connection.paused)
                gpsEvent.start()
        }
    }

    /**
     * sessionId is the current order id, or null when there is no order.
     */
    private fun sendRest(
        w: DriverService,
        sessionId: String?,
        now: Long
    ) {
        val symptomInfo = w.currentActivity()
        val reqType = w.requestedScreen
        val symptomType = w.refreshType
        val orderType: Int
        // A nonzero refreshType wins over every other rule. With an order the type is always 1,
        // and a requested screen 11 or 2 is cleared unless the current activity shows it and is
        // resumed.
        if(symptomType != 0)
            orderType = symptomType
        else if(sessionId != null) {
            if(reqType == 11 || reqType == 2) {
                if(symptomInfo != null) {
                    val state = symptomInfo.screenId()
                    if(state != 11 && state != 2 || symptomInfo.paused)
                        w.requestedScreen = 0
                } else
                    w.requestedScreen = 0
            }
            orderType = 1
        } else {
            val state = symptomInfo?.screenId()
            // Without an order, a resumed activity on screen 11 or 2 supplies its own request
            // type.
            if(symptomInfo != null && (state == 11 || state == 2) && !symptomInfo.paused)
                orderType = symptomInfo.requestType()
            else if(reqType == 11 || reqType == 2) {
                w.requestedScreen = 0
                orderType = 1
            } else {
                // Otherwise the type depends on when lists were last requested. For example,
                // now=500 000 gives t=440 000; with ordersRequestTime 460 000 and
                // preordersRequestTime 400 000, the orders test fails and the preorders test
                // passes, so the type is 2.
                val t = now - 60000L
                orderType = if(t >= App.ordersRequestTime) 1
                else if(t >= App.preordersRequestTime) 2
                else 0
            }
        }
        var symptomsText: String? = null
        var symptoms: String? = null
        // Guests send neither the status key nor the status token.
        if(!w.guestMode) {
            symptomsText = w.statusKey
            symptoms = w.statusToken
        }
        val cm = w.getSystemService("connectivity") as ConnectivityManager
        val wifiList = App.logEntries
        val cellList = App.errorEntries
        var wifiPoints: String? = null
        var cellPoints: String? = null
        var eventLogPoint: Report? = null
        // each report list is attached to at most three requests
        if(App.mergedLogs) {
            if(App.logAttempts < 3 && !App.logsSent) {
                // The cached JSON is read even when there are no entries, and it is still passed
                // on to StatusRequest in that case.
                wifiPoints = App.logsJson
                if(wifiList != null && wifiList.size != 0) {
                    App.logAttempts++
                    if(wifiPoints == null) {
                        eventLogPoint = Report()
                        wifiPoints = Tools.serialize(wifiList)
                        App.logsJson = wifiPoints
                        // In merged mode the logs go into field b and error entries are not
                        // attached at all. In separate mode logs use field a and errors use field
                        // b.
                        eventLogPoint.b = wifiPoints
                        // Once attached, logsSent stops further attempts even when fewer than
                        // three were used.
                        App.logsSent = true
                    } else if(wifiPoints.length > 0) {
                        eventLogPoint = Report()
                        eventLogPoint.b = wifiPoints
                        App.logsSent = true
                    }
                }
            }
        } else {
            if(App.logAttempts < 3 && !App.logsSent) {
                wifiPoints = App.logsJson
                if(wifiList != null && wifiList.size != 0) {
                    App.logAttempts++
                    if(wifiPoints == null) {
                        eventLogPoint = Report()
                        wifiPoints = Tools.serialize(wifiList)
                        App.logsJson = wifiPoints
                        eventLogPoint.a = wifiPoints
                        App.logsSent = true
                    } else if(wifiPoints.length > 0) {
                        eventLogPoint = Report()
                        eventLogPoint.a = wifiPoints
                        App.logsSent = true
                    }
                }
            }
            if(App.errorAttempts < 3 && !App.errorsSent) {
                cellPoints = App.errorsJson
                if(cellList != null && cellList.size != 0) {
                    App.errorAttempts++
                    if(cellPoints == null) {
                        // The error list reuses the Report created for the logs, or creates one if
                        // no logs were attached.
                        if(eventLogPoint == null)
                            eventLogPoint = Report()
                        cellPoints = Tools.serialize(cellList)
                        App.errorsJson = cellPoints
                        eventLogPoint.b = cellPoints
                        App.errorsSent = true
                    } else if(cellPoints.length > 0) {
                        if(eventLogPoint == null)
                            eventLogPoint = Report()
                        eventLogPoint.b = cellPoints
                        App.errorsSent = true
                    }
                }
            }
        }
        if(eventLogPoint != null)
        {
            // true on 2G-class mobile networks
            var slow: Boolean
            try {
                val activeNetworkInfo = cm.activeNetworkInfo
                if(activeNetworkInfo != null) {
                    val type = activeNetworkInfo.type
                    // Any exception from the connectivity query is logged and counted as not slow.
                    if(type == 0 || type == 4 || type == 5 || type == 2 || type == 3) {
                        val subtype = activeNetworkInfo.subtype
                        slow = subtype == 1 || subtype == 2 || subtype == 7 || subtype == 16
                    } else
                        slow = false
                } else
                    slow = false
            } catch (e: Throwable) {
                AppState.logError(e)
                slow = false
            }
            // The slow flag is used later to drop large log bodies on slow links.
            eventLogPoint.d = slow
        }
        // The request is built and tracked before the query is assembled, and it carries the log
        // strings passed in here.
        val locationPoint = StatusRequest(w, orderType, symptomsText, AppState.freshLocation(now),
            App.statusVersion, wifiPoints, cellPoints)
        w.track(locationPoint)
        sendStatusBody(w, symptomInfo, reqType, orderType, symptoms, symptomType, sessionId, eventLogPoint, locationPoint, now)
    }

    /**
     * The query is assembled in StatusQuery.buffer, which is cleared first, so text from the
     * previous request is discarded.
     */
    private fun sendStatusBody(
        w: DriverService,
        symptomInfo: BaseActivity?,
        reqType: Int,
        orderType: Int,
        symptoms: String?,
        symptomType: Int,
        sessionId: String?,
        eventLogPoint: Report?,
        locationPoint: StatusRequest,
        now: Long
    ) {
        var mockLocation:String? = null
        if(Sdk.api23) {
            val nlocs = w.trackPoints
            // Track points are scanned newest first, and one mock point is enough to report
            // mock_location=1.
            for(index in nlocs.size - 1 downTo 0) {
                val location = nlocs.get(index) as TrackPoint
                if(location.isMock) {
                    mockLocation = "1"
                    break
                }
            }
        }
        val currentLocation = AppState.currentLocation(SystemClock.elapsedRealtime())
        val height = Math.max(App.noGpsCount, 0)
        // A counter of 0 always becomes 1. After that it grows only when there is no current
        // location or the location is mocked. For example, at 1 with a real fix it stays 1, and at
        // 1 without a fix it becomes 2.
        if(height == 0 || currentLocation == null ||
                (if (Sdk.api31) currentLocation.isMock else currentLocation.isFromMockProvider))
        {
            val count = height + 1
            val current: BaseActivity? = w.currentActivity()
            if(current != null) {
                // The new count is written to preferences only when an activity exists, under a
                // lock on the Prefs class. commit writes synchronously.
                synchronized(Prefs::class.java) {
                    PrefsEditor.of(current).putInt("no_gps_count", count).commit()
                }
            }
            App.noGpsCount = count
        }
        val tokenVersion = w.tokenVersion
        // The fallback token is sent only when there is no status token, as for guests or an empty
        // token.
        val pushTcpServer = if(symptoms != null && !symptoms.isEmpty()) null else w.fallbackToken
        val pushUdpTime = w.udpPushCount
        val hashCode = AppState.lastMessages()
        val activity = w.geoHash
        val activityType: String? = when (reqType)
        {
            3 -> "documents"
            4 -> "selfie"
            6 -> "personal-data"
            else -> null
        }
        val resumed =
            if(symptomInfo != null && !symptomInfo.paused) 0 else 1
        var defaultLoc: Location? = null
        // Only without an order and with sorting enabled. A cached sort location is reused;
        // otherwise, unless sorting is locked, GPS is tried before network, and the first location
        // found is cached.
        if(sessionId == null && App.sortMode > 0) {
            defaultLoc = DriverState.sortLocation
            if(defaultLoc == null) {
                if(!App.sortLocked) {
                    defaultLoc = AppState.gpsLocation(now)
                    if(defaultLoc == null)
                        defaultLoc = AppState.networkLocation(now)
                    if(defaultLoc != null)
                        DriverState.sortLocation = defaultLoc
                }
            }
        }
        // The value is "not_loaded" when there is no model, null when the model is loaded, and
        // "not_in_memory" otherwise.
        val gmsActivityTime = if(w.sortModel == null) "not_loaded" else if(w.sortModelLoaded) null else "not_in_memory"
        val dd = w.extraParams()
        val batteryLevel = DriverState.batteryLevel
        val time = SystemClock.elapsedRealtime()
        val out = StatusQuery.buffer
        out.setLength(0)
        // order_id is always present and is left empty when there is no order. The order fields
        // follow only when there is one.
        out.append("order_id=")
        if(sessionId != null) {
            out.append(Uri.encode(sessionId))
            out.append("&order_ver=")
            out.append(App.orderVersion)
            out.append("&addr=")
            out.append(App.workerState)
            val addressIndex = App.exitCode
            if(addressIndex != 0) {
                // A nonzero exit code is joined to the worker state with a dash, for example
                // "&addr=3-2".
                out.append('-')
                out.append(addressIndex)
            }
            val addressError = App.yieldTag
            if(addressError != null) {
                out.append("&addr_error=")
                out.append(addressError)
            }
        }
        out.append("&show_phone=")
        // A tri-state value: -1 when phone visibility is unknown, otherwise 1 or 0.
        out.append(if(App.phoneVisibilityKnown) (if (App.showPhone) 1 else 0) else -1)
        out.append("&gps=")
        out.append(App.gpsState)
        out.append("&sound=")
        out.append(if(App.soundEnabled) '1' else '0')
        // Lite mode always sends "lite". Otherwise types 1, 2 and 3 are named, and type 0 adds no
        // request parameter.
        val requestId =
            if(Mode.lite)
                "lite"
            else {
                when (orderType)
                {
                    1 -> "orders"
                    2 -> "preorders"
                    3 -> "lite"
                    else-> null
                }
            }
        if(requestId != null) {
            out.append("&request=")
            out.append(requestId)
        }
        if(activityType != null && !activityType.isEmpty()) {
            out.append("&activity=")
            out.append(activityType)
            if(resumed != 0)
                out.append("_paused")
        }
        StatusQuery.appendTime(time, out)
        if(hashCode != null) {
            val posCount = hashCode.size
            if(posCount > 0) {
                out.append("&last=")
                out.append((hashCode.get(0) as MessageRef).id)
                // Message ids are joined with commas, for example "&last=17,20", and the same list
                // is stored on the request.
                for(i in 1 .. posCount - 1) {
                    out.append(',')
                    out.append((hashCode.get(i) as MessageRef).id)
                }
                locationPoint.lastMessages = hashCode
            }
        }
        StatusQuery.appendAuth(out, symptoms, pushTcpServer, tokenVersion)
        if(pushUdpTime > 0)
        {
            out.append("&push_udp=")
            out.append(pushUdpTime)
        }
        if(App.chatEnabled)
        {
            // The last stored MANAGER message supplies the id. If that id is missing or ≤ 0, the
            // first chat of type MANAGER supplies the id of its last message, or 0 when its list
            // is empty.
            val messages = App.chatMessages.get("MANAGER") as List<*>?
            var lastPrivateMessageId: Long = 0
            val lastManagerMessage = if (messages != null) messages.lastOrNull() as ChatMessage? else null
            if (lastManagerMessage != null)
                lastPrivateMessageId = lastManagerMessage.id
            val k = App.chats
            if (lastPrivateMessageId <= 0L) {
                val n = k.size()
                for (i in 0..n - 1) {
                    if ((k.keyAt(i) as Chat).type == "MANAGER") {
                        val value = k.valueAt(i) as List<*>
                        val remoteMessages = if (value.isEmpty()) null else value
                        if (remoteMessages != null) {
                            val lastRemoteManagerMessage = remoteMessages.lastOrNull() as ChatMessage?
                            if (lastRemoteManagerMessage != null) {
                                lastPrivateMessageId = lastRemoteManagerMessage.id
                                break
                            }
                        }
                        lastPrivateMessageId = 0L
                        break
                    }
                }
            }
            out.append("&last_private=")
            out.append(lastPrivateMessageId)
            val readManagerMessages = MutableLongList()
            val count = k.size()
            // Every chat whose readId is ahead of sentReadId adds its readId, for example readId
            // 42 over sentReadId 40 gives "&read=42".
            for(i in 0..count - 1) {
                val manager = k.keyAt(i) as Chat
                val managerLastReadId = manager.readId
                if(managerLastReadId > manager.sentReadId) {
                    readManagerMessages.add(managerLastReadId)
                }
            }
            if(readManagerMessages.size != 0)
            {
                out.append("&read=")
                for (i in 0 until readManagerMessages.size)
                {
                    if(i > 0) out.append(',')
                    out.append(readManagerMessages[i])
                }
            }
        }
        if(symptomType > 0) out.append("&refresh=1")
        if(activity != null && !activity.isEmpty())
        {
            out.append("&gh=")
            out.append(activity)
        }
        val context: Context = locationPoint.context
        StatusQuery.appendDevice(context, out)
        val location = AppState.reportLocation(time)
        if(location != null)
        {
            StatusQuery.appendLocation(out, location, App.locationMode, true, time)
        }
        if(sessionId == null && App.sortMode > 0)
        {
            out.append("&sort=")
            // The provider comes first. When a GPS fix time exists, a freshness value follows,
            // computed from the fix time shifted by gpsTimeOffset seconds for the "gps" provider.
            if(defaultLoc == null) out.append("none")
            else {
                val provider = defaultLoc.provider
                out.append(Uri.encode(provider))
                val time0 = AppState.gpsFixTime(time)
                if(time0 != 0L) {
                    var timeFix = defaultLoc.time
                    if("gps" == provider)
                        timeFix += App.gpsTimeOffset * 1000
                    out.append(',')
                    var d1: Long = (time0 - timeFix)/1000
                    val d2: Long = (System.currentTimeMillis() - timeFix)/1000
                    var diff1: Long = Math.abs(d1)
                    val diff2: Long = Math.abs(d2)
                    // the smaller of both clock differences is used
                    if(diff1 >= diff2) {
                        diff1 = diff2
                        d1 = d2
                    }
                    if(diff1 < 60L)
                        out.append(60L - d1)
                    else
                        out.append('0')
                }
            }
            // The sort model status is appended after another comma only when it is not null.
            if(gmsActivityTime != null && !gmsActivityTime.isEmpty()) {
                out.append(',')
                out.append(gmsActivityTime)
            }
        }
        StatusQuery.appendNetwork(context, out)
        if(batteryLevel >= 0)
        {
            out.append("&battery=")
            out.append(batteryLevel)
        }
        // Sound diagnostics run at most once every 30 s. Tokens are joined with commas, and "ok"
        // is sent when nothing was added.
        if(time >= StatusQuery.soundCheckTime)
        {
            StatusQuery.soundCheckTime = time + 30000L
            val sp = App.soundPlayer
            out.append("&_sound=")
            if(sp != null) {
                synchronized(sp) {
                    var begin = true
                    if(sp.primaryPool == null) {
                        out.append("pool")
                        begin = false
                    }
                    if(sp.secondaryPool == null)
                    {
                        if (!begin) out.append(',')
                        begin = false
                        out.append("pool2")
                    }
                    val soundIds = sp.primarySoundIds
                    var idFirst = true
                    // Each zero id adds its index. For example, primary ids [5,0,7,0] with volume
                    // 3 of 15 give "sounds:1,3,vol_20", since 3*100/15 = 20.
                    for (index in soundIds.indices)
                    {
                        if(soundIds[index] == 0)
                        {
                            if (!begin) out.append(',')
                            begin = false
                            if (idFirst) out.append("sounds:")
                            idFirst = false
                            out.append(index)
                        }
                    }
                    val soundIds2 = sp.secondarySoundIds
                    idFirst = true
                    for (index in soundIds2.indices)
                    {
                        if (soundIds2[index] == 0)
                        {
                            if (!begin) out.append(',')
                            begin = false
                            if (idFirst) out.append("sounds2:")
                            idFirst = false
                            out.append(index)
                        }
                    }
                    try
                    {
                        val audioManager = sp.context.getSystemService("audio") as? AudioManager
                        if(audioManager != null) {
                            val stream = sp.streamType
                            // Mute can only be detected on API 23+. Older versions always fall
                            // through to the volume check, where Math.max guards against a zero
                            // maximum.
                            if(Sdk.api23 && audioManager.isStreamMute(stream))
                            {
                                if(!begin) out.append(',')
                                begin = false
                                out.append("mute")
                            } else {
                                val cur: Int = audioManager.getStreamVolume(stream)
                                val curPercent =
                                    cur*100/Math.max(1, audioManager.getStreamMaxVolume(stream))
                                if (curPercent < 50)
                                {
                                    if(!begin) out.append(',')
                                    begin = false
                                    out.append("vol_")
                                    out.append(curPercent)
                                }
                            }
                            // Stream 4 is checked the same way as the player stream, using the
                            // mute2 and vol2_ tokens.
                            if(Sdk.api23 && audioManager.isStreamMute(4))
                            {
                                if (!begin) out.append(',')
                                begin = false
                                out.append("mute2")
                            } else
                            {
                                val cur: Int = audioManager.getStreamVolume(4)
                                val curPercent =
                                    cur*100/Math.max(1, audioManager.getStreamMaxVolume(4))
                                if(curPercent < 50)
                                {
                                    if(!begin) out.append(',')
                                    begin = false
                                    out.append("vol2_")
                                    out.append(curPercent)
                                }
                            }
                        }
                    } catch (e: Throwable)
                    {
                        AppState.logError(e)
                    }
                    if(begin) out.append("ok")
                }
            } else
                out.append("null")
            // This flag is added on every sound check once there have been three or more failures.
            if(App.soundFailures >= 3) out.append("&_sound_player=fail")
        }
        if(Sdk.api23)
            StatusQuery.appendPowerState(out, App.instance)
        if(mockLocation != null) {
            out.append("&mock_location=")
            out.append(mockLocation)
        }
        out.append("&p=")
        var tPkgName = StatusQuery.packageName
        // The encoded package name is computed once and cached. A name that differs from the
        // built-in one sets foreignPackage, and a null or empty name sets unknownPackage and sends
        // the built-in name.
        if(tPkgName == null) {
            tPkgName = Uri.encode(locationPoint.context.packageName)
            StatusQuery.packageName = tPkgName
            if(tPkgName != null && !tPkgName.isEmpty())
            {
                if(tPkgName != "com.example.cabapp")
                    StatusQuery.foreignPackage = true
            }
            else
            {
                StatusQuery.unknownPackage = true
                tPkgName = "com.example.cabapp"
            }
        }
        out.append(tPkgName)
        if(sessionId != null)
        {
            val nav: String?
            var navDelayed = 0
            val ts1 = App.navLocation
            // Only the first matching reason is reported. "delayed_" is followed by the remaining
            // delay, for example "delayed_2"; if no reason applies, nothing is added.
            if(App.navEnabled <= 0)
                nav = "map"
            else if(ts1 != null) {
                navDelayed = App.navDelay
                if(navDelayed > 0)
                    nav = "delayed_"
                else if(ts1.bearing == 0.0f && App.navBearing == 0.0f)
                    nav = "bearing"
                else if("ARRIVED" == App.orderState)
                    nav = "arrived"
                else if(App.navZoom == 0)
                    nav = "height"
                else if(App.navNorth)
                    nav = "north"
                else
                    nav = null
            } else
                nav = "location"
            if(nav != null)
            {
                out.append("&_nav=")
                out.append(nav)
                if(navDelayed > 0) out.append(navDelayed)
            }
        }
        if(dd != null && !dd.isEmpty())
            // The extra parameters are appended verbatim, so they must already carry their own '&'
            // separators.
            out.append(dd)
        var md5s: ByteArray? = null
        if(eventLogPoint != null) {
            val log1 = eventLogPoint.a
            val log2 = eventLogPoint.b
            if((log1 != null && !log1.isEmpty()) || (log2 != null && !log2.isEmpty())) {
                var log1Len = 0
                var log2Len = 0
                if (log1 != null) log1Len = log1.length
                if (log2 != null) log2Len = log2.length
                // The report is hashed only when a log string is non-empty and either the link is
                // not slow or the logs total at most 10 240 characters. Otherwise md5s stays null
                // and no body is posted.
                if (!eventLogPoint.d || log1Len + log2Len <= 1024 * 10) {
                    val log1Json = App.gson.toJson(eventLogPoint)
                    if (log1Json != null && !log1Json.isEmpty()) {
                        try {
                            val digest = MessageDigest.getInstance("MD5")
                            // md5s holds the UTF-8 bytes of the report JSON, and the MD5 hex of
                            // those bytes is stored in c. The JSON is produced before c is set.
                            md5s = log1Json.toByteArray()
                            eventLogPoint.c = Tools.hex(digest.digest(md5s))
                        } catch (e: Throwable) {
                            AppState.logError(e)
                            md5s = null
                        }
                    }
                }
            }
            val md5 = eventLogPoint.c
            // The md5 parameter is sent only when both the body bytes and the hash exist.
            if(md5s != null && md5s.size != 0 && md5 != null && !md5.isEmpty()) {
                out.append("&md5=")
                out.append(md5)
            }
        }
        StatusPost(locationPoint, out.toString(), md5s).send()
        // locationPoint.start() runs only when no other status query is pending and the connection
        // is not paused.
        if(!StatusQuery.hasPending() && !Connection.paused)
            locationPoint.start()
        // The refresh type is cleared, so the next request is marked as a refresh only if
        // something sets refreshType again.
        w.refreshType = 0
    }
}
