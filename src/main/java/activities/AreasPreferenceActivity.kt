/*
 * Stores, as bit flags in App.areas, how orders show distances and which addresses they cover. The
 * bits in mask 3 set the distance display (0 means hidden, bit 2 means colorized). The bits in
 * mask 448 pick the addresses: 64 only first, 128 only last, 192 first and last, 256 all. onClick
 * saves a new value through AppUtils.saveAreas, and refreshButtons then redraws a sample order
 * preview and resyncs the toggles from App.areas. onPostCreate builds the ScrollToBottom holder
 * that the methods share. relayoutRows and onConfigurationChanged move the options between one
 * vertical column in portrait and two side-by-side rows in landscape.
 */
package activities

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import app.App
import app.AppUtils
import app.resources.BoolIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.sound.DeviceConstants
import app.ui.AreasPreferenceViews
import app.ui.ListItemHolder
import app.ui.OrdersAdapter
import app.ui.SampleOrderHolder
import app.ui.ScrollToBottom
import app.ui.ViewHolderRow
import app.ui.scratchBuilder
import app.ui4.MainThread
import app.ui4.ToastHelper
import util.MultilineRadioButton

class AreasPreferenceActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Built in onPostCreate and cleared in onDestroy. It is also posted to the main handler as a
     * Runnable.
     */
    @JvmField
    var views: ScrollToBottom? = null
    /**
     * Text scale for the preview's OrdersAdapter. It stays 0 until onPostCreate.
     */
    @JvmField
    var scale: Float = 0.0f

    /**
     * Each option keeps the other group's bits and replaces its own. Example: areas 257 (1 or 256)
     * and OnlyFirst give 1 or 64, which is 65. An address option picked while distances are hidden
     * turns them on as colorized (3). Colorized keeps the address bits, or 448 if none are set,
     * and adds 3 if checked or 1 if not. Other views are ignored.
     */
    override fun onClick(view: View?) {
        if (view == null) return

        val id = view.id
        if (id == ResourceIds.DoNotShow) {
            AppUtils.saveAreas(App.areas and 448, this)
        }
        else {
            if (id == ResourceIds.Colorized) {
                var old = App.areas and 448
                if (old == 0) {
                    old = 448
                }
                val flags = if ((view as CompoundButton).isChecked) 3 else 1
                AppUtils.saveAreas(old or flags, this)
            }
            else if (id == ResourceIds.ForAllAddresses) {
                val old = App.areas and 3
                AppUtils.saveAreas((if (old != 0) old else 3) or 256, this)
            }
            else if (id == ResourceIds.FirstAndLast) {
                val old = App.areas and 3
                AppUtils.saveAreas((if (old != 0) old else 3) or 192, this)
            }
            else if (id == ResourceIds.OnlyFirst) {
                val old = App.areas and 3
                AppUtils.saveAreas((if (old != 0) old else 3) or 64, this)
            }
            else if (id == ResourceIds.OnlyLast) {
                val old = App.areas and 3
                AppUtils.saveAreas((if (old != 0) old else 3) or 128, this)
            }
            else {
                return
            }
        }

        val views = views
        if (views != null) refreshButtons(views)

        // Every saved change reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
    }

    /**
     * Renders the sample order into the existing preview panel with an OrdersAdapter that is
     * created once and kept in views.listener. If getOrderView returns anything other than the
     * panel root, the screen shows an error toast and finishes.
     */
    fun refreshButtons(views: ScrollToBottom) {
        val category = SampleOrderHolder.SAMPLE_ORDER.value as app.model.Order
        var order = views.listener
        if (order == null) {
            order = OrdersAdapter(this, this,
                    ArrayList(), false, 1, scale,
                    true, screenMode, false)
            views.listener = order
        }
        val root = views.panel.root
        val orderView = order.getOrderView(category, 1,
                root, views.container, false, false)
        if (orderView != root) {
            contentViewSet = false
            ToastHelper.showResource(this, StringIds.ErrorTryAgain, false)
            finish()
            return
        }
        // FirstAndLast needs the address bits to equal exactly 192, while ForAllAddresses needs
        // only bit 256. Every address option reads as unchecked while distances are hidden.
        val areas = App.areas
        val distances = (areas and 3)
        val addresses = (areas and 448)

        for (view in views.toggles) {
            if (view == null) continue
            val id = view.id
            view.isChecked = when (id) {
                ResourceIds.DoNotShow -> {
                    (distances == 0)
                }
                ResourceIds.Colorized -> {
                    (DeviceConstants.atLeastMarshmallow && ((areas and 2) != 0))
                }
                ResourceIds.ForAllAddresses -> {
                    (distances != 0) && ((areas and 256) != 0)
                }
                ResourceIds.FirstAndLast -> {
                    (distances != 0) && (addresses == 192)
                }
                ResourceIds.OnlyFirst -> {
                    (distances != 0) && (addresses == 64)
                }
                ResourceIds.OnlyLast -> {
                    (distances != 0) && (addresses == 128)
                }
                else -> false
            }
        }

        // Removing pending posts first means repeated refreshes run the holder once, 333 ms after
        // the last refresh.
        val handler = MainThread.getMainHandler()
        handler.removeCallbacks(views)
        handler.postDelayed(views, 333L)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val views = views ?: return
        val isLandscape = isLandscapeMode()
        val host = views.host
        val wrapper = views.wrapper
        if (isLandscape) {
            // An empty wrapper means the rows are not split yet, so they are split only once.
            if (wrapper.childCount <= 0) {
                relayoutRows(views)

                val handler = MainThread.getMainHandler()
                handler.removeCallbacks(views)
                handler.postDelayed(views, 333L)
            }
            // On phones, landscape gives equal top and bottom padding, while portrait doubles the
            // bottom: a top of 16 gives a bottom of 32.
            if (!resources.getBoolean(BoolIds.is_tablet)) {
                val paddingTop = host.paddingTop
                if (paddingTop != host.paddingBottom) {
                    host.setPadding(host.paddingLeft, paddingTop, host.paddingRight, paddingTop)
                }
            }
        }
        else {
            // Returning to portrait puts the second row's options back under the first row in one
            // compact, full-width column with no side margins.
            if (wrapper.childCount > 0) {
                val column = views.column
                column.orientation = LinearLayout.VERTICAL

                run {
                    val index = column.childCount
                    for (position in 0 until index) {
                        val item = column.getChildAt(position)
                        val params = (item.layoutParams as LinearLayout.LayoutParams)
                        params.width = MATCH_PARENT
                        params.height = WRAP_CONTENT
                        params.weight = 0.0f
                        params.leftMargin = 0
                        params.rightMargin = 0
                        (item as? MultilineRadioButton)?.compact = true
                    }
                }

                run {
                    val limit = wrapper.childCount
                    for (position in 0 until limit) {
                        // Child 0 is taken on each pass because removing it shifts the rest down.
                        // The pass count is fixed beforehand.
                        val item = wrapper.getChildAt(0)
                        val params = (item.layoutParams as LinearLayout.LayoutParams)
                        params.width = MATCH_PARENT
                        params.height = WRAP_CONTENT
                        params.weight = 0.0f
                        params.leftMargin = 0
                        params.rightMargin = 0
                        wrapper.removeView(item)
                        column.addView(item)
                        (item as? MultilineRadioButton)?.compact = true
                    }
                }

                column.layoutParams.width = WRAP_CONTENT
            }
            if (!resources.getBoolean(BoolIds.is_tablet)) {
                val paddingTop = host.paddingTop
                val paddingBottom = paddingTop shl 1
                if (paddingBottom != host.paddingBottom) {
                    host.setPadding(host.paddingLeft, paddingTop, host.paddingRight, paddingBottom)
                }
            }

            val handler = MainThread.getMainHandler()
            handler.removeCallbacks(views)
            handler.postDelayed(views, 333L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isFinishing) {
            setContentViewSafe(LayoutIds.areas_preference)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        views = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!contentViewSet) return

        setTitleRes(StringIds.OrdersAreas)

        run {
            val group = findViewById<ViewGroup>(ResourceIds.Container)
            val scale = App.textSize
            val holder = ScrollToBottom()
            // The six toggle slots are read after AreasPreferenceViews is built from the holder.
            // Slots 0 to 4 always get this activity as their listener. Slot 5 gets it only on
            // Android 6 and later; on older versions it gets no listener and its label is marked
            // "(Android 6+)".
            val allToggles = Array<CompoundButton?>(6) { null }
            holder.toggles = allToggles

            val orderPanel = AreasPreferenceViews(holder, group, scale)
            holder.scrollView = orderPanel.scroll as ScrollView
            holder.container = orderPanel.orderContainer as ViewGroup
            val orderArea = orderPanel.order as ListItemHolder
            holder.panel = orderArea
            holder.host = orderPanel.panel as ViewGroup
            holder.column = orderPanel.row1 as LinearLayout
            holder.wrapper = orderPanel.row2 as ViewGroup

            this.views = holder
            this.scale = scale

            // The preview root must carry this ViewHolderRow before the first refreshButtons call
            // renders into it.
            orderArea.root.also {
                val spaceSlot = it.findViewById<View>(ResourceIds.Space)
                it.tag = ViewHolderRow(orderArea, null, spaceSlot)
            }

            refreshButtons(holder)

            val massProducedBox = allToggles[5]
            if (DeviceConstants.atLeastMarshmallow) {
                massProducedBox?.setOnClickListener(this)
            }
            else {
                val builder = scratchBuilder
                builder.setLength(0)
                val label = builder.append(massProducedBox?.text).append(" (Android 6+)")
                if (massProducedBox != null) {
                    massProducedBox.text = label.toString()
                }
            }
            for (index in 4 downTo 0) {
                allToggles[index]?.setOnClickListener(this)
            }

            // A screen that starts in landscape is split here at once.
            if (isLandscapeMode()) {
                relayoutRows(holder)
            }
        }
    }

    companion object {

        // Splits the options into two side-by-side rows: the first half stays, the rest moves to the second row
        @JvmStatic
        fun relayoutRows(views: ScrollToBottom) {
            val column = views.column
            val index = column.childCount
            // pivot is half the count rounded up, so 6 options give rows of 3 and 3, and 5 give
            // rows of 3 and 2. The inset, taken from toggle 5's top margin, goes on the left
            // unless an item starts its row and on the right unless it ends it. Gaps therefore
            // appear only between neighbors.
            val pivot = (index + 1) shr 1
            val limit = pivot - 1
            val edge = views.toggles[5]
            val inset = (edge?.layoutParams as ViewGroup.MarginLayoutParams).topMargin

            for (position in 0 until index) {
                val item: View
                val margin: Int
                val topMargin: Int
                if (position < pivot) {
                    item = column.getChildAt(position)
                    margin = if (position > 0) inset else 0
                    topMargin = if (position < limit) inset else 0
                }
                else {
                    // The child at pivot is taken each time because each removal shifts the next
                    // option into that slot.
                    item = column.getChildAt(pivot)
                    column.removeView(item)
                    views.wrapper.addView(item)
                    margin = if (position > pivot) inset else 0
                    topMargin = if (position < index - 1) inset else 0
                }
                (item as? MultilineRadioButton)?.compact = false
                // Each item becomes an equal-weight cell that fills the row's height.
                val params = (item.layoutParams as LinearLayout.LayoutParams)
                params.width = 0
                params.height = MATCH_PARENT
                params.weight = 1.0f
                params.rightMargin = topMargin
                params.leftMargin = margin
            }

            column.orientation = LinearLayout.HORIZONTAL
            column.layoutParams.width = MATCH_PARENT
        }

    }
}
