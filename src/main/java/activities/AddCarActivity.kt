/*
 * Collects a car's brand, model, color, year and plate number from the tags of a row of tabs and
 * sends them as an "add_car" form request. onDone reads the brand and model tags, and
 * sendAddCarRequest checks the remaining tags, normalizes the plate number, locks the inputs
 * through setControlsEnabled and queues the request on a ResponseHandler bound to this activity.
 * The ActivityHelper in helper holds the views and adapters: onPostCreate sets it up,
 * onSaveInstanceState saves through it and onDestroy clears it. updateWindowState closes the
 * screen while an order or saved preorders exist.
 */
package activities

import app.App
import app.AppUtils
import app.resources.ResourceIds
import app.resources.Dimens
import app.resources.LayoutIds
import app.ui.ActivityHelper
import app.ui.InputHelper
import app.ui.ProgressListener
import app.ui.ResponseHandler
import ui.StringBuilders
import app.ui.scheduleSelectionReset
import app.search.PlateKind
import app.search.PlateKindList
import app.search.ApiRequester
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.XTabLayout
import java.util.Locale

class AddCarActivity : BaseActivity2(), ProgressListener {

    /**
     * Views and adapters shared by the methods here. views is null before setup and after
     * onDestroy, so the methods that read it check for null first.
     */
    @JvmField
    val helper: ActivityHelper = ActivityHelper(this)

    /**
     * Reads color, year and number from tabs 2, 3 and 4, and returns without sending if any of
     * them is missing or empty. A false flag means that tag began with a check mark: the text
     * after the mark becomes the comment, and that field is sent empty.
     */
    fun sendAddCarRequest(tabs: XTabLayout,
                          brand: String, model: String,
                          includeBrand: Boolean, includeModel: Boolean) {

        val carColor = tabs.getTabAt(2)?.tag as? String
        if (carColor.isNullOrEmpty()) return
        val carYear = tabs.getTabAt(3)?.tag as? String
        if (carYear.isNullOrEmpty()) return
        val number = tabs.getTabAt(4)?.tag as? String ?: return
        val length = number.length
        if (length <= 0) return

        var carBrand = brand
        var carModel = model
        var comment = ""

        // Example: brand "✔Old pickup" with includeBrand false gives comment "Old pickup" and an
        // empty brand and model. Model "✔Custom" with includeBrand true gives comment "Custom" and
        // keeps the brand.
        if (includeBrand) {
            if (!includeModel) {
                comment = model.substring(1)
                carModel = ""
            }
        }
        else {
            comment = brand.substring(1)
            carModel = ""
            carBrand = ""
        }

        var carNumber = number.uppercase(Locale.ROOT)
        // A known three-character prefix is dropped when the rest matches the first format
        if ((length > 3) && (carNumber[2] == '_')) {
            val formats = PlateKindList.all()
            val prefixes = formats[formats.size - 1].codes
            if (prefixes != null) {
                // The search ends at the first matching prefix that has a non-null matcher on the
                // first format. The three characters are cut only if the whole uppercased number
                // matches.
                for (prefix in prefixes) {
                    if (carNumber.startsWith(prefix)) {
                        val matcher = formats[0].matcher
                        if (matcher != null) {
                            matcher.reset(carNumber)
                            if (matcher.matches()) {
                                carNumber = carNumber.substring(3)
                            }
                            break
                        }
                    }
                }
            }
        }

        setControlsEnabled(false)
        pauseDriverService()

        val request = ResponseHandler(this)
        val color = carColor.lowercase(Locale.ROOT)
        // Locale.ROOT keeps the case changes to number and color independent of the device
        // language. Every field is URL-encoded into the shared builder.
        val builder = ApiRequester.cellBuilderA
        StringBuilders.appendAll(builder, 0, "car_number=", Uri.encode(carNumber), "&car_year=")
        request.enqueue(0, "add_car",
                builder.append(Uri.encode(carYear)).append("&car_brand=").append(Uri.encode(carBrand))
                        .append("&car_model=").append(Uri.encode(carModel)).append("&car_color=")
                        .append(Uri.encode(color)).append("&comment=").append(Uri.encode(comment)).toString())
    }

