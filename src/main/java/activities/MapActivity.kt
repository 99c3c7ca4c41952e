/*
 * Base for map screens: it builds the map through the subclass's applyCamera, shows an error
 * dialog when that fails, and keeps an on-map GPS notice up to date. loadMap checks the city
 * coordinates and records the result in mapError; any exception leads to showMapError, which
 * offers the options listed in settingsArray. When building that dialog fails, it falls back to
 * resetting the map setting and recreating the screen. updateGpsIndicator inflates the notice
 * once, caches its views in gpsView, gpsIcon, gpsSlider and gpsText, and then reuses them on every
 * call. It times the slider with the shared GpsColors.startTime and GpsColors.endTime and with
 * nextWarningTime, and reports each outcome to setGpsState as one of the STATE_ codes.
 */
package activities

import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.XAlertDialog
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.App
import app.AppUtils
import app.download2.DownloadHelper
import app.sound.DeviceConstants
import app.sound.MessagePool
import app.resources.ArrayResources
import app.resources.StringIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import service.DriverService
import tools.PermissionUtils
import app.ui4.TypefaceHelper
import app.ui.ClickDispatcher
import app.ui.ErrorOptionsListener
import app.ui.FlagClickHandler
import app.ui.GpsColors
import app.ui.HideAfterAnimationListener
import app.ui.LocationSettingsClickListener
import app.ui.MapLocationOverlay
import app.ui.scratchBuilder
import app.ui.setVisibilityIfChanged
import java.lang.ref.WeakReference

abstract class MapActivity : BaseActivity2() {
    /**
     * Root of the GPS notice inflated by updateGpsIndicator; null until the first time the notice
     * is needed, then reused.
     */
    var gpsView: View? = null
    @JvmField
    var overlayGroup: ViewGroup? = null
    var gpsIcon: View? = null
    @JvmField
    var gpsSlider: ViewGroup? = null
    var gpsText: TextView? = null
    /**
     * elapsedRealtime in ms before which the slider stays hidden; it is pushed one hour ahead each
     * time the slide-out starts.
     */
    var nextWarningTime = 0L
    var gpsWarningShown = false
    @JvmField
    var mapError = true

    // Set once the map has zoomed to a route; later routes far from the position do not zoom again.
    @JvmField
    var initialZoomDone = false

    /**
     * String ids of the map error dialog's options; the cast throws if colorSpec holds something
     * else, which showMapError's catch then handles.
     */
    open val settingsArray: IntArray
        get() = GpsColors.colorSpec.value as IntArray

    /** Opens the app's store page so the app can be installed again; false when none opens. */
    fun tryReinstall(): Boolean {
        return tryStartActivity(googlePlayIntent)
    }

