/*
 * Serves several unrelated click actions from one listener, chosen by the integer type given at
 * construction, with reference and handler cast to whatever that type expects. Type 0 opens the ad
 * editor for a chat item, 1 builds a date or date-and-time wheel dialog, 2 re-runs a permission
 * request, 3 focuses a field, 4 shows a one-field text dialog tied to a tab, 5 scrolls a list to
 * its end and 6 steps registration back a page. Any other type pages a ViewPager back. A reference
 * or handler of the wrong class fails at its cast.
 */
package app.ui

import activities.AdActivity
import activities.AdEditActivity
import activities.BaseActivity
import activities.RegisterActivity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.XAlertDialog
import androidx.viewpager.widget.ViewPager
import app.App
import app.AppUtils
import app.download2.DownloadHelper
import app.model.ChatContent
import app.resources.ArrayResources
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.ResourceIds
import app.resources.StringIds
import app.sound.DeviceConstants
import app.ui4.EmptyCallback
import app.ui4.EmptyCallbackHolder
import app.ui4.MainThread
import app.ui4.RelativeTimeFormatter
import app.ui4.TypefaceHelper
import java.util.Calendar
import java.util.TimeZone
import kankan.wheel.widget.WheelView
import app.resources.LayoutIds

/**
 * Keeps no state beyond the three constructor values, and each click reads them again, so one
 * instance can fire any number of times.
 */
