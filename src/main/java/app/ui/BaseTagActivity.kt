/*
 * Keeps a Tags state object for a screen, hands each login response to the subclass, and refreshes
 * the content on a delayed main-thread timer. A response goes through applyLoginResponse to
 * bindContent and updates tags when shouldReplaceWith allows. When the screen is not paused, the
 * response triggers a refresh at once through run, which calls refreshContent. scheduleRefresh and
 * requestRefresh post the activity itself as a Runnable 3000 ms later, and refreshScheduled
 * records whether such a post is pending; cancelRefresh and onDestroy withdraw it. Tags travel
 * through saved state under "tags" and "tags2", and restoreTags copies the "tags2" fields into
 * process-wide companion statics.
 */
package app.ui

import activities.LoginActivity2
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.App
import app.AppUtils
import app.model.DriverProfile
import app.resources.ResourceIds
import app.resources.LayoutIds
import app.resources.ArrayResources
import app.resources.StringIds
import app.sound.DeviceConstants
import java.util.Calendar
import app.search.PrefsHelper
import app.ui4.MainThread
import app.ui4.TypefaceHelper
import com.markupartist.android.widget.ActionBar
import helpers.Counters

abstract class BaseTagActivity : MessengerActivity(), Runnable {
    /**
     * Process-wide values shared by every instance. The fourteen saved ints are written only by
     * restoreTags, and only from zero to a non-zero value.
     */
    companion object {
        @JvmField
        var savedFourteenth = 0
        @JvmField
        var savedThirteenth = 0
        @JvmField
        var savedTwelfth = 0
        @JvmField
        var savedEleventh = 0
        @JvmField
        var savedTenth = 0
        @JvmField
        var savedNinth = 0
        @JvmField
        var savedEighth = 0
        @JvmField
        var savedSeventh = 0
        @JvmField
        var savedSixth = 0
        @JvmField
        var savedFifth = 0
        @JvmField
        var savedFourth = 0
        @JvmField
        var savedThird = 0
        @JvmField
        var savedSecond = 0
        @JvmField
        var savedFirst = 0
        /**
         * Null until the first onCreate reads the "offer_confirmed" preference. A missing
         * preference becomes an empty string rather than null, so the read happens once per
         * process.
         */
        @JvmField
        var confirmedOffer: String? = null
    }

    /**
     * Replaced by applyLoginResponse only when shouldReplaceWith allows. getRequestExtra and
     * restoreTags fill it with a default Tags when it is absent.
     */
    @JvmField
    var tags: Tags? = null

    @JvmField
    var helpButton: View? = null

    /**
     * When true, run skips refreshContent, and applyLoginResponse neither cancels nor runs a
     * refresh.
     */
    @JvmField
    var refreshDisabled = false

    @JvmField
    var destroyCount = 0

    @JvmField
    var lastTiming: DriverProfile? = null

    /**
     * True while this activity is posted for a delayed run. run clears it, and so do cancelRefresh
     * and applyLoginResponse when they cancel the post.
     */
    @JvmField
    var refreshScheduled = false

    abstract fun bindContent(d: DriverProfile, tags: Tags)

    abstract fun refreshContent()

    final override fun applyLoginResponse(d: DriverProfile, other: Any?) {
        super.applyLoginResponse(d, other)

        // A null or non-Tags value throws here.
        val newTags = other as Tags
        // bindContent receives every response's Tags even when shouldReplaceWith keeps the current
        // ones, so the subclass may draw from Tags that differ from the stored field.
        bindContent(d, newTags)

        val current = tags
        if (current == null || current.shouldReplaceWith(newTags)) {
            tags = newTags
        }

        lastTiming = d

        // While paused, only tags and lastTiming are kept; no timestamp is set and no refresh
        // runs.
        if (!paused) {
            d.lastSeen = SystemClock.elapsedRealtime()

            if (!refreshDisabled) {
                // The pending delayed refresh is cancelled first, so refreshContent does not run
                // now and again when the post fires.
                if (refreshScheduled) {
                    refreshScheduled = false
                    MainThread.cancelOnMain(this)
                }
                run()
            }
        }
    }

    fun cancelRefresh() {
        if (refreshScheduled) {
            refreshScheduled = false
            MainThread.cancelOnMain(this)
        }
    }

    /**
     * Creates and stores a default Tags on first need, so this never returns null. Repeated calls
     * return the same object until tags is replaced.
     */
    override fun getRequestExtra(): Tags {
        var tagsData: Tags? = tags
        if (tagsData == null) {
            tagsData = Tags(null, false, false, false, false)
            tags = tagsData
        }
        return tagsData
    }