    /**
     * Explains how to restore GPS; without location permission it shows a short message, otherwise
     * a numbered list of steps.
     */
    fun showGpsDialog() {
        dismissDialog()
        val builder: XAlertDialog.Builder
        val enabledByUser: Boolean
        try {
            builder = createBuilder(0)
            enabledByUser = PermissionUtils.isLocationAllowed(this)
        } catch (t: Throwable) {
            AppUtils.recordException(t)
            showToast(StringIds.ErrorTryAgain)
            return
        }
        builder.b.run {
            try {
                if (!enabledByUser) {
                    builder.c(StringIds.NoGpsReceiverMessage)
                } else {
                    builder.h(StringIds.HowToFixGPS)
                    val inflater = LayoutInflater.from(a)
                    val layout = inflater.inflate(LayoutIds.no_gps_dialog, null, false)
                    val content = layout.findViewById<ViewGroup>(ResourceIds.Content)
                    // The step texts are read from resources once and cached in
                    // GpsColors.statusLabels for later dialogs.
                    var lines = GpsColors.statusLabels
                    if (lines == null) {
                        lines = resources.getStringArray(ArrayResources.NoGpsLines)
                        GpsColors.statusLabels = lines
                    }
                    var simple = true
                    // Next step number; when the extra network step is added it takes "1) ", so
                    // the cached lines then start at "2) ".
                    var n = 1
                    try {
                        // The extra step only applies when there is no current order, on devices
                        // before Android P, and when GPS can be used.
                        if (AppUtils.getOrderInfo().orderId == null && DeviceConstants.BEFORE_P &&
                            PermissionUtils.canUseGps(this@MapActivity)) {
                            var hasNetwork = false
                            // If the provider check throws, hasNetwork stays false and the extra
                            // step is still shown.
                            try {
                                hasNetwork = (getSystemService(LOCATION_SERVICE) as? LocationManager)
                                    ?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
                            } catch (t: Throwable) {
                                AppUtils.recordException(t)
                            }
                            if (!hasNetwork) {
                                val item = inflater.inflate(
                                    LayoutIds._no_gps_dialog_item, content, false
                                ) as ViewGroup
                                (item.getChildAt(0) as TextView).text = "1) "
                                (item.getChildAt(1) as TextView).setText(StringIds.NoGpsLine0)
                                content.addView(item)
                                simple = false
                                n = 2
                            }
                        }
                    } catch (t: Throwable) {
                        AppUtils.recordException(t)
                    }
                    // The shared builder is cleared before each number so that earlier text never
                    // carries over.
                    val sb = scratchBuilder
                    lines.forEach {
                        val item = inflater.inflate(
                            LayoutIds._no_gps_dialog_item, content, false
                        ) as ViewGroup
                        sb.setLength(0)
                        sb.append(n++).append(") ")
                        (item.getChildAt(0) as TextView).text = sb.toString()
                        (item.getChildAt(1) as TextView).text = it
                        content.addView(item)
                    }
                    q = layout
                    // With the extra step the dialog gets a settings button and Back instead of
                    // the single Understood button.
                    if (!simple) {
                        builder.f(
                            StringIds.AndroidSettings,
                            LocationSettingsClickListener(this@MapActivity),
                        )
                        builder.e(StringIds.Back, FlagClickHandler(this@MapActivity))
                        l = false
                        DownloadHelper.clearWindowBlur(builder.i().also { currentDialog = it })
                        // Returning here keeps the single-button setup below from also running.
                        return
                    }
                }
                builder.f(StringIds.Understood, FlagClickHandler(this@MapActivity))
                l = false
                DownloadHelper.clearWindowBlur(builder.i().also { currentDialog = it })
                return
            } catch (t: Throwable) {
                AppUtils.recordException(t)
            }
        }
        // Reached only when building the dialog threw inside the block above.
        showToast(StringIds.ErrorTryAgain)
    }

    /**
     * Builds the map at the zoom of the "zoom" extra (default 12), centred on the city, once the
     * screen has set its map container (OrderMapActivity sets overlayGroup after this call).
     */
    fun setupMapView() {
        // Posting to the decor view delays the load until the current pass has finished; a screen
        // that is already finishing loads nothing.
        window.decorView.post { if (!isFinishing) loadMap(intent?.getDoubleExtra("zoom", 12.0) ?: 12.0) }
    }

    fun loadMap(cameraZoom: Double) {
        var cameraZoom = cameraZoom
        var cameraLat = App.cityLat
        var cameraLon = App.cityLon
        // Unusable city coordinates give a world view instead: cityLat 90 or cityLon 0 gives lat
        // 0, lon 0 and zoom 3.
        if (cameraLat == 0.0 ||
            cameraLat !in -85.0..85.0 || cameraLon == 0.0 ||
            cameraLon !in -180.0..180.0) {
            cameraLat = 0.0
            cameraLon = 0.0
            cameraZoom = 3.0
        }
        try {
            mapError = applyCamera(cameraZoom, cameraLat, cameraLon)
        } catch (t: OutOfMemoryError) {
            mapError = true
            AppUtils.recordException(t)
            onMapFailed(null)
            releaseMap()
            // Index 1 for map mode 1, otherwise 2; attempt 0 selects the initial-failure title.
            showMapError(if (App.mapMode == 1) 1 else 2, 0)
        } catch (t: Throwable) {
            mapError = true
            AppUtils.recordException(t)
            onMapFailed(null)
            showMapError(if (App.mapMode == 1) 1 else 2, 0)
        }
    }