class DialogClickHandler2(
    val type: Int,
    val reference: Any?,
    val handler: Any?
) :
    View.OnClickListener {

    /**
     * Pager form: type 7 falls to the else branch, with the task as the Runnable that is reposted
     * after each step and the pager as handler.
     */
    constructor(pager: ViewPager, task: DelayedViewAction) : this(7, task, pager)

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Type 0: reference is the ad screen, and handler is the chat item passed to the
                // editor under "item".
                val activity = reference as AdActivity
                val item = handler as ChatContent
                val intent = Intent(activity, AdEditActivity::class.java)
                intent.putExtra("item", item)
                // The activity's own category wins. Otherwise it is looked up by the item's
                // categoryId among the App.categorizedAds keys, and the extra is left out when nothing
                // matches.
                var category = activity.adCategory
                if (category != null) {
                    intent.putExtra("category", category)
                } else {
                    val bid = item.content
                    if (bid != null) {
                        val catId = bid.categoryId
                        if (catId != null && catId.isNotEmpty()) {
                            // The first key whose id equals catId wins, and null keys are skipped.
                            for (c in App.categorizedAds.keys) {
                                if (c != null && catId == c.id) {
                                    category = c
                                    break
                                }
                            }
                            if (category != null) {
                                intent.putExtra("category", category)
                            }
                        }
                    }
                }

                // When the launch returns false, the user sees a retry message instead.
                if (!activity.startActivityForResultSafe(1, intent)) {
                    activity.showMessage(StringIds.ErrorTryAgain)
                }
            }
            1 -> {
                val activity = reference as AdEditActivity
                // Type 1: the task's two labels hold the stored time and the mode that the dialog
                // starts from.
                val task = handler as ScrollToBottomTask
                activity.hideKeyboard()
                val timeMillis = System.currentTimeMillis()
                val calendar =
                    Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE)
                // The zone is UTC and the device's default offset is added to the instant, so the
                // fields read as local wall-clock time and no zone rule shifts them later. Every
                // millisecond value below is on this shifted scale.
                calendar.timeInMillis = timeMillis + TimeZone.getDefault().getOffset(timeMillis)
                calendar[Calendar.MILLISECOND] = 0

                // Rounds up to a whole minute: 10:07:30 becomes 10:08:00, while 10:08:00 stays as
                // it is.
                if (calendar[Calendar.SECOND] > 0) {
                    calendar[Calendar.SECOND] = 0
                    calendar.add(Calendar.MINUTE, 1)
                }

                // round up to the next 5-minute step
                var minute = calendar[Calendar.MINUTE] % 5
                // Worked example: 10:08 gives 3, and adding 2 minutes makes 10:10, while 10:10
                // gives 0 and is kept. The hour or the day may roll over here.
                if (minute > 0) {
                    calendar.add(Calendar.MINUTE, 5 - minute)
                }

                val hourOfDay = calendar[Calendar.HOUR_OF_DAY]
                // From here minute holds a 5-minute step index, not minutes: 10:10 gives hourOfDay
                // 10 and minute 2.
                minute = calendar[Calendar.MINUTE] / 5

                // Moves to 00:00:01 yesterday. startMillis is the earliest instant that can be
                // chosen and matches the first list entry.
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 1
                val startMillis = calendar.timeInMillis

                val minDayOfYear = calendar[Calendar.DAY_OF_YEAR]
                // maxDayOfYear is the length of the starting year. It is used later to unwrap
                // day-of-year differences that cross a year boundary.
                val maxDayOfYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
                // The loop ends on the same day one month later: yesterday being 14 March, it
                // stops after 14 April. Calendar clamps days that do not exist, so 31 January
                // leads to the last day of February.
                calendar.add(Calendar.MONTH, 1)
                val maxDay = calendar[Calendar.DAY_OF_MONTH]
                val maxMonth = calendar[Calendar.MONTH]
                val maxYear = calendar[Calendar.YEAR]
                calendar.timeInMillis = startMillis
                val list: ArrayList<CodeLabel> = ArrayList<CodeLabel>()

                // Weekday of the first entry with Monday as 0: DAY_OF_WEEK 2 gives 0, and Sunday,
                // 1, gives -1, which becomes 6.
                var dow = calendar[Calendar.DAY_OF_WEEK] - 2
                if (dow > 7) {
                    dow %= 7
                } else if (dow < 0) {
                    dow = 7 - (-dow) % 7
                }

                // The shared builder is cleared before use and again after each label.
                val scratch = scratchBuilder
                scratch.setLength(0)

                val months = RelativeTimeFormatter.monthNames
                var dayNames = BaseActivity.dayNames
                // Day names are loaded from resources once and cached on BaseActivity for later
                // dialogs.
                if (dayNames == null) {
                    dayNames =
                        activity.resources.getStringArray(ArrayResources.Days_of_week_for_calendar)
                    BaseActivity.dayNames = dayNames
                }

                var lastMillis: Long
                var day: Int
                var month: Int
                var year: Int

                // one entry per day from yesterday up to the same day next month
                do {
                    // The condition tests the entry just added, so the end date itself is
                    // included: 14 March to 14 April gives 32 entries, where index 0 is yesterday,
                    // 1 today and 2 tomorrow. Each label carries its month as code, and
                    // (DAY_OF_WEEK + 5) % 7 indexes the day names Monday-first.
                    lastMillis = calendar.timeInMillis
                    day = calendar[Calendar.DAY_OF_MONTH]
                    scratch.append(dayNames!![(calendar[Calendar.DAY_OF_WEEK] + 5) % 7])
                        .append(", ").append(day).append(' ')
                    month = calendar[Calendar.MONTH]
                    scratch.append(months[month])
                    year = calendar[Calendar.YEAR]
                    list.add(CodeLabel(month, scratch.toString()))
                    scratch.setLength(0)
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                } while (year < maxYear || year == maxYear && (month < maxMonth || (month == maxMonth && day < maxDay)))

                // labelOne's tag has two roles: it is compared with setDateAndTimeId to pick the
                // mode, and when it is a Long it is read as the stored time.
                val tag = task.labelOne.tag
                // A visible second label also selects date-and-time mode.
                val editMode =
                    tag == AdEditActivity.setDateAndTimeId || task.labelTwo.visibility == View.VISIBLE

                // A missing or non-Long tag means no stored time, shown as 0.
                val persisted =
                    (if (tag is Long) tag else null) ?: 0L

                val builder: XAlertDialog.Builder
                // A failure while dismissing the old dialog or creating the builder ends the click
                // with a retry message, and nothing is shown.
                try {
                    activity.dismissDialog()
                    builder = activity.createDialogBuilder(0)
                } catch (ex: Throwable) {
                    activity.showMessage(StringIds.ErrorTryAgain)
                    return
                }

                val params = builder.b
                try {
                    val ctx = params.a
                    val resources = ctx.resources
                    val inflater = LayoutInflater.from(ctx)
                    val lastDayIndex = list.size - 1
                    val theme = ctx.theme
                    val topDrawable: Int
                    val bottomDrawable: Int
                    val textColor: Int
                    val weekendColor: Int
                    // activity.darkTheme picks which of two sets of shadow drawables and text
                    // colors the wheels use.
                    if (activity.darkTheme) {
                        topDrawable = DrawableRes.wheel_shadow_top_dialog_dark
                        bottomDrawable = DrawableRes.wheel_shadow_bottom_dialog_dark
                        textColor = ColorRes.text_white
                        weekendColor = ColorRes.weekend_light
                    } else {
                        topDrawable = DrawableRes.wheel_shadow_top_dialog
                        bottomDrawable = DrawableRes.wheel_shadow_bottom_dialog
                        textColor = ColorRes.text
                        weekendColor = ColorRes.weekend_dark
                    }

                    // The date adapter gets the label list, the first entry's weekday and the
                    // normal and weekend color lists.
                    val adapter = CalendarDateAdapter(
                        inflater, list, dow,
                        resources.getColorStateListCompat(textColor, theme)!!,
                        resources.getColorStateListCompat(weekendColor, theme)!!
                    )
                    val listener = EmptyCallbackHolder.EMPTY_CALLBACK.value as EmptyCallback

                    var dayIndex: Int
                    val layoutRes: Int
                    val view: View
                    val dateWheel: WheelView

                    if (editMode) {
                        var hourIndex = hourOfDay
                        var minuteIndex = minute

                        // A stored time is used only from startMillis to the end of lastMillis's
                        // day. These carry the offset added above, so the stored time must be on
                        // the same shifted scale. Otherwise the date wheel starts at index 2 and
                        // the time wheels at the rounded current time.
                        if (persisted != 0L && persisted >= startMillis && persisted < lastMillis - 1000L + 86400000L) {
                            calendar.timeInMillis = persisted
                            // Example: startMillis on 20 December (day 354 of 365) and a stored 3
                            // January (day 3) give 3 - 354 = -351, and adding 365 makes 14.
                            dayIndex = calendar[Calendar.DAY_OF_YEAR] - minDayOfYear
                            if (dayIndex < 0) {
                                dayIndex += maxDayOfYear
                            }
                            // An index out of range falls back to tomorrow and keeps the rounded
                            // current hour and step. Only a valid day takes the stored hour and
                            // its 5-minute step.
                            if (dayIndex !in 0..lastDayIndex) {
                                dayIndex = 2
                            } else {
                                hourIndex = calendar[Calendar.HOUR_OF_DAY]
                                minuteIndex = calendar[Calendar.MINUTE] / 5
                            }
                        } else {
                            dayIndex = 2
                        }

                        layoutRes = LayoutIds.dialog_date_time
                        view = inflater.inflate(layoutRes, null as ViewGroup?)

                        val wv1 = view.findViewById<WheelView>(ResourceIds.Date)
                        val wv2 = view.findViewById<WheelView>(ResourceIds.Hour)
                        val wv3 = view.findViewById<WheelView>(ResourceIds.Minute)
                        val label = view.findViewById<TextView>(ResourceIds.Colon)
                        label.visibility = View.VISIBLE

                        // Both time adapters are given the chosen day, the last day index and the
                        // rounded current hour; the minute adapter also gets the chosen hour and
                        // the current step.
                        val hourAdapter = HourWheelAdapter(
                            inflater,
                            dayIndex,
                            lastDayIndex,
                            hourOfDay
                        )
                        wv2.setVisibleItems(7)
                        wv2.viewAdapter = hourAdapter
                        wv2.e(hourIndex, false, false)

                        val minuteAdapter =
                            MinuteWheelAdapter(
                                inflater,
                                dayIndex,
                                hourIndex,
                                lastDayIndex,
                                hourOfDay,
                                minute
                            )
                        wv3.setVisibleItems(7)
                        wv3.viewAdapter = minuteAdapter
                        wv3.e(minuteIndex, false, false)

                        TypefaceHelper.resetRegular(label)
                        wv2.a(listener)
                        wv3.a(listener)
                        // The OK handler receives startMillis together with all three wheels.
                        builder.f(
                            StringIds.OK,
                            DateTimePickClickListener(activity, task, startMillis, wv1, wv2, wv3)
                        )

                        wv2.f(topDrawable, bottomDrawable)
                        wv3.f(topDrawable, bottomDrawable)
                        dateWheel = wv1
                    } else {
                        // Date-only mode accepts a stored time only up to lastMillis, which is
                        // 00:00:01 of the last day, a narrower window than in the date-and-time
                        // branch.
                        if (persisted != 0L && persisted >= startMillis && persisted <= lastMillis) {
                            calendar.timeInMillis = persisted
                            dayIndex = calendar[Calendar.DAY_OF_YEAR] - minDayOfYear
                            if (dayIndex < 0) {
                                dayIndex += maxDayOfYear
                            }
                            if (dayIndex !in 0..lastDayIndex) {
                                dayIndex = 2
                            }
                        } else {
                            dayIndex = 2
                        }
                        layoutRes = LayoutIds.dialog_date
                        view = inflater.inflate(layoutRes, null as ViewGroup?)

                        dateWheel = view.findViewById<WheelView>(ResourceIds.Date)
                        builder.f(
                            StringIds.OK,
                            DateOkListener(activity, task, startMillis, dateWheel)
                        )
                    }

                    // Setup shared by both modes: the date wheel gets the theme's drawables, seven
                    // visible rows, the date adapter, the chosen index and the shared
                    // EmptyCallback.
                    dateWheel.f(topDrawable, bottomDrawable)
                    dateWheel.setVisibleItems(7)
                    dateWheel.viewAdapter = adapter
                    dateWheel.e(dayIndex, false, false)
                    dateWheel.a(listener)
                    builder.d(
                        StringIds.Cancel,
                        DialogButtonListener(
                            activity,
                            2
                        )
                    )
                    params.q = view
                    params.m = CancelListener(activity)
                    params.l = true
                    val dialog = builder.i()
                    // The dialog is recorded as the activity's currentDialog, and touches outside
                    // it do not cancel it.
                    activity.currentDialog = dialog
                    dialog.setCanceledOnTouchOutside(false)
                    DownloadHelper.clearWindowBlur(dialog)
                } catch (ex: Throwable) {
                    activity.showMessage(StringIds.ErrorTryAgain)
                }
                return
            }
            2 -> {
                val activity = reference as BaseActivity
                activity.dismissDialog()
                // Type 2: handler is the int array passed to the permission flow, run after the
                // current dialog is dismissed and before scheduleUpdate.
                activity.requestPermissionsFlow(handler as IntArray)
                activity.scheduleUpdate()
            }
            3 -> {
                (handler as EditText).requestFocus()
            }
            4 -> {
                val presenter = reference as ActivityHelper
                val numberEntryPanel = handler as NumberEntryPanel
                val host = presenter.host
                val builder: XAlertDialog.Builder
                try {
                    host.dismissDialog()
                    // Unlike type 1, these failures are also passed to recordException before the
                    // retry message.
                    builder = host.createDialogBuilder(0)
                } catch (ex: Throwable) {
                    AppUtils.recordException(ex)
                    host.showMessage(StringIds.ErrorTryAgain)
                    return
                }
                val params = builder.b
                try {
                    val ctx = params.a
                    val layoutRes = LayoutIds.dialog_title_edittext
                    val customView =
                        LayoutInflater.from(ctx).inflate(layoutRes, null) as ViewGroup
                    val editText = customView.findViewById<EditText>(ResourceIds.Value)
                    // Clears bit 16384 of the IME options and keeps every other flag.
                    editText.imeOptions = editText.imeOptions and -16385
                    var title: Int
                    val index: Int
                    // Tab 0 edits the brand-and-model value and any other tab the other-model
                    // value. index fixes which tab's tag is read, and it is passed on to the OK
                    // action.
                    if (numberEntryPanel.tabs.selectedTabPosition == 0) {
                        index = 0
                        title = StringIds.BrandAndModelCln
                    } else {
                        index = 1
                        title = StringIds.OtherModelCln
                    }
                    (customView.findViewById<View>(ResourceIds.Title) as TextView).setText(title)
                    val tab = numberEntryPanel.tabs.getTabAt(index)
                    val tag = tab?.tag
                    val text =
                        if (tag is String) tag else null

                    // a tag starting with '\u2714' carries a previously entered value
                    if (text != null && text.length > 1 && text[0] == '\u2714') {
                        // Example: a tag made of that character followed by "ABC" fills in "ABC"
                        // with the cursor at the end, while a tag of that character alone is
                        // ignored.
                        editText.setText(text.substring(1))
                        editText.setSelection(editText.length())
                    }

                    params.q = customView
                    val listener =
                        EditTextClickAction(presenter, numberEntryPanel, editText, index)
                    builder.f(StringIds.OK, listener)
                    val dismiss =
                        KeyboardDismissListener(
                            host,
                            editText
                        )
                    builder.d(StringIds.Cancel, dismiss)
                    params.m = dismiss
                    params.l = true

                    val dialog = builder.i()
                    host.currentDialog = dialog
                    dialog.setCanceledOnTouchOutside(false)
                    val okButton = dialog.c(-1)
                    // An empty field starts with OK disabled, while prefilled text leaves it
                    // enabled. MinLengthWatcher is then given the button and 2.
                    if (editText.length() <= 0) {
                        okButton.setEnabled(false)
                    }
                    editText.addTextChangedListener(MinLengthWatcher(okButton, 2))
                    editText.requestFocus()

                    // After focus is requested, DispatchTask 2 with host and editText goes to
                    // MainThread.runOnMain.
                    val task = DispatchTask(2, host, editText)
                    MainThread.runOnMain(task)

                    DownloadHelper.clearWindowBlur(dialog)

                    // The same EditTextClickAction serves the OK button, the editor action and key
                    // events.
                    editText.setOnEditorActionListener(listener)
                    editText.setOnKeyListener(listener)
                } catch (ex: Throwable) {
                    AppUtils.recordException(ex)
                    host.showMessage(StringIds.ErrorTryAgain)
                    return
                }
            }
            5 -> {
                val listView = handler as ListView
                val size = listView.count
                // The size check keeps an empty list from selecting -1.
                if (listView.visibility == View.VISIBLE && size > 0) {
                    // Selecting the last position keeps a visible list scrolled to its newest row.
                    listView.setSelection(size - 1)
                }
            }
            6 -> {
                val activity = reference as RegisterActivity
                val registerViews = handler as RegisterViews
                // Only pages 2 to 5 step back. Any other page ignores the click, and
                // carNextPending stays as it is.
                val page = RegisterActivity.pageOf(registerViews)
                if (page == 2 || page == 3 || page == 4 || page == 5) {
                    activity.carNextPending = false
                    activity.hideKeyboard()
                    activity.showPage(page - 1, false)
                }
            }
            else -> {
                val pager = handler as ViewPager
                // On the first page item is -1 and nothing happens, so the runnable is not
                // rescheduled either.
                val item = pager.currentItem - 1
                if (item >= 0) {
                    pager.setCurrentItem(item, true)
                    val runnable = reference as Runnable
                    val handler = MainThread.getMainHandler()
                    // Removing pending runs before posting keeps at most this one copy queued, due
                    // 20 seconds after the latest step back.
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, 20000L)
                }
            }
        }
    }
}