    // Static values are only taken from the saved state while they are still unset.
    fun restoreTags(bundle: Bundle) {
        // From API 34 the bundle is read through ParcelExtras. Older versions use the untyped
        // getParcelable with a safe cast, so a value of another type also ends as null.
        val api = Build.VERSION.SDK_INT
        val firstTags = if (api >= 34) ParcelExtras.getTagsFromBundle(bundle) as Tags?
        else bundle.getParcelable<Parcelable>("tags") as? Tags
        tags = firstTags ?: Tags(null, false, false, false, false)

        val secondTags = if (api >= 34) ParcelExtras.getTags2FromBundle(bundle) as Tags?
        else bundle.getParcelable<Parcelable>("tags2") as? Tags
        if (secondTags != null) {
            // Example: savedFirst 0 and first 5 gives 5. A later restore with first 7 leaves 5,
            // and a first of 0 never clears it.
            if (secondTags.first != 0 && savedFirst == 0) {
                savedFirst = secondTags.first
            }
            if (secondTags.second != 0 && savedSecond == 0) {
                savedSecond = secondTags.second
            }
            if (secondTags.third != 0 && savedThird == 0) {
                savedThird = secondTags.third
            }
            if (secondTags.fourth != 0 && savedFourth == 0) {
                savedFourth = secondTags.fourth
            }
            if (secondTags.fifth != 0 && savedFifth == 0) {
                savedFifth = secondTags.fifth
            }
            if (secondTags.sixth != 0 && savedSixth == 0) {
                savedSixth = secondTags.sixth
            }
            if (secondTags.seventh != 0 && savedSeventh == 0) {
                savedSeventh = secondTags.seventh
            }
            if (secondTags.eighth != 0 && savedEighth == 0) {
                savedEighth = secondTags.eighth
            }
            if (secondTags.ninth != 0 && savedNinth == 0) {
                savedNinth = secondTags.ninth
            }
            if (secondTags.tenth != 0 && savedTenth == 0) {
                savedTenth = secondTags.tenth
            }
            if (secondTags.eleventh != 0 && savedEleventh == 0) {
                savedEleventh = secondTags.eleventh
            }
            if (secondTags.twelfth != 0 && savedTwelfth == 0) {
                savedTwelfth = secondTags.twelfth
            }
            if (secondTags.thirteenth != 0 && savedThirteenth == 0) {
                savedThirteenth = secondTags.thirteenth
            }
            if (secondTags.fourteenth != 0 && savedFourteenth == 0) {
                savedFourteenth = secondTags.fourteenth
            }
        }
    }

    open fun canShowOffer(): Boolean {
        return true
    }

    /**
     * Cancels any pending post and posts again with 3000 ms, so calls at 0 and 2000 ms leave one
     * run due at 5000 ms.
     */
    fun scheduleRefresh() {
        if (refreshScheduled) {
            MainThread.cancelOnMain(this)
        } else {
            refreshScheduled = true
        }
        MainThread.runOnMainDelayed(this, 3000L)
    }

    /**
     * Unlike scheduleRefresh, this keeps a pending post, so calls at 0 and 2000 ms still run at
     * 3000 ms. urgent raises requestState to 2 only from zero or below.
     */
    fun requestRefresh(urgent: Boolean) {
        if (urgent && requestState <= 0) {
            requestState = 2
        }
        if (!refreshScheduled) {
            refreshScheduled = true
            MainThread.runOnMainDelayed(this, 3000L)
        }
    }

    /**
     * Back handling and tryOpenScreen both defer to onBackPressed.
     */
    final override fun handleBack() {
        onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Runs before any App field below is read.
        AppUtils.ensureInitialized()
        var continueCreate = true

        // In debug mode the screen starts LoginActivity2, finishes its task and skips the
        // login-messages check; the offer preference is still loaded.
        if (App.debugMode) {
            val intent = Intent(this, LoginActivity2::class.java)
            intent.flags = 32768
            continueCreate = false
            startActivityWithFlags(intent, false)
            finishAndRemoveTask()
        }

        // When bit value 8 of App.orderCount is set, the login messages screen opens with no saved
        // state.
        if (continueCreate && (App.orderCount and 8) != 0) {
            openLoginMessagesScreen(null)
        }

        if (confirmedOffer == null) {
            confirmedOffer = PrefsHelper.getPrefs(this).getString("offer_confirmed", null) ?: ""
        }
    }

    /**
     * helpButton is dropped, and any pending refresh is cancelled so no delayed run stays posted
     * for a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        helpButton = null
        destroyCount++
        cancelRefresh()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        if (tags != null) {
            bundle.putParcelable("tags", tags)
        }
        // "tags" is written only when set. "tags2" always holds a fresh default Tags, whose fields
        // restoreTags copies into the statics.
        bundle.putParcelable("tags2", Tags(null, false, false, false, false))
    }

    final override fun openLoginMessagesDefault(): Boolean {
        val bundle = Bundle()
        // The fresh bundle gets the same "tags" and "tags2" entries as saved state before it is
        // passed on.
        onSaveInstanceState(bundle)
        return openLoginMessagesScreen(bundle)
    }

    fun setConfirmedOffer(offer: String) {
        // The preference is written only when the value differs, so repeating the same offer costs
        // no write.
        if (offer != confirmedOffer) {
            confirmedOffer = offer
            PrefsHelper.putStringPref(this, "offer_confirmed", offer)
        }
    }

    /**
     * Ends an update that had nothing to send: state 4 returns to 0 and onAfterLogin runs, as
     * after a handled response.
     */
    fun finishPendingUpdate() {
        if (requestState == 4) {
            requestState = 0
            onAfterLogin()
        }
    }

