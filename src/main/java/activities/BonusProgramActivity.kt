/*
 * Shows one bonus program item, lays its views out as one column or as side-by-side rows depending
 * on orientation, and lets the user force the day or night theme from the action bar. onCreate
 * restores the forced theme value and the saved item ahead of super.onCreate. onPostCreate then
 * wraps the inflated container in ShareDialogViews, arranges it for landscape, binds any restored
 * item and runs onStartCheck, which requests the program once through ResponseHandler.
 * onConfigurationChanged moves the same view objects between the vertical holder and the
 * horizontal rows. Whether horizontalLayout2 has children tells which arrangement is current.
 */
package activities

import com.markupartist.android.widget.ActionBar.Action
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.util.Linkify
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.LinearLayout
import app.App
import app.AppUtils
import com.markupartist.android.widget.ActionBar
import app.sound.DeviceConstants
import app.model.BonusItem
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import androidx.lifecycle.lifecycleScope
import app.ui.InstalledAppsLoader
import app.ui.ParcelExtras
import app.ui.ResponseHandler
import app.ui.ShareDialogViews
import app.ui.setVisibilityIfChanged
import app.ui.VisibilityRestoreTask
import app.ui4.AppUtils.urlPattern
import app.ui4.MainThread
import app.ui4.TextFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BonusProgramActivity : BaseActivity2(), Action, OnClickListener {

    companion object {
        const val FORCE_DAY_NONE = 0 // -1 forces day, 1 forces night

        @JvmField
        var lastSeenTime: Long = 0L

        // Moves the views into side-by-side rows for wide screens
        @JvmStatic
        fun arrangeWideLayout(views: ShareDialogViews) {
            // Expects the views to sit in the vertical holder, as inflated or as put back by
            // onConfigurationChanged; callers run it only while horizontalLayout2 is empty.
            val holder = views.contentLayout
            val h1 = views.horizontalLayout1
            val header = views.headerView
            val col2 = views.col2Container
            val hor2 = views.horizontalLayout2
            val label = views.labelText
            val code = views.codeText
            val primary = views.primaryText
            val secondary = views.secondaryText
            val qrCode = views.qrCodeView
            val shareHolder = views.shareContainer
            val shareButton = views.shareButton

            // remove from vertical holder
            holder.removeView(header)
            holder.removeView(label)
            holder.removeView(code)
            holder.removeView(secondary)
            holder.removeView(primary)
            holder.removeView(shareButton)

            // col2's left margin is reused as the gutter inside each two-column pair, so both rows
            // get the same gap.
            val margin = (col2.layoutParams as ViewGroup.MarginLayoutParams).leftMargin

            val headerParams = header.layoutParams as LinearLayout.LayoutParams
            // Width 0 with weight 1 lets the header share h1's width with its siblings by weight
            // instead of by measured size.
            headerParams.width = 0
            headerParams.weight = 1f
            headerParams.rightMargin = margin
            // Index 0 puts the header before any children h1 already holds.
            h1.addView(header, 0)
            h1.visibility = View.VISIBLE

            (label.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            col2.addView(label)
            col2.addView(code)

            val primaryParams = primary.layoutParams as LinearLayout.LayoutParams
            primaryParams.width = 0
            primaryParams.weight = 1f
            primaryParams.rightMargin = margin

            val secondaryParams = secondary.layoutParams as LinearLayout.LayoutParams
            secondaryParams.width = 0
            secondaryParams.weight = 1f
            secondaryParams.leftMargin = margin

            hor2.addView(primary)
            hor2.addView(secondary)
            hor2.visibility = View.VISIBLE

            // bindBonusItem hides the share button when there is no primary text; in that case the
            // whole share row stays gone.
            if (shareButton.visibility == View.VISIBLE) {
                val qrCodeParams = qrCode.layoutParams as LinearLayout.LayoutParams
                qrCodeParams.rightMargin = qrCodeParams.leftMargin
                shareHolder.visibility = View.VISIBLE
            } else {
                shareHolder.visibility = View.GONE
            }
            (shareButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            // The button is added even when its row is hidden, so the portrait branch can always
            // remove it from shareContainer.
            shareHolder.addView(shareButton)
        }
    }

    /**
     * Set before the request goes out, so onStartCheck asks for the program at most once per
     * activity instance.
     */
    @JvmField
    var bonusLoaded = false
    var views: ShareDialogViews? = null

    /**
     * Stored in the saved state and reapplied in onCreate; while it is not FORCE_DAY_NONE,
     * handleDarkModeSwitch returns false.
     */
    var forcedDay = FORCE_DAY_NONE

    /** Whether the day theme is shown; the opposite of darkTheme. */
    var dayMode: Boolean
        get() = !darkTheme
        set(value) {
            darkTheme = !value
        }

    var bonusItem: BonusItem? = null

    override fun getShareMessage(): String =
        bonusItem?.primaryText ?: ""

    /**
     * Prefers secondaryText, falls back to primaryText, then to an empty string; SMS sharing uses
     * the same text.
     */
    override fun getShareTwitterMessage(): String {
        val bi = bonusItem
        return if (bi == null) "" else (bi.secondaryText ?: bi.primaryText) ?: ""
    }

    override fun getShareSmsMessage(): String =
        getShareTwitterMessage()

    fun bindBonusItem(views: ShareDialogViews, bi: BonusItem) {
        // b(this) is skipped when the bar already has actions, or when dayMode is off,
        // App.nightMode is off, autoThemeMode is at most 0, and the device is before P or
        // dataSaver is off.
        val bar: ActionBar? = actionBar
        if (bar != null) {
            (if (bar.actionCount > 0 ||
                (!dayMode && !App.nightMode && App.autoThemeMode <= 0 &&
                        (!DeviceConstants.AT_LEAST_P || !App.dataSaver))
            ) null else bar)?.b(this)
        }

        setVisibilityIfChanged(View.GONE, views.progressView)

        // A null or empty companyName gives null. Text that is empty after removeMatches gives the
        // CompanyName string. Otherwise the stripped name is used.
        val serverTitle = bi.companyName
            ?.let { if (it.isNotEmpty()) TextFormat.removeMatches(it) else null }
            ?.let { if (it.isEmpty()) getString(StringIds.CompanyName) else it }
        // Strips again and falls back to CompanyName for null or empty; for example, companyName
        // "" gives null above and the CompanyName string here.
        val builtInTitle = serverTitle.takeIf { !it.isNullOrEmpty() }
            ?.let { TextFormat.removeMatches(it) }
            ?.takeIf { it.isNotEmpty() }
            ?: getString(StringIds.CompanyName)
        setActivityTitle(builtInTitle)

        setVisibilityIfChanged(View.VISIBLE, views.scrollView)
        val primary = views.primaryText
        // description, note and extra follow one pattern: strip with removeMatches, then hide the
        // view when the value is null, empty, or empty after stripping. Linkify failures are
        // swallowed so binding carries on.
        bi.description?.let { if (it.isNotEmpty()) TextFormat.removeMatches(it) else null }
            ?.takeIf { it.isNotEmpty() }?.let {
                primary.text = it
                try {
                    Linkify.addLinks(primary, urlPattern(), null)
                } catch (ignored: Throwable) {
                }
            } ?: setVisibilityIfChanged(View.GONE, primary)
        val label = views.labelText
        val code = views.codeText
        // Without a note, both the label and the code view are hidden.
        bi.note?.let { if (it.isNotEmpty()) TextFormat.removeMatches(it) else null }
            ?.takeIf { it.isNotEmpty() }?.let {
                code.text = it
            } ?: run {
            setVisibilityIfChanged(View.GONE, label)
            setVisibilityIfChanged(View.GONE, code)
        }
        val secondary = views.secondaryText
        bi.extra?.let { if (it.isNotEmpty()) TextFormat.removeMatches(it) else null }
            ?.takeIf { it.isNotEmpty() }?.let {
                secondary.text = it
                try {
                    Linkify.addLinks(secondary, urlPattern(), null)
                } catch (ignored: Throwable) {
                }
            } ?: run { secondary.visibility = View.GONE }
        // getShareMessage returns primaryText, so without it there is nothing to share. The button
        // and its row are hidden and the QR view loses its right margin.
        if (bi.primaryText.isNullOrEmpty()) {
            (views.qrCodeView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
            val btn = views.shareButton
            setVisibilityIfChanged(View.GONE, btn)
            setVisibilityIfChanged(View.GONE, views.shareContainer)
        }
    }

    fun loadBonusProgram() {
        bonusLoaded = true

        val vw = views
        if (vw != null) {
            val progress = vw.progressView
            // Only an INVISIBLE progress view is scheduled to reappear after 667 ms. Its tag marks
            // that a VisibilityRestoreTask is already pending, so repeated calls schedule one task
            // at most.
            if (progress != null && progress.visibility == View.INVISIBLE) {
                // schedule a delayed restore of the progress view
                if (progress.tag == null) {
                    val r = VisibilityRestoreTask(progress)
                    progress.tag = r
                    MainThread.runOnMainDelayed(r, 667L)
                }
            }
        }

        // Request id 1 with action "get_bonus_program" and an empty argument.
        ResponseHandler(this@BonusProgramActivity).enqueue(1, "get_bonus_program", "")
    }

    override fun getTitleRes(): Int =
        StringIds.DayNightMode

    /**
     * The icon shows the current theme, so it flips after performAction recreates the activity.
     */
    override fun getIconRes(): Int =
        if (dayMode) DrawableRes.action_day else DrawableRes.action_night

    override fun onStartCheck() {
        super.onStartCheck()
        // bindBonusItem sets the progress view to GONE, so an item restored from saved state
        // suppresses the request. Views are null until onPostCreate, which is why that method
        // calls this again.
        if (contentViewSet && !isFinishing) {
            if (!bonusLoaded) {
                val vw = views
                if (vw != null && vw.progressView.visibility != View.GONE) {
                    loadBonusProgram()
                }
            }
        }
    }

    /** Offers the apps to recommend the app with: the loaded list at once, otherwise after loading it. */
    fun showShareOptions() {
        // inflateOrderArea stays true after the first load starts, so repeated taps do not start a
        // second loader while App.shareApps is still null.
        val items = App.shareApps
        if (items != null) {
            showRoutes(items)
        } else if (!inflateOrderArea) {
            inflateOrderArea = true
            showProgressDialog(StringIds.PleaseWait, null, false, true)
            // Runs on Dispatchers.IO inside lifecycleScope, so the load is cancelled if the
            // activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) { InstalledAppsLoader(this@BonusProgramActivity).load() }
        }
    }

    override fun isNavigationBlocked(): Boolean = false
    fun getWindowFlagMode(): Int = 1

    override fun onClick(v: View?) {
        if (v != null) {
            // The share button is the only view that registers this listener, in onPostCreate.
            when (v.id) {
                ResourceIds.Share -> showShareOptions()
            }
        }
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)

        // switch layout
        val vw = views
        if (vw != null) {
            val hor2 = vw.horizontalLayout2
            // Children in horizontalLayout2 mean the wide layout is active, so each branch runs
            // only when the arrangement actually has to change.
            if (isLandscapeMode()) {
                if (hor2.childCount <= 0) {
                    arrangeWideLayout(vw)
                }
            } else if (hor2.childCount > 0) {
                val holder = vw.contentLayout
                val h1 = vw.horizontalLayout1

                val cFrg = vw.headerView
                val cLeft = vw.col2Container
                val cbase = vw.labelText
                val ccon = vw.codeText

                val cl1 = vw.primaryText
                val cl2 = vw.secondaryText
                val shBt = vw.qrCodeView
                val shHolder = vw.shareContainer
                val btnx = vw.shareButton

                // remove from horizontal container
                h1.removeView(cFrg)
                h1.visibility = View.GONE
                cLeft.removeView(cbase)
                cLeft.removeView(ccon)
                hor2.removeView(cl2)
                hor2.removeView(cl1)
                shHolder.removeView(btnx)
                shHolder.visibility = View.GONE
                hor2.visibility = View.GONE

                // Reverses arrangeWideLayout: full width, no weight and no inner gutter margins.
                val fragmentSize =
                    cFrg.layoutParams as LinearLayout.LayoutParams
                fragmentSize.width = ViewGroup.LayoutParams.MATCH_PARENT
                fragmentSize.weight = 0f
                fragmentSize.rightMargin = 0

                // add into vertical holder
                holder.addView(cFrg, 0)

                val centerLayout1 = cl1.layoutParams as LinearLayout.LayoutParams
                centerLayout1.width = ViewGroup.LayoutParams.MATCH_PARENT
                centerLayout1.weight = 0f
                centerLayout1.rightMargin = 0

                val centerLayout2 = cl2.layoutParams as LinearLayout.LayoutParams
                centerLayout2.width = ViewGroup.LayoutParams.MATCH_PARENT
                centerLayout2.weight = 0f
                centerLayout2.leftMargin = 0
                // The secondary view's top margin replaces the zero top margins that the wide
                // layout gave the label and the share button.
                val ml = centerLayout2.topMargin

                // Fixed indices restore the column order: header, primary, label, code, secondary;
                // the share button goes last.
                holder.addView(cl1, 1)
                (cbase.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ml
                holder.addView(cbase, 2)
                holder.addView(ccon, 3)
                holder.addView(cl2, 4)
                (btnx.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ml
                holder.addView(btnx)

                val qrCodeParams =
                    shBt.layoutParams as LinearLayout.LayoutParams
                qrCodeParams.rightMargin = 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A negative value means day: saved 1 in day mode gives proposedDay false, which
            // differs from dayMode, so forcedDay becomes 1 and dayMode false.
            val restoredForcedDay = savedInstanceState.getInt("force_day", 0)
            if (restoredForcedDay != 0) {
                val proposedDay = restoredForcedDay < 0
                if (dayMode xor proposedDay) {
                    // change day mode
                    forcedDay = restoredForcedDay
                    dayMode = proposedDay
                }
            }

            @Suppress("DEPRECATION")
            val restoredItem = if (Build.VERSION.SDK_INT >= 34) ParcelExtras.getConstItemFromBundle(
                savedInstanceState
            ) as BonusItem? else (savedInstanceState.getParcelable<Parcelable>("item") as? BonusItem)
            restoredItem?.let { bonusItem = it }
        }

        super.onCreate(savedInstanceState)
        setContentViewSafe(LayoutIds.bonus_program)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Later calls such as loadBonusProgram and onConfigurationChanged see null and skip their
        // view work.
        views = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Without a content view there are no views to wrap, so neither binding nor loading
        // happens.
        if (!contentViewSet) return

        val vw = ShareDialogViews(findViewById<ViewGroup>(ResourceIds.Container), 1)
            .also {
                it.shareButton.setOnClickListener(this)
                views = it
            }

        if (isLandscapeMode()) {
            arrangeWideLayout(vw)
        }

        bonusItem?.let { bindBonusItem(vw, it) }
        // onStart came before the views were bound, so its check runs again now to load the program.
        onStartCheck()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when a theme is forced, matching the default of 0 that onCreate reads back.
        forcedDay.takeIf { it != FORCE_DAY_NONE }?.let {
            outState.putInt("force_day", it)
        }
        bonusItem?.let { outState.putParcelable("item", it) }
    }

    override fun performAction(view: View) {
        // A forced theme is cleared; otherwise the opposite theme is forced. Example: day mode
        // with no force stores 1, and after recreate onCreate switches to night. Pressing again
        // stores FORCE_DAY_NONE and nothing is saved.
        forcedDay = if (forcedDay != FORCE_DAY_NONE) FORCE_DAY_NONE
        else if (dayMode) 1 else -1
        recreate()
    }

    /**
     * While a theme is forced, automatic dark mode switching is turned off.
     */
    override fun handleDarkModeSwitch(fromCreate: Boolean): Boolean =
        forcedDay == FORCE_DAY_NONE && super.handleDarkModeSwitch(fromCreate)

}
