/*
 * Routes each network response to the screen that asked for it and updates that screen's views and
 * state. A private constructor stores an integer kind, the host activity and the expected result
 * class, and each public constructor fixes the kind and class for one activity type. handleResult
 * switches on kind, casts the host back to its concrete activity and runs that screen's branch.
 * Kinds 0 and 4 go through handleSaveResult, kinds 10 and 11 through handleTextResult, and any
 * other kind not listed, 13 in practice, ends in the coroutine branch. Many branches share one
 * failure pattern: a connection error shown at most once per 5 s, and a retry task posted after 10
 * s on a server fault or 1 s otherwise.
 */
package app.ui

import activities.AdEditActivity
import activities.AddCarActivity
import activities.AreasMapActivity
import activities.BalanceHistoryActivity
import activities.BankCardActivity
import activities.BaseActivity
import activities.BonusProgramActivity
import activities.ChatActivity
import activities.CityTerminalsActivity
import activities.DesiredAddressActivity
import activities.LoginActivity2
import activities.MyOrderActivity
import activities.MyStatsActivity
import activities.sber.SberbankPhoneActivity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import app.App
import app.AppUtils
import app.sound.DeviceConstants
import app.sound.DialogBuilderPool
import app.ui4.MainThread
import app.ui4.RelativeTimeFormatter
import app.ui4.AppUtils.digitCount
import app.ui4.ToastHelper
import app.ui4.TypefaceHelper
import app.model.AddCarResponse
import app.model.CodeResponse
import app.model.DesiredArea
import app.model.BalanceChange
import app.model.BonusItem
import app.model.MapConfig
import app.model.MapHeader
import app.model.NamedEntity
import app.model.PhoneEntry
import app.model.StatsResponse
import app.model.ThreadItem
import app.model.TrackListResponse
import app.search.CodecState
import app.search.NetInfo
import app.resources.Dimens
import app.resources.ResourceIds
import app.resources.StringIds
import app.jalmera.EmitAppsJob

import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone

import kotlin.jvm.internal.Ref

import util.MaxWidthFrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.resources.LayoutIds