    fun setControlsEnabled(enabled: Boolean) {
        setBusy(!enabled)

        val views = helper.views ?: return

        val tabs = views.tabs
        tabs.isEnabled = enabled

        val content = tabs.getChildAt(0) as ViewGroup
        content.isEnabled = enabled

        // A tab's page is enabled only if its own tag is filled, the previous tab's tag is filled,
        // or it is selected. hasTags carries only the previous tab, so filling tab 0 unlocks tab 1
        // but not tab 2.
        var hasTags = false
        for (index in 0 until tabs.tabCount) {
            val tab = tabs.getTabAt(index) ?: continue
            val hasTag = (tab.tag as? String)?.isNotEmpty() ?: false
            content.getChildAt(index).isEnabled = enabled && (hasTag || hasTags || tab.isSelected)
            hasTags = hasTag
        }
        views.setComment.isEnabled = enabled

        views.list.isEnabled = enabled
        views.grid.isEnabled = enabled

        views.next.isEnabled = enabled
        views.done.isEnabled = enabled

        views.nextHorizontal.isEnabled = enabled
        views.doneHorizontal.isEnabled = enabled

        views.save.isEnabled = enabled
        views.ok.isEnabled = enabled

        val number = views.numberText
        number.isEnabled = enabled
        views.number.isEnabled = enabled

        val region = views.type
        region.isEnabled = enabled

        // If the selection is not a PlateKind or has no letters, the keypad keeps its current
        // state. info.hint must be non-null here.
        if (enabled) {
            val info = region.selectedItem as? PlateKind ?: return
            val label = info.letters ?: return
            InputHelper.updateKeypad(views.keys, views.keysGone, views.keysLand,
                    views.backspacePort, number, info, label, info.hint!!)
        }
        else {
            for (key in views.keys) {
                key.isEnabled = false
            }
            for (key in views.keysGone) {
                key.isEnabled = false
            }
            for (key in views.keysLand) {
                key.isEnabled = false
            }
            views.backspacePort.isEnabled = false
        }
    }

    override fun getSnackbarParentId() = ResourceIds.SnackBarContainer

    override fun onProgress(progress: Int) {
    }

    /**
     * Needs a non-empty brand tag, and also a non-empty model tag unless the brand is a
     * check-marked comment. A check mark with no text after it sends nothing.
     */
    override fun onDone() {
        val views = helper.views ?: return

        val tabs = views.tabs
        var brand = tabs.getTabAt(0)?.tag as? String ?: return
        val length = brand.length
        if (length <= 0) return

        val includeBrand = (brand[0] != '✔')
        if (!includeBrand && (length <= 1)) return

        if (!includeBrand) {
            sendAddCarRequest(tabs, brand, "", false, true)
            return
        }
        var model = tabs.getTabAt(1)?.tag as? String ?: return
        val length2 = model.length
        if (length2 <= 0) return

        val includeModel = (model[0] != '✔')
        if (!includeModel && (length2 <= 1)) return

        sendAddCarRequest(tabs, brand, model, true, includeModel)
    }

    override fun onStartCheck() {
        super.onStartCheck()
        helper.refreshCurrentTab()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        helper.applyColumnLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isFinishing) {
            setContentViewSafe(LayoutIds.input_car)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        helper.views = null
        helper.brandAdapter = null
        helper.modelAdapter = null
        helper.colorAdapter = null
        helper.yearAdapter = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Setup runs only if onCreate set the layout. The "result" extra is used only on a fresh
        // start. The text size is capped at max_text_size, and if that lookup throws, the error is
        // recorded and 1.0 is used.
        if (!contentViewSet) return
        helper.setup(savedInstanceState,
                if (savedInstanceState == null) intent.getBundleExtra("result") else null,
                App.sessionToken, findViewById<ViewGroup>(ResourceIds.Container),
                try {
                    Math.min(App.textSize, resources.getDimension(Dimens.max_text_size))
                }
                catch (e: Throwable) {
                    AppUtils.recordException(e)
                    1.0f
                })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        helper.saveState(outState)
    }

    override fun onLoadFailed(responseCode: Int) {
        // Codes 1, 2 and 3 hide the list, the grid or container1 before the base handling runs.
        when (responseCode) {
            1 -> {
                val views = helper.views
                if (views != null) {
                    val list = views.list
                    list.visibility = View.GONE
                    list.scheduleSelectionReset()
                }
            }
            2 -> {
                val views = helper.views
                if (views != null) {
                    val grid = views.grid
                    grid.visibility = View.GONE
                    grid.scheduleSelectionReset()
                }
            }
            3 -> {
                val views = helper.views
                if (views != null) {
                    views.container1.visibility = View.GONE
                }
            }
        }
        super.onLoadFailed(responseCode)
    }

    override fun updateWindowState(options: Int) {
        super.updateWindowState(options)
        if ((AppUtils.getOrderInfo().orderId != null) ||
                (!App.savedPreorders.isNullOrEmpty())) {
            finish()
        }
    }
}