    fun showMapError(mapTypeIndex: Int, attempt: Int) {
        // Returns early on a destroyed activity, which cannot show a dialog.
        if (destroyed) return
        try {
            val unknownCities = App.sameDbCities
            dismissDialog()
            val settings = settingsArray
            val labels = toLabels(settings)
            val builder = createBuilder(4)
            builder.h(if (attempt > 0) StringIds.MapError else StringIds.MapInitError)
            builder.b(
                labels, ErrorOptionsListener(
                    this, settings, mapTypeIndex, attempt,
                )
            )
            builder.b.l = false
            // The dialog goes into currentDialog, so that dismissDialog and updateGpsIndicator can
            // see it.
            val dialog = builder.i().also { currentDialog = it }
            DownloadHelper.setWindowBlur(App.textSize, dialog, true)
            DownloadHelper.adjustTitlePadding(dialog)
            dialog.setCanceledOnTouchOutside(false)
        } catch (t: Throwable) {
            AppUtils.recordException(t)
            scheduleUpdate()
            AppUtils.saveMapSetting(0, this)
            recreate()
            val driverService = driverService
            if (driverService != null) {
                // The same attempt rule as the title: an attempt above 0 selects the later-error
                // text.
                val text = getString(if (attempt > 0) StringIds.NavigatorError else StringIds.NavigatorErrorInit)
                val service = driverService as DriverService
                service.showMessage(
                    MessagePool.obtain(text).also {
                        it.color = -0x1
                        it.offsetX = 5
                    }, 0, false, false,
                )
            }
        }
    }

    /** The texts of the string ids in [ids], in order (the map error dialog's options). */
    fun toLabels(ids: IntArray): Array<CharSequence> = Array(ids.size) { getText(ids[it]) }

    /**
     * Frees memory after the map ran out of it: loaded images leave the shared image cache, while
     * loads still in progress stay.
     */
    fun releaseMap() {
        AppUtils.getHistoryMap().values.removeAll { it !is app.ui4.PendingDrawable }
    }

    /**
     * loadMap calls this with null whenever loading the map throws.
     */
    abstract fun onMapFailed(map: MapLocationOverlay?)

    /**
     * Positions the map; the returned Boolean is stored in mapError.
     */
    abstract fun applyCamera(zoom: Double, lat: Double, lon: Double): Boolean

    abstract fun getTileDrawables(): Array<Drawable>

    /**
     * Receives the STATE_ codes; does nothing here, so subclasses override it to react.
     */
    open fun setGpsState(state: Int?) {
    }