    /** The form's error message for the field the user must fix. */
    fun showFieldError(messageId: Int) {
        showErrorMessage(messageId)
    }

    /** The wait dialog (not cancelable) until the awaited answer comes or dismissDialog runs. */
    fun showWaitDialog(messageId: Int) {
        showProgressDialog(messageId, null, false, true)
    }

    /** Opens the picker of field which (the screen's own numbering); the default has none. */
    open fun openPicker(which: Int) {
    }

    /** The month names of the date wheels, January first. */
    fun getMonthNames(): Array<String> = resources.getStringArray(ArrayResources.months_for_format)

    /**
     * Shows a yyyy-MM-dd date on view and keeps the raw date in its tag. Returns false for a date
     * of any other form; with prefer false the view keeps what it shows.
     */
    fun applyDateOfBirth(view: TextView, date: String, prefer: Boolean): Boolean {
        // DATE_MATCHER is one shared matcher, reset on each call. Groups 1 to 3 feed year, month
        // and day into the calendar below.
        val matcher = DeviceConstants.DATE_MATCHER
        matcher.reset(date)
        if (!matcher.find()) return false
        // A date equal to the view's tag is already shown and is not formatted again.
        if (prefer && date != view.tag) {
            val calendar = Calendar.getInstance(DeviceConstants.RUSSIA_LOCALE)
            // Calendar months count from zero, so 1990-05-17 sets 1990, 4, 17.
            calendar.set(matcher.group(1)!!.toInt(), matcher.group(2)!!.toInt() - 1, matcher.group(3)!!.toInt())
            view.text = formatDate(calendar)
            view.tag = date
        }
        return true
    }

    /** The resend button shows the whole seconds left of the cooldown. */
    fun startButtonCountdown(button: Button, millis: Long) {
        // Adding 500 rounds to the nearest second: 2499 ms shows 2 and 2500 ms shows 3.
        button.text = getString(StringIds.SendPassword) + " (" + ((millis + 500L) / 1000L) + ")"
    }

    /**
     * One tick of the resend cooldown of task's phone (App.cityName, deadline App.lastUpdateTime).
     * False once the time is up or the phone changed: the button is enabled again.
     */
    fun tickResendCountdown(task: InputCheckTask): Boolean {
        val left = App.lastUpdateTime - SystemClock.elapsedRealtime()
        // The 500 ms floor matches the rounding above, so the lowest number shown is 1 (501 ms
        // gives 1). The countdown also ends when the typed text no longer equals task.text or
        // App.cityName.
        if (left > 500L && task.text == App.cityName && task.text.contentEquals(task.input.text)) {
            startButtonCountdown(task.button, left)
            return true
        }
        task.button.isEnabled = true
        // The restored label depends on whether task.input is enabled.
        task.button.setText(if (task.input.isEnabled) StringIds.SendPassword else StringIds.NoPasswordQst)
        return false
    }

    final override fun run() {
        // Cleared first so that refreshContent can schedule the next refresh.
        refreshScheduled = false
        // A refresh needs the screen active and a non-empty token from AppUtils.resolveToken.
        if (!refreshDisabled && !paused && AppUtils.resolveToken(this).isNotEmpty()) {
            refreshContent()
        }
    }

    final override fun setupActionBar(actionBar: ActionBar) {
        super.setupActionBar(actionBar)
        val helpView = actionBar.a(LayoutIds.action_help, ToolbarClickListener(this))
        // The help view is kept only when the action bar returned one; without a token it starts
        // hidden.
        if (helpView != null) {
            TypefaceHelper.scaleTitle(1.0f, helpView.findViewById<TextView>(ResourceIds.Text))
            helpButton = helpView
            if (AppUtils.resolveToken(this).isEmpty()) {
                helpView.visibility = View.GONE
            }
        }
        setupUnreadBadge(actionBar)
    }

    /**
     * Always reports the request handled after going back.
     */
    final override fun tryOpenScreen(): Boolean {
        onBackPressed()
        return true
    }

    final override fun updateBadgeCounts(timeA: Long, timeB: Long): Counters {
        // timeA is dropped: the superclass always gets 0 for it.
        val result = super.updateBadgeCounts(0L, timeB)
        val view = helpButton
        if (view != null) {
            // The help button shows only when result.count and timeB are both zero or less and a
            // token exists; otherwise it is GONE.
            setVisibilityIfChanged(
                if (result.count <= 0L && timeB <= 0L && AppUtils.resolveToken(this).isNotEmpty()) View.VISIBLE
                else View.GONE,
                view
            )
        }
        return result
    }
}