/**
 * One handler covers many screens, so every result arrives as Any? and is cast by kind; the
 * annotation silences the unchecked casts to nullable arrays and lists. The kind given to a
 * constructor must match the host type that branch casts to, or the cast throws
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class ResponseHandler private constructor(
    val kind: Int,
    val host: BaseActivity,
    cls: Class<*>,
    flag: Boolean
) : ApiCallback(host, cls, flag) {

    /**
     * Each constructor pins a kind and the response class handed to ApiCallback. Several kinds
     * share a class (0 and 4 use CodeResponse, 10 and 11 use String), so only kind tells them
     * apart. All pass true as the flag except the capture screen's kind 5, which expects Void.
     */
    constructor(activity: AdEditActivity)           : this(0, activity, CodeResponse::class.java, true)
    constructor(activity: AddCarActivity)         : this(1, activity, AddCarResponse::class.java, true)
    constructor(activity: AreasMapActivity)       : this(2, activity, MapConfig::class.java, true)
    constructor(activity: BalanceHistoryActivity) : this(3, activity, Array<BalanceChange>::class.java, true)
    constructor(activity: BankCardActivity)       : this(4, activity, CodeResponse::class.java, true)
    constructor(activity: BaseCaptureActivity)    : this(5, activity, Void::class.java, false)
    constructor(activity: BonusProgramActivity)   : this(6, activity, BonusItem::class.java, true)
    constructor(activity: ChatActivity)           : this(7, activity, Array<ThreadItem>::class.java, true)
    constructor(activity: CityTerminalsActivity)  : this(8, activity, Array<NamedEntity>::class.java, true)
    constructor(activity: DesiredAddressActivity) : this(9, activity, MapHeader::class.java, true)
    constructor(activity: LoginActivity2)           : this(10, activity, String::class.java, true)
    constructor(activity: MyOrderActivity)        : this(11, activity, String::class.java, true)
    constructor(activity: MyStatsActivity)        : this(12, activity, StatsResponse::class.java, true)
    constructor(activity: SberbankPhoneActivity)  : this(13, activity, Array<PhoneEntry>::class.java, true)

    /**
     * Each branch first clears the host's "request in flight" flag where it has one, then splits
     * on codecState.success plus a non-null result. Failure paths mostly retry by posting a
     * TaskRunnable2 or StatsRunnable whose integer argument selects the task inside that runnable.
     */
    override fun handleResult(result: Any?, codecState: CodecState) {
        when (kind) {
            // City terminals: a successful non-null array replaces the shared alarmSchedule list,
            // and the list adapter is told to redraw.
            8  -> {
                val terminals = result as Array<NamedEntity?>?
                val activity = host as CityTerminalsActivity
                // Cleared before anything else so a new request can start even if this response
                // failed.
                activity.terminalsRequested = false
                if (codecState.success && terminals != null) {
                    // App.keyLimit is reset only when the terminal request succeeds.
                    App.keyLimit = 0
                    activity.setBusy(false)
                    // alarmSchedule holds a shared mutable list, so the adapter sees the new
                    // contents once it is notified.
                    val sched = AppUtils.alarmSchedule.value as MutableList<NamedEntity?>
                    // A non-empty response replaces the list and pushes App.retryAt 300000 ms (5
                    // minutes) past the current elapsed realtime. An empty response keeps old
                    // data; only when there is none does it add one null entry, so the list is
                    // never left empty after a successful reply.
                    if (terminals.isNotEmpty()) {
                        sched.clear()
                        Collections.addAll(sched, *terminals)
                        App.retryAt = SystemClock.elapsedRealtime() + 300000L
                    } else if (sched.isEmpty()) {
                        sched.add(null)
                    }
                    val adapter = activity.adapter
                    adapter?.notifyDataSetChanged()
                } else {
                    // Error throttle: lastFetchTime marks the earliest moment another error may be
                    // shown. A failure at t = 12000 sets it to 17000, so a failure at t = 13000
                    // only schedules a retry without a second message.
                    val now = SystemClock.elapsedRealtime()
                    if (now >= CityTerminalsActivity.lastFetchTime) {
                        CityTerminalsActivity.lastFetchTime = now + 5000
                        NetInfo.showConnectionError(context, codecState)
                    }
                    // A server fault backs off ten times longer (10000 ms) than a connection
                    // failure (1000 ms) before TaskRunnable2 with code 4 runs.
                    val delay = if (codecState.serverFault) 10000L else 1000L
                    MainThread.runOnMainDelayed(TaskRunnable2(activity, 4), delay)
                }
            }
            // Desired areas: fills the area list panel from MapHeader and switches the reset
            // action and done label to match the current selection.
            9 -> {
                val mapHeader = result as MapHeader?
                val activity = host as DesiredAddressActivity
                activity.areasRequested = false
                if (codecState.success && mapHeader != null) {
                    val panel = activity.areasPanel
                    // With no panel on screen the response is dropped and the progress bar is left
                    // as it is.
                    if (panel != null) {
                        val areas = mapHeader.areas
                        // skipValue is the done-button text used when nothing is selected;
                        // doneValue replaces it once something is selected or partly selected.
                        val doneLabel = DesiredAddressActivity.skipValue
                        if (areas != null) {
                            // The adapter sits in a Ref so the click dispatcher made below shares
                            // the same slot as this branch.
                            val holder = Ref.ObjectRef<AreaAdapter?>()
                            val list = panel.list
                            holder.element = list.adapter as? AreaAdapter
                            // An empty area array and an array whose every item gets filtered out
                            // lead to the same state: the adapter is cleared, the header message
                            // is shown as the address and the reset action is hidden.
                            if (areas.isEmpty()) {
                                holder.element?.clear()
                                panel.setAddress(mapHeader.message)
                                val reset = activity.actionResetView
                                reset?.let { setVisibilityIfChanged(View.GONE, it) }
                                // The done text is only touched when the screen was opened with a
                                // forced desired address.
                                if (activity.forcedDesiredAddress) panel.setDoneText(doneLabel)
                            } else {
                                val previous = activity.areaItems
                                val filtered = ArrayList<DesiredArea>()
                                // Null items and items with neither name nor comment are skipped.
                                // An item with id 7 and value 1, whose previous entry with id 7
                                // has state 0, takes the previous value and state, so a change the
                                // user made survives the refresh.
                                for (item in areas) {
                                    if (item == null) continue
                                    // Areas with neither a name nor a comment are dropped.
                                    if ((item.name.isNullOrEmpty()) && (item.comment.isNullOrEmpty())) continue
                                    // state starts equal to value. If a previous item with
                                    // the same id differs in either field, its value and
                                    // state are carried over instead.
                                    item.state = item.value
                                    if (previous != null) {
                                        for (prev in previous) {
                                            if (prev.id == item.id) {
                                                if (prev.state != item.state || prev.value != item.value) {
                                                    item.value = prev.value
                                                    item.state = prev.state
                                                    break
                                                }
                                            }
                                        }
                                    }
                                    filtered.add(item)
                                }
                                if (filtered.isEmpty()) {
                                    holder.element?.clear()
                                    panel.setAddress(mapHeader.message)
                                    activity.actionResetView?.let { setVisibilityIfChanged(View.GONE, it) }
                                    if (activity.forcedDesiredAddress) panel.setDoneText(doneLabel)
                                } else {
                                    val ad = holder.element
                                    // The first successful load builds the adapter and wires the
                                    // list once. Later loads reuse it, swapping its area list in
                                    // place and updating its header before notifying, so the click
                                    // listener stays attached.
                                    if (ad == null) {
                                        val newAdapter = AreaAdapter(activity, mapHeader.message, filtered)
                                        holder.element = newAdapter
                                        list.adapter = newAdapter
                                        list.itemsCanFocus = true
                                        list.onItemClickListener = ItemClickDispatcher(activity, holder, panel, 0)
                                    } else {
                                        val items = ad.areas
                                        items.clear()
                                        items.addAll(filtered)
                                        ad.header = mapHeader.message
                                        ad.notifyDataSetChanged()
                                    }
                                    // container1 is hidden and container2 shown only when at least
                                    // one area remains to list.
                                    setVisibilityIfChanged(View.GONE, panel.container1)
                                    setVisibilityIfChanged(View.VISIBLE, panel.container2)
                                    // The adapter cannot be null here: either the existing one was
                                    // found or a new one was just stored.
                                    val hasIncomplete = holder.element!!.hasPartialSelection()
                                    activity.actionResetView?.let {
                                        // 0 and 8 are View.VISIBLE and View.GONE: the reset action
                                        // shows only while some area is partly selected.
                                        setVisibilityIfChanged(if (hasIncomplete) 0 else 8, it)
                                    }
                                    if (activity.forcedDesiredAddress) {
                                        panel.setDoneText(if (hasIncomplete || holder.element!!.hasSelected())
                                            DesiredAddressActivity.doneValue else doneLabel)
                                    }
                                }
                            }
                        } else {
                            panel.setAddress(mapHeader.message)
                            activity.actionResetView?.let { setVisibilityIfChanged(View.GONE, it) }
                            if (activity.forcedDesiredAddress) panel.setDoneText(doneLabel)
                        }
                        // The progress bar is hidden only after a response that reached the panel.
                        activity.progressBar?.visibility = View.GONE
                    }
                } else {
                    // On failure the progress bar is shown again, errors are throttled with
                    // AppSettings.lastSyncTime, and TaskRunnable2 code 5 retries after 10000 or
                    // 1000 ms.
                    activity.progressBar?.visibility = View.VISIBLE
                    val now = SystemClock.elapsedRealtime()
                    if (now >= AppSettings.lastSyncTime) {
                        AppSettings.lastSyncTime = now + 5000
                        NetInfo.showConnectionError(activity, codecState)
                    }
                    MainThread.runOnMainDelayed(TaskRunnable2(activity, 5), if (codecState.serverFault) 10000L else 1000L)
                }
            }
            // Kinds 0 and 4 both parse CodeResponse and are split again inside handleSaveResult.
            0  -> handleSaveResult(result as CodeResponse?, codecState)
            // Add car: the form is re-enabled first, and a successful reply sets RESULT_OK whether
            // or not the car was accepted.
            1  -> {
                val response = result as AddCarResponse?
                val activity = host as AddCarActivity
                activity.setControlsEnabled(true)
                if (codecState.success && response != null) {
                    val cars = response.cars
                    // A null cars array means the result carries no data Intent.
                    if (cars == null) {
                        // When cars is present, it travels under the
                        // "result" extra.
                        activity.setResult(Activity.RESULT_OK)
                    } else {
                        val intent = Intent()
                        // The cast to Array<out Parcelable?> is needed for putExtra to pick its
                        // Parcelable-array overload.
                        intent.putExtra("result", cars as Array<out Parcelable?>)
                        activity.setResult(Activity.RESULT_OK, intent)
                    }
                    val msg = response.message
                    // A positive code means the car was added: the server message or a default
                    // toast is shown and the screen closes. Otherwise the screen stays open with
                    // the server message in a dialog, or a "can not add car" toast when no message
                    // came.
                    if (response.code > 0) {
                        if (msg.isNullOrEmpty()) {
                            ToastHelper.showResource(activity, StringIds.CarAdded, false)
                        } else {
                            ToastHelper.showText(activity, msg, false)
                        }
                        activity.finish()
                    } else if (!msg.isNullOrEmpty()) {
                        activity.showMessage(msg)
                    } else {
                        ToastHelper.showResource(activity, StringIds.CanNotAddCar, false)
                    }
                } else {
                    NetInfo.showConnectionError(context, codecState)
                    // A failed request still reports RESULT_OK to the caller after the connection
                    // error is shown.
                    activity.setResult(Activity.RESULT_OK)
                }
            }
            2  -> {
                val cfg = result as MapConfig?
                val activity = host as AreasMapActivity
                if (!activity.destroyed) {
                    val ok = codecState.success
                }
            }
            // Balance history: builds a sticky date header above the list, then groups entries
            // under day header rows and sizes the columns from the widest numbers.
            3  -> {
                val balances = result as Array<BalanceChange?>?
                val activity = host as BalanceHistoryActivity
                activity.balanceRequested = false
                if (codecState.success && balances != null) {
                    // The busy state is cleared only on success; a failure keeps it while
                    // retrying.
                    activity.setBusy(false)
                    val listView = activity.listView
                    if (listView != null) {
                        // The text scale is App.textSize capped by the max_text_size dimension; if
                        // reading either throws, the scale falls back to 1.0f and the error is
                        // recorded.
                        val scale = try {
                            minOf(App.textSize, activity.resources.getDimension(Dimens.max_text_size))
                        } catch (t: Throwable) {
                            AppUtils.recordException(t)
                            1.0f
                        }
                        val content = activity.findViewById<ViewGroup>(ResourceIds.Content)
                        val changes = balances.toMutableList()
                        if (!changes.isEmpty()) {
                            val balanceView: TextView
                            val plusMinusView: TextView
                            val resultView: TextView
                            val datePane: ViewGroup
                            val pane: View
                            // The header views are needed by the adapter and the scroll listener,
                            // so any failure building them marks the activity crashed, reports
                            // load failure 1 and returns before a list adapter is set.
                            try {
                                val header = activity.layoutInflater
                                    .inflate(LayoutIds.balance_history_header, content, false) as MaxWidthFrameLayout
                                pane = header.findViewById(ResourceIds.Pane)
                                balanceView = pane.findViewById(ResourceIds.Balance)
                                plusMinusView = pane.findViewById(ResourceIds.PlusMinus)
                                resultView = pane.findViewById(ResourceIds.Result)
                                datePane = header.findViewById(ResourceIds.DatePane)
                                val dateView = datePane.getChildAt(0) as TextView
                                TypefaceHelper.scaleRegular(scale, balanceView, plusMinusView, resultView, dateView)
                                // Index 1 places the header right after the first child of the
                                // content view.
                                content.addView(header, 1)
                                // The header's original side padding is saved on the activity
                                // before it may be cleared below.
                                activity.savedPaddingLeft = header.paddingLeft
                                activity.savedPaddingRight = header.paddingRight
                                // When the content is wider than the header's maximum width, the
                                // header's left and right padding is set to zero while top and
                                // bottom are kept.
                                if (header.maxWidth < content.width) {
                                    header.setPadding(0, header.paddingTop, 0, header.paddingBottom)
                                }
                                activity.maxWidthLayout = header
                                // The scroll listener receives the date pane and its first
                                // TextView.
                                listView.setOnScrollListener(StickyHeaderScrollListener(datePane, dateView))
                            } catch (t: Throwable) {
                                AppUtils.recordException(t)
                                activity.crashed = true
                                activity.onLoadFailed(1)
                                return
                            }
                            val monthNames = RelativeTimeFormatter.monthNames
                            // darkTheme is passed to the adapter in the slot named currency.
                            val currency = activity.darkTheme
                            val items = ArrayList<BalanceChange>()
                            // The calendar is in UTC, so the local zone offset is added to each
                            // instant by hand below.
                            val calendar = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE)
                            val tz = TimeZone.getDefault()
                            // A non-zero elapsedTime shifts every timestamp to now - offset + time
                            // * 1000; with offset 0 the timestamp is taken as epoch seconds.
                            val offset = AppUtils.elapsedTime()
                            val now = System.currentTimeMillis()
                            val shared = scratchBuilder
                            var earliestActual = 0L
                            var latestActual = 0L
                            // Column widths start at minimums of 3, 2 and 2 characters and only
                            // grow as wider values appear.
                            var maxChange = 3
                            var maxVal = 2
                            var maxHund = 2
                            var currentDay = 0
                            for (bc in changes as ArrayList<BalanceChange>) {
                                // entries without a change are skipped
                                if (bc.sum == 0) continue
                                val time = bc.timestamp
                                // Timestamps of 0 and -1 get no date handling, so such entries are
                                // listed under whatever day header came before them.
                                if (time != 0L && time != -1L) {
                                    var millis = 1000 * time
                                    if (offset != 0L) millis = now - offset + millis
                                    calendar.timeInMillis = millis + tz.getOffset(millis)
                                    val year = calendar.get(Calendar.YEAR)
                                    val month = calendar.get(Calendar.MONTH)
                                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                                    // The key packs year, month and day into one number, year *
                                    // 10000 + month * 100 + day, which stays unique because month
                                    // (0 to 11) and day (1 to 31) each fit in two decimal places.
                                    val dateKey = month * 100 + year * 10000 + day
                                    // earliestActual keeps the first dated timestamp seen and
                                    // latestActual the last, so the flag passed to the adapter is
                                    // true only when the last dated entry is later than the first.
                                    if (earliestActual == 0L) earliestActual = time
                                    // A day header row is added each time the date differs from
                                    // the previous dated entry's, so entries must arrive grouped
                                    // by day to get one header per day.
                                    if (dateKey != currentDay) {
                                        // day header row
                                        val header = BalanceChange()
                                        shared.setLength(0)
                                        // The header reads day, month name and year, joined by
                                        // non-breaking spaces so the label does not wrap inside.
                                        shared.append(day).append('\u00a0').append(monthNames[month]).append('\u00a0')
                                        // Years below 1000 are left-padded with zeros to four
                                        // digits, for example 42 becomes "0042".
                                        if (year < 1000) { shared.append('0'); if (year < 100) { shared.append('0'); if (year < 10) shared.append('0') } }
                                        shared.append(year)
                                        header.name = shared.toString()
                                        items.add(header)
                                        currentDay = dateKey
                                    }
                                    latestActual = time
                                }
                                // Widths come from digitCount plus one for a minus sign. If
                                // digitCount(1234) is 4, a before value of -1234 needs 5
                                // characters. The change column always adds 2 for a sign, and the
                                // third column sizes before + sum.
                                val v = bc.before.toLong(); val valWidth = if (v < 0) digitCount(-v) + 1 else digitCount(v)
                                if (valWidth > maxVal) maxVal = valWidth
                                val c = bc.sum.toLong(); val changeWidth = digitCount(if (c < 0) -c else c) + 2
                                if (changeWidth > maxChange) maxChange = changeWidth
                                val s = v + c; val sumWidth = if (s < 0) digitCount(-s) + 1 else digitCount(s)
                                if (sumWidth > maxHund) maxHund = sumWidth
                                items.add(bc)
                            }
                            // A first row with a nonzero sum is an entry, not a day header, so an
                            // empty BalanceChange is inserted at position 0 ahead of it.
                            val first = items.firstOrNull() as BalanceChange?
                            if (first != null && first.sum != 0) items.add(0, BalanceChange())
                            // items can end up empty when every entry had a zero sum, in which
                            // case the "nothing yet" adapter is used.
                            val adapter: BaseThemedAdapter = if (items.isEmpty()) NothingYetAdapter(activity) else BalanceHistoryAdapter(
                                activity, items, maxVal, maxChange, maxHund, currency, calendar,
                                latestActual > earliestActual, scale,
                                datePane, balanceView, plusMinusView, resultView
                            )
                            listView.adapter = adapter
                            // The layout listener is attached only when the header was built,
                            // since it needs the header pane.
                            listView.addOnLayoutChangeListener(LayoutWidthListener(activity, pane))
                        } else {
                            listView.adapter = NothingYetAdapter(activity)
                        }
                        // Dividers and the selector highlight are removed for either adapter.
                        listView.divider = null
                        listView.dividerHeight = 0
                        listView.setSelector(DeviceConstants.TRANSPARENT_DRAWABLE)
                    }
                } else {
                    // On failure errors are throttled through lastBalanceTime and TaskRunnable2
                    // code 1 retries after 10000 or 1000 ms.
                    val now = SystemClock.elapsedRealtime()
                    if (now >= BalanceHistoryActivity.lastBalanceTime) {
                        BalanceHistoryActivity.lastBalanceTime = now + 5000L
                        NetInfo.showConnectionError(activity, codecState)
                    }
                    MainThread.runOnMainDelayed(TaskRunnable2(activity, 1), if (codecState.serverFault) 10000L else 1000L)
                }
            }
            4  -> handleSaveResult(result as CodeResponse?, codecState)
            // Capture screen: errorInfo is cleared on success or a server fault and kept only
            // after a plain connection failure; no result object is read.
            5  -> {
                val activity = host as BaseCaptureActivity
                if (codecState.success || codecState.serverFault) activity.errorInfo = null
            }
            // Bonus program: a negative code turns the reply into a dialog, and any other code
            // binds the item to the screen.
            6  -> {
                val bonusItem = result as BonusItem?
                val activity = host as BonusProgramActivity
                activity.bonusLoaded = false
                if (codecState.success && bonusItem != null) {
                    val content = activity.views
                    // Without its views the screen cannot show the item, so it is closed.
                    if (content != null) {
                        if (bonusItem.code < 0) {
                            // App.lastOrderTime is set to 1 only when the bonus reply carries a
                            // negative code.
                            App.lastOrderTime = 1
                            val msg = bonusItem.message
                            val res = activity.resources
                            // The dialog shows the server message, or a default "not available"
                            // text when the message is empty, with an acknowledge button whose
                            // listener is ActivityDialogListener with code 2; flags is set to -1.
                            activity.enqueueDialog(DialogBuilderPool.obtain(
                                if (msg.isNullOrEmpty()) res.getString(StringIds.BonusProgramNotAvailableMsg) else msg
                            ).apply {
                                positiveText = res.getString(StringIds.Understood)
                                positiveListener = ActivityDialogListener(activity, 2)
                                flags = -1
                            })
                        } else {
                            activity.bonusItem = bonusItem
                            activity.bindBonusItem(content, bonusItem)
                        }
                    } else {
                        activity.finish()
                    }
                } else {
                    // On failure errors are throttled through lastSeenTime and TaskRunnable2 code
                    // 3 retries after 10000 or 1000 ms.
                    val now = SystemClock.elapsedRealtime()
                    if (now >= BonusProgramActivity.lastSeenTime) {
                        BonusProgramActivity.lastSeenTime = now + 5000
                        NetInfo.showConnectionError(activity, codecState)
                    }
                    MainThread.runOnMainDelayed(TaskRunnable2(activity, 3), if (codecState.serverFault) 10000L else 1000L)
                }
            }
            // Chat threads: merges the returned thread list into the existing thread map, updating
            // entries in place, adding new ones and dropping missing ones, then fixes the selected
            // thread and the list hint.
            7  -> {
                val threads = result as Array<ThreadItem?>?
                val activity = host as ChatActivity
                // refreshPaused is cleared on both success and failure; a failure does nothing
                // else and schedules no retry here.
                activity.refreshPaused = false
                if (codecState.success && threads != null) {
                    // loadingHistory is set only while the screen is not paused.
                    if (!activity.paused) activity.loadingHistory = true
                    activity.initialLoad = false
                    val state = activity.state
                    val threadMap = state.threads
                    // threads left in this list after the loop are gone from the response
                    val pending = ChatActivity.pendingMessages
                    pending.clear()
                    val size = threadMap.size()
                    var i = 0
                    while (i < size) { pending.add(threadMap.keyAt(i)); i++ }
                    var selectedId: String? = null
                    val selected = state.thread
                    if (selected != null) selectedId = selected.id
                    var newThreads = false
                    var changed = false
                    var placeholder: String? = null
                    for (incoming in threads) {
                        if (incoming == null) continue
                        val id = incoming.id
                        // An entry without an id is not a thread; its non-empty name becomes the
                        // placeholder hint, and the last such entry wins.
                        if (id.isNullOrEmpty()) {
                            val title = incoming.name
                            if (!title.isNullOrEmpty()) placeholder = title
                            continue
                        }
                        // indexOf matches with the ThreadItem's equals. A match is removed from
                        // pending and its stored key object is updated in place, so the map keeps
                        // the same instance.
                        val idx = pending.indexOf(incoming)
                        if (idx >= 0) {
                            val existing = pending.removeAt(idx) as ThreadItem
                            val title = incoming.name
                            // A renamed or resorted thread sets newThreads so the whole view is
                            // refreshed; a renamed selected thread also updates the screen title.
                            if (!title.isNullOrEmpty() && title != existing.name) {
                                if (selectedId != null && selectedId == incoming.id) activity.setHeaderTitle(title)
                                existing.name = title; newThreads = true
                            }
                            val sortTime = incoming.sortTime
                            if (sortTime != existing.sortTime) { existing.sortTime = sortTime; newThreads = true }
                            val msg = incoming.lastMessage
                            // A new or removed last message drops the cached displayText so it is
                            // rebuilt, and sets changed, which only triggers an adapter notify.
                            if (msg != null) {
                                if (msg != existing.lastMessage) { existing.lastMessage = msg; existing.displayText = null; changed = true }
                            } else if (existing.lastMessage != null) {
                                existing.lastMessage = null; existing.displayText = null; changed = true
                            }
                        } else {
                            if (selectedId != null && selectedId == incoming.id) {
                                val title = incoming.name
                                if (!title.isNullOrEmpty()) activity.setHeaderTitle(title)
                            }
                            newThreads = true
                            // A thread not seen before is stored with an empty list sized for one
                            // element.
                            threadMap.put(incoming, ArrayList<Any?>(1))
                        }
                    }
                    // Whatever is still in pending was not in the response and is removed from the
                    // map, scanning backwards; any removal counts as a list change.
                    var j = pending.size - 1
                    while (j >= 0) { threadMap.remove(pending[j]); j-- }
                    if (pending.isNotEmpty()) newThreads = true
                    // True when the selected thread was among the removed ones.
                    val isEmpty = selected != null && !threadMap.containsKey(selected)
                    // With no selection, or a selection that was removed, a map of exactly one
                    // thread selects it automatically. A removed selection with zero or several
                    // threads left clears selection, id and title.
                    if (selected == null || isEmpty) {
                        if (threadMap.size() == 1) {
                            val only = threadMap.keyAt(0) as ThreadItem
                            state.thread = only; state.threadId = only.id; state.threadTitle = only.name
                        } else if (isEmpty) {
                            state.thread = null; state.threadId = null; state.threadTitle = null
                        }
                        // The full view is refreshed only in this branch; when the selection is
                        // kept, only the adapter may be notified.
                        if (newThreads) state.refreshView()
                        state.threadsAdapter?.let { adapter ->
                            if (threadMap.isEmpty()) {
                                // An empty map shows a hint: the placeholder text when the
                                // response had one, otherwise the "no chat rooms" string. The
                                // adapter is notified only when the hint actually changes.
                                if (placeholder == null) {
                                    if (StringIds.NoChatRoomsHint != adapter.hintRes) { adapter.hintRes = StringIds.NoChatRoomsHint; adapter.hintText = null; adapter.notifyDataSetChanged() }
                                } else if (placeholder != adapter.hintText) { adapter.hintRes = 0; adapter.hintText = placeholder; adapter.notifyDataSetChanged() }
                            } else if (changed) adapter.notifyDataSetChanged()
                        }
                    } else {
                        state.threadsAdapter?.let { adapter ->
                            if (threadMap.isEmpty()) {
                                if (placeholder == null) {
                                    if (StringIds.NoChatRoomsHint != adapter.hintRes) { adapter.hintRes = StringIds.NoChatRoomsHint; adapter.hintText = null; adapter.notifyDataSetChanged() }
                                } else if (placeholder != adapter.hintText) { adapter.hintRes = 0; adapter.hintText = placeholder; adapter.notifyDataSetChanged() }
                            } else if (changed) adapter.notifyDataSetChanged()
                        }
                    }
                    // Message refresh starts only while a thread is selected after the merge.
                    if (state.thread != null) activity.startRefresh()
                }
                // Busy is cleared on both outcomes.
                activity.setBusy(false)
            }
            // Kinds 10 and 11 both receive plain text and are split inside handleTextResult.
            10 -> handleTextResult(result as String?, codecState)
            11 -> handleTextResult(result as String?, codecState)
            // My statistics: fills one tab or page per track, titles the screen with the company
            // name and shows a retrying error text on failure.
            12 -> {
                val response = result as StatsResponse?
                val activity = host as MyStatsActivity
                activity.statsLoaded = false
                val ui = activity.viewHolder
                if (response == null || !codecState.success) {
                    val errorText: Int
                    val delay: Long
                    if (codecState.serverFault) { errorText = StringIds.ServerFault; delay = 10000L }
                    else { errorText = StringIds.NoConnection; delay = 1000L }
                    if (ui != null) {
                        setVisibilityIfChanged(View.VISIBLE, ui.loading)
                        val tv = ui.loadingText
                        // The loading text's tag holds the string resource last shown, so setText
                        // runs only when the error kind changes.
                        val currentTag = tv.tag as? Int
                        if (currentTag == null || currentTag != errorText) {
                            tv.setText(errorText)
                            tv.tag = errorText
                        }
                    }
                    // StatsRunnable code 1 retries after 10000 ms on a server fault, 1000 ms
                    // otherwise.
                    MainThread.runOnMainDelayed(StatsRunnable(activity, 1), delay)
                } else {
                    val company = response.name
                    if (!company.isNullOrEmpty()) {
                        val res = activity.resources
                        // The title is only changed when the response names a company.
                        activity.setActivityTitle(res.getString(StringIds.MyStatisticsFmt, res.getString(StringIds.CompanyName), company))
                    }
                    if (ui != null) {
                        setVisibilityIfChanged(View.GONE, ui.loading)
                        val tracks = response.tracks
                        var validTracks: Array<TrackListResponse?>? = tracks
                        if (validTracks != null) {
                            // move non-null entries to the front and trim the rest
                            var x = 0; val y = validTracks.size
                            for (idx in 0 until y) {
                                val entry = validTracks[idx]
                                if (entry != null) {
                                    if (x < idx) { validTracks[idx] = validTracks[x]; validTracks[x] = entry }
                                    x++
                                }
                            }
                            validTracks = if (x == 0) null else if (x != y) Arrays.copyOf(validTracks, x) else validTracks
                        }
                        val displayTracks: Array<TrackListResponse?>
                        val trackCount: Int
                        if (validTracks != null && validTracks.isNotEmpty()) {
                            displayTracks = validTracks
                            trackCount = validTracks.size
                        } else {
                            // With no usable tracks, a single placeholder track named with the
                            // "today" string is shown.
                            val placeholder = TrackListResponse()
                            placeholder.name = activity.getString(StringIds.Today)
                            displayTracks = arrayOf<TrackListResponse?>(placeholder)
                            trackCount = 1
                        }
                        val tabLayout = ui.tabs
                        val pager = ui.pager
                        try {
                            val inflater = activity.layoutInflater
                            // Int.MAX_VALUE keeps every page alive instead of recreating pages on
                            // swipe.
                            pager.offscreenPageLimit = Int.MAX_VALUE
                            pager.adapter = StatsPagerAdapter(activity, inflater, displayTracks, activity.darkTheme)
                            val scale = minOf(App.textSize, activity.resources.getDimension(Dimens.max_text_size))
                            val sb = scratchBuilder
                            val header = ui.tabsContainer
                            // A single track gets no tab strip: its tab view is inflated by hand
                            // with the tab container's height, placed right after the tab layout
                            // and marked selected, and the tab container is hidden.
                            if (trackCount == 1) {
                                val root = ui.contentContainer
                                val view = inflater.inflate(LayoutIds._my_stats_tab, root, false)
                                view.layoutParams.height = header.layoutParams.height
                                val entry = displayTracks[0]!!
                                var title = entry.name
                                var tabComment: String? = null
                                // A track without a name is titled "1" and its comment is not
                                // shown.
                                if (!title.isNullOrEmpty()) {
                                    tabComment = entry.comment
                                } else {
                                    title = "1"
                                }
                                val titleView = view.findViewById<TextView>(ResourceIds.Title)
                                titleView.text = title
                                TypefaceHelper.scaleTitle(scale, titleView)
                                val commentView = view.findViewById<TextView>(ResourceIds.Comment)
                                if (tabComment.isNullOrEmpty()) {
                                    setVisibilityIfChanged(View.GONE, commentView)
                                } else {
                                    commentView.text = tabComment
                                    TypefaceHelper.scaleRegular(scale, commentView)
                                }
                                view.isSelected = true
                                root.addView(view, root.indexOfChild(tabLayout) + 1)
                                setVisibilityIfChanged(View.GONE, header)
                            } else {
                                var k = 0
                                while (k < trackCount) {
                                    val tab = tabLayout.newTab()
                                    tab.setCustomView(LayoutIds._my_stats_tab)
                                    val cv = tab.customView!!
                                    val entry = displayTracks[k]!!
                                    val tabTitle = entry.name
                                    var comment: String?
                                    val title: String
                                    // Unnamed tracks are titled by position, k + 1, so the third
                                    // one reads "3", and their comments are dropped.
                                    if (tabTitle.isNullOrEmpty()) {
                                        sb.setLength(0); sb.append(k + 1); title = sb.toString(); comment = null
                                    } else {
                                        title = tabTitle; comment = entry.comment
                                    }
                                    val titleView = cv.findViewById<TextView>(ResourceIds.Title)
                                    titleView.text = title
                                    TypefaceHelper.scaleTitle(scale, titleView)
                                    val commentView = cv.findViewById<TextView>(ResourceIds.Comment)
                                    if (comment.isNullOrEmpty()) {
                                        commentView.visibility = View.GONE
                                    } else {
                                        commentView.text = comment
                                        TypefaceHelper.scaleRegular(scale, commentView)
                                    }
                                    tabLayout.addTab(tab)
                                    // The first tab's view is marked selected by hand besides
                                    // selecting the tab below.
                                    if (k == 0) cv.isSelected = true
                                    k++
                                }
                                setVisibilityIfChanged(View.VISIBLE, header)
                                tabLayout.getTabAt(0)?.select()
                            }
                            pager.visibility = View.VISIBLE
                            val summaryHolder = ui.tabsAdapter
                            val detailsHolder = ui.sectionAdapter
                            // The footer is shown only when the summary root or the details anchor
                            // is already visible.
                            if ((summaryHolder != null && summaryHolder.root.visibility == View.VISIBLE) ||
                                (detailsHolder != null && detailsHolder.anchor.visibility == View.VISIBLE)) {
                                activity.findViewById<View>(ResourceIds.Footer)?.let { setVisibilityIfChanged(View.VISIBLE, it) }
                            }
                        } catch (t: Throwable) {
                            AppUtils.recordException(t)
                            tabLayout.visibility = View.GONE
                            pager.visibility = View.GONE
                        }
                    }
                }
            }
            else -> {
                // Phone list: the result and codec state are handed to EmitAppsJob, launched in
                // the activity's lifecycleScope so the job is cancelled when the activity's
                // lifecycle is destroyed.
                val phones = result as Array<PhoneEntry?>?
                val sink = host as SberbankPhoneActivity
                (host as SberbankPhoneActivity).lifecycleScope.launch(block = EmitAppsJob(sink, phones, codecState, null) as (suspend CoroutineScope.() -> Unit))
            }
        }
    }

    /**
     * Handles CodeResponse for ad saving (kind 0) and bank card setup (every other kind, which the
     * constructors limit to 4).
     */
    fun handleSaveResult(response: CodeResponse?, codecState: CodecState) {
        when (kind) {
            0 -> {
                val activity = host as AdEditActivity
                // All three in-progress flags are cleared before the outcome is checked, so the
                // form unlocks even on failure.
                activity.isUploading = false
                activity.isPublishing = false
                activity.isSaving = false
                activity.onErrorHook()
                activity.views?.let {
                    setVisibilityIfChanged(View.VISIBLE, it.row1)
                    // INVISIBLE rather than GONE keeps the header's space in the layout.
                    setVisibilityIfChanged(View.INVISIBLE, it.headerView)
                    // The views holder is itself posted to the main thread to run.
                    MainThread.runOnMain(it)
                }
                if (codecState.success && response != null) {
                    val code = response.code
                    val msg = response.message
                    // A positive code means saved and published; RESULT_OK is set only then, and
                    // the default message states whether the ad was published.
                    val success = code > 0
                    val finalMsg = if (!msg.isNullOrEmpty()) msg else activity.getString(
                        if (success) StringIds.AdvertisementIsSavedAndPublished
                        else StringIds.AdvertisementIsSavedAndNotPublished
                    )
                    if (success) activity.setResult(Activity.RESULT_OK)
                    // A paused screen gets a toast instead of an in-screen message.
                    if (activity.paused) ToastHelper.showText(activity, finalMsg, false)
                    else activity.showMessage(finalMsg)
                } else {
                    NetInfo.showConnectionError(context, codecState)
                }
            }
            else -> {
                val activity = host as BankCardActivity
                // Bank card: the pending URL, URL field and from are cleared on any successful
                // reply.
                if (codecState.success && response != null) {
                    activity.pendingUrl = null; activity.urlField = null; activity.from = null
                    val code = response.code
                    val msg = response.message
                    // A positive code with a message stores the message in tag, marks a URL as
                    // requested and posts the activity, which is itself a Runnable, to run after
                    // 500 ms.
                    if (!msg.isNullOrEmpty() && code > 0) {
                        activity.tag = msg; activity.urlRequested = true; activity.retryDelay = 500L
                        MainThread.runOnMainDelayed(activity, 500L)
                    } else {
                        // Any other reply abandons the payment: the web page flag is reset, busy
                        // is cleared, amount set to 0 and a dialog explains, using a default text
                        // when the message is empty.
                        activity.tag = null; WebPageActivity.initialized = false
                        activity.setBusy(false); activity.amount = 0
                        val res = activity.resources
                        activity.enqueueDialog(DialogBuilderPool.obtain(
                            if (msg.isNullOrEmpty()) res.getString(StringIds.PaymentMethodUnavailableMsg) else msg
                        ).apply {
                            positiveText = res.getString(StringIds.Understood)
                            positiveListener = ActivityDialogListener(activity, 2)
                            flags = -1
                        })
                    }
                } else {
                    // A failed request resets the same state and shows an error under itemId, but
                    // only while the screen is not paused.
                    WebPageActivity.initialized = false
                    activity.setBusy(false); activity.amount = 0
                    if (!activity.paused) {
                        val msg = activity.itemId
                        val text = activity.getString(
                            if (codecState.serverFault) StringIds.ServerFaultRecommendation
                            else StringIds.ConnectionErrorText
                        )
                        activity.showErrorMessage(msg, text)
                    }
                }
            }
        }
    }

    /**
     * Handles plain-text replies for login (kind 10) and order actions (every other kind, which
     * the constructors limit to 11).
     */
    fun handleTextResult(text: String?, codecState: CodecState) {
        when (kind) {
            10 -> {
                val activity = host as LoginActivity2
                // The form is re-enabled before the reply is inspected.
                activity.setFormEnabled(true)
                if (codecState.success && text != null) {
                    // A reply starting with this fixed literal prefix shows the invalid phone
                    // dialog and resets the form instead of moving to password entry.
                    if (text.startsWith("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0435\u0440\u043d\u0438\u0442\u0435\u0441\u044c \u043d\u0430 \u0448\u0430\u0433 \u043d\u0430\u0437\u0430\u0434 \u0438 \u043f\u0440\u043e\u0439\u0434\u0438\u0442\u0435 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044e")) {
                        activity.showInvalidPhoneDialog(null)
                        activity.resetForm()
                    } else {
                        // Otherwise the screen switches to password entry.
                        activity.toLoginGroup?.let { setVisibilityIfChanged(View.GONE, it) }
                        activity.loginPane?.let { setVisibilityIfChanged(View.VISIBLE, it) }
                        activity.forgotPasswordView?.let {
                            // A null tag means the view has not been set up yet: its text is set
                            // once and the reply text is stored in tag, so later replies do not
                            // overwrite either.
                            if (it.tag == null) { it.setText(StringIds.NoPasswordQst); it.tag = text }
                        }
                        activity.restoreView?.let {
                            if (it.tag == null) { it.setText(StringIds.TryAgain); it.tag = text }
                        }
                        // An empty reply shows a generic success toast; a non-empty one is shown
                        // as a message.
                        if (text.isEmpty()) {
                            ToastHelper.showResource(activity, StringIds.SuccessfulRequest, false)
                        } else {
                            activity.showMessage(text)
                        }
                        activity.passwordInput?.let {
                            // Focus moves to the password field with the cursor placed after any
                            // existing text.
                            it.requestFocus(); it.setSelection(it.length())
                        }
                    }
                } else {
                    NetInfo.showConnectionError(context, codecState)
                }
            }
            else -> {
                val activity = host as MyOrderActivity
                // Buttons are re-enabled first. A successful reply is shown only when non-empty,
                // and any failure or null text goes to handleRequestError.
                activity.setButtonsEnabled(true)
                if (text != null && codecState.success) {
                    if (text.isNotEmpty()) activity.showMessage(text)
                } else {
                    activity.handleRequestError()
                }
            }
        }
    }
}