    /**
     * Returns true only when the notice is not needed and a location is present; every warning
     * path returns false.
     */
    fun updateGpsIndicator(parent: ViewGroup, location: Location?): Boolean {
        // A hidden parent, or uiScale 0 or below, counts as OK with no notice.
        if (parent.visibility != View.VISIBLE || App.uiScale <= 0) {
            setGpsState(STATE_OK)
            return true
        }
        val indicator = gpsView
        val enabledByUser = PermissionUtils.isLocationAllowed(this)
        val lastCheckTime = App.lastCheckTime
        val elapsedTime = SystemClock.elapsedRealtime()
        // The notice hides when a permitted location is fresh, when lastCheckTime is 0, or when
        // the clock reads earlier than lastCheckTime.
        if (enabledByUser && location != null &&
                AppUtils.isLocationFresh(location, AppUtils.applyTimeOffset(elapsedTime), true) ||
                lastCheckTime == 0L || elapsedTime < lastCheckTime) {
            // A running slide is cancelled, so that a hidden notice does not finish animating
            // later.
            gpsSlider?.let {
                var anim = it.animation
                if (anim != null) {
                    anim.cancel()
                    it.clearAnimation()
                }
            }
            indicator?.let { setVisibilityIfChanged(View.GONE, it) }
            if (location != null) {
                setGpsState(STATE_OK)
                return true
            }
            setGpsState(STATE_NO_FIX)
            return false
        }
        // The full layout, with button and close, is used only while bit 0 of noticeFlags is clear
        // and location is permitted.
        val checked = (App.noticeFlags and 1L) == 0L && enabledByUser
        var icon: View? = null
        var slider: ViewGroup? = null
        var text: TextView? = null
        if (indicator == null) {
            val layout: View
            try {
                layout = layoutInflater.inflate(
                    if (checked) LayoutIds.no_gps_full else LayoutIds.no_gps,
                    parent, false,
                )
                icon = layout.findViewById(ResourceIds.Icon)
                val sliderGroup = layout.findViewById<ViewGroup>(
                    ResourceIds.Slider)
                slider = sliderGroup
                val textView = sliderGroup.findViewById<TextView>(ResourceIds.Text)
                text = textView
                TypefaceHelper.scaleTitle(1f, textView)
                if (checked) {
                    val button = sliderGroup.findViewById<Button>(
                        ResourceIds.Button)
                    val close = sliderGroup.findViewById<View>(ResourceIds.Close)
                    TypefaceHelper.scaleTitle(1f, button)
                    close.setOnClickListener(FlagClickHandler(this))
                }
                layout.setOnClickListener(ClickDispatcher(this, 1))
                layout.isClickable = true
                layout.isFocusable = true
                layout.isFocusableInTouchMode = false
                // Inserted before the parent's last child, so that child stays drawn on top; max
                // keeps the index at 0 for an empty parent.
                parent.addView(
                    layout,
                    Integer.max(0, parent.childCount - 1),
                )
            } catch (t: Throwable) {
                AppUtils.recordException(t)
                // Nothing is cached on failure, so the next call tries to inflate again.
                setGpsState(if (!enabledByUser) STATE_DISABLED else if (location != null) STATE_WEAK else STATE_NO_FIX)
                return false
            }
            gpsView = layout
            gpsIcon = icon
            gpsSlider = slider
            gpsText = text
            setVisibilityIfChanged(View.VISIBLE, layout)
        } else {
            icon = gpsIcon
            slider = gpsSlider
            text = gpsText
            // Cuts the slider down to its first child when the full layout is no longer wanted,
            // but only while no slide is running.
            if (!checked && slider != null && slider.animation == null) {
                for (i in slider.childCount - 1 downTo 1) {
                    slider.removeViewAt(i)
                }
            }
            setVisibilityIfChanged(View.VISIBLE, indicator)
        }
        val errText: Int
        var background: Int
        // No location gives the error colours, a location that is not fresh gives the warning
        // colours, each with the matching state.
        if (location == null) {
            background = if (darkTheme) GpsColors.bgGpsErrorDark else GpsColors.bgGpsError
            errText = if (darkTheme) GpsColors.gpsErrorTextDark else GpsColors.gpsErrorText
            setGpsState(if (!enabledByUser) STATE_DISABLED else STATE_NO_FIX)
        } else {
            background = if (darkTheme) GpsColors.bgGpsWarningDark else GpsColors.bgGpsWarning
            errText = if (darkTheme) GpsColors.gpsWarningTextDark else GpsColors.gpsWarningText
            setGpsState(STATE_WEAK)
        }
        // The tag holds the last background resource, so an unchanged value skips
        // setBackgroundResource.
        if (icon != null && icon.tag != background) {
            icon.setBackgroundResource(background)
            icon.tag = background
        }
        slider?.let {
            // A changed tag means the notice is new or has switched between error and warning, so
            // text and background are set again.
            if (it.tag != errText) {
                text?.let {
                    it.setText(if (enabledByUser) if (location == null) StringIds.GpsError else StringIds.GpsWarning else StringIds.GpsNone)
                    it.requestLayout()
                }
                it.setBackgroundResource(errText)
                it.tag = errText
                it.requestLayout()
                // The slider stays hidden before GpsColors.startTime and during the one-hour pause
                // after a slide-out.
                if (elapsedTime < GpsColors.startTime || elapsedTime < nextWarningTime) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.translationX = 0f
                }
                // The slider is shown for 30 s; for example, shown at t=0 it may slide away from
                // t=30000.
                GpsColors.endTime = elapsedTime + 30000L
            } else if (it.visibility == View.VISIBLE) {
                // At t=31000 with no dialog showing and the screen not paused, nextWarningTime
                // becomes 3631000 and the slide starts.
                if (elapsedTime >= GpsColors.endTime && !paused) {
                    val dialog = currentDialog
                    if (!(dialog != null && dialog.isShowing)) {
                        nextWarningTime = elapsedTime + 3600000L
                        Companion.startSlideIn(it)
                    }
                }
            } else {
                // A hidden slider returns only after both startTime and nextWarningTime have
                // passed, and starts a new 30 s window.
                if (elapsedTime >= GpsColors.startTime && elapsedTime > nextWarningTime) {
                    it.visibility = View.VISIBLE
                    it.translationX = 0f
                    GpsColors.endTime = elapsedTime + 30000L
                }
            }
        }
        return false
    }

    /**
     * Checks fix quality without touching views; uiScale 0 and -1 short-circuit with false.
     */
    fun checkLocation(location: Location?, force: Boolean): Boolean {
        val scale = App.uiScale
        if (scale == 0) return setGpsState(STATE_OK).let { false }
        if (scale == -1) return setGpsState(STATE_DISABLED).let { false }
        val elapsedTime = SystemClock.elapsedRealtime()
        // A missing or stale location fails only while tabIndex is 0 or above and one of force,
        // minTimestamp passed or no cached network location holds; a stale fix before minTimestamp
        // with a cached network location still passes.
        if ((location == null || !AppUtils.isLocationFresh(location, AppUtils.applyTimeOffset(elapsedTime), true)) &&
                App.tabIndex >= 0 &&
                (force || elapsedTime >= App.minTimestamp || AppUtils.getCachedNetworkLocation(elapsedTime) == null)) {
            setGpsState(if (location == null) STATE_NO_FIX else STATE_WEAK)
            return false
        }
        setGpsState(STATE_OK)
        return true
    }

    companion object {
        /** The GPS notice slides away (see startSlideIn) once the user dismissed it. */
        @JvmStatic
        fun showGpsSlider(slider: ViewGroup) {
            startSlideIn(slider)
        }

        @JvmStatic
        fun startSlideIn(slider: ViewGroup) {
            // A slider that is already animating is left alone, so repeated calls never restart
            // the slide.
            if (slider.animation != null) return
            // Held weakly so that this static reference does not keep the view alive.
            animatedView = WeakReference(slider)
            val spec = GpsColors.colorSpec
            // Moves the slider left by its own full width over 1000 ms, with no vertical movement.
            val animation: Animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
            )
            animation.interpolator = FastOutSlowInInterpolator()
            animation.duration = 1000L
            animation.setAnimationListener(HideAfterAnimationListener())
            slider.startAnimation(animation)
        }

        @JvmField
        var animatedView: WeakReference<ViewGroup>? = null

        /**
         * Boxed codes 0 to 3 passed to setGpsState, which also accepts null.
         */
        @JvmField
        val STATE_OK: Int? = 0
        @JvmField
        val STATE_DISABLED: Int? = 1
        @JvmField
        val STATE_NO_FIX: Int? = 2
        @JvmField
        val STATE_WEAK: Int? = 3
    }
}
