/*
 * Runs a car-details form whose tabs 0 to 4 hold brand, model, color, year and number, together
 * with a number-type spinner, an on-screen keypad and a list or grid that shows choices for the
 * selected tab. setup builds the views, restores values from saved state or arguments into tab
 * texts and tags, wires the listeners and selects a start tab. From then on showTabContent fills
 * the shared list or grid with a lazily created adapter, loading brands in the background when the
 * cache is empty. Tab tags carry the chosen values: a leading checkmark marks free text, and the
 * number tag takes the form "code_number", which saveState and isTabValid split apart again.
 * onEditorActionSearch matches typed brand or model text against the cached brands using cached
 * regex matchers, then either commits a match or shows a suggestion dialog.
 */
package app.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import activities.BaseActivity
import app.App
import app.AppUtils
import app.model.CarBrand
import app.model.NamedItem as CarModel
import app.download2.DownloadHelper
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.StringIds
import app.search.PlateKind
import app.search.PlateKindList
import app.sound.DeviceConstants
import app.sound.DialogBuilderPool
import app.ui4.FocusHelper
import app.ui4.MainThread
import app.ui4.TextFormat
import app.ui4.TypefaceHelper
import com.google.android.material.tabs.XTabLayout
import kotlinx.coroutines.launch
import util.DividedGridView
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import app.search.PlateFormatter
// The names this file gives to classes the tree holds under other names
import app.ui.NumberEntryPanel as ActivityViews
import app.ui.InputHelper as CarFormBinder
import app.ui.SubTabItem as BrandListAdapter
import app.ui.ColoredChoiceAdapter as SuggestionListAdapter
import app.ui.CancelListener as DialogCancelListener

/**
 * The helper is also the spinner's selection listener, the touch and key listener of numberText,
 * and a Runnable whose run refreshes the brand data unless the host is paused. Every method
 * assumes setup has already run, since views, the spinner adapter, scale and the list modes are
 * set there.
 */
class ActivityHelper(val host: BaseActivity) : AdapterView.OnItemSelectedListener, View.OnTouchListener, View.OnKeyListener, Runnable {
    /**
     * Null until setup assigns it, after the list and grid listeners are wired. refreshCurrentTab,
     * applyColumnLayout, saveState, onItemSelected and onBrandsReceived read it and do nothing
     * useful while it is null.
     */
    @JvmField var views: ActivityViews? = null
    /**
     * Created in setup from PlateKindList.all(). The number branch of showTabContent reads it to
     * decide whether the typed number is complete.
     */
    var spinnerAdapter: CarNumberAdapter? = null
    /**
     * Created on the first showTabContent for tab 0 and reused afterwards. resetTab, applyTabValue
     * and advanceTab call it only through safe calls, because it may not exist yet.
     */
    @JvmField var brandAdapter: BrandListAdapter? = null
    /**
     * The model adapter is created on the first visit to tab 1. When a different models array
     * arrives, showTabContent refills its tabList in place instead of building a new adapter.
     */
    @JvmField var modelAdapter: TabSelectionTask? = null
    /**
     * Created on the first visit to the color tab from the cached color names, and reused
     * afterwards.
     */
    @JvmField var colorAdapter: TabTitleAdapter? = null
    /**
     * Created on the first visit to tab 3. Unlike the other three adapters it feeds the grid, not
     * the list.
     */
    @JvmField var yearAdapter: YearPickerAdapter? = null
    /**
     * True from the moment loadCarData launches a background load until onBrandsReceived clears
     * it. This flag stops a second launch while a load is still pending.
     */
    var loadRequested = false
    /**
     * Both modes stay 0 until setup sets listMode to 1 and gridMode to 2. Each value is passed
     * once to an adapter's constructor, so a later change does not reach adapters that already
     * exist.
     */
    var listMode = 0
    var gridMode = 0
    /**
     * Set by fetchCarBrands and not cleared anywhere in this class, so one helper instance makes
     * that request at most once.
     */
    var brandsRequested = false
    /**
     * Posted to the main thread at the end of every applyColumnLayout call.
     */
    val refreshTask = TaskRunnable2(this, 6)

    // Whole-word matchers, keyed by the word
    val wordPatterns = LinkedHashMap<String, Matcher>()

    // Matchers for a word at the end of a text, keyed by the word
    val wordEndPatterns = LinkedHashMap<String, Matcher>()

    // Matchers for a brand name at the start of a text, keyed by the brand
    val brandPrefixPatterns = LinkedHashMap<String, Matcher>()
    /**
     * Set in setup and passed to each adapter and to TypefaceHelper. When it is above 1, setup
     * also enlarges the tab layout's height.
     */
    var scale = 1f

    /**
     * The fields below are shared by all helper instances, not kept per instance.
     */
    companion object {
        // Margin of the keypad rows in the one-column layout
        @JvmField
        var savedBottomMargin = 0

        // Guard flag for spinner selection made from code
        @JvmField
        var skipNextSelection = false

        /**
         * A scratch builder reused by many methods. Each user calls setLength(0) first and takes
         * toString() before the next user runs, so the builder itself must never be kept as a
         * value.
         */
        @JvmField
        val sharedBuilder = StringBuilder()

        /**
         * Enables the tab at [index] and selects it.
         * @param tabs The tab layout
         * @param index The tab index to enable
         */
        @JvmStatic
        fun enableTab(tabs: XTabLayout, index: Int) {
            (tabs.getChildAt(0) as ViewGroup).getChildAt(index).isEnabled = true
            // Enabling the tab view comes first because setup, resetTab and advanceTab can disable
            // tabs, and a disabled tab is not meant to be chosen by tapping. Selecting it then
            // hands control to whatever tab-selected listener is attached.
            tabs.getTabAt(index)?.select()
        }

        /**
         * Cuts the text of [numberField] at the first character that does not fit the template [numberInput].
         * @return true if nothing was cut.
         */
        @JvmStatic
        fun truncateCarNumber(numberField: TextView, prefixes: Array<String?>, numberInput: String, fullLength: Int): Boolean {
            // numberInput acts as a template and must be at least min(text length, fullLength)
            // characters long, because it is indexed at every checked position.
            val text = numberField.text
            val textLength = text.length
            // The scan stops at fullLength, so text longer than the template's full length is cut
            // down to fullLength even when every checked character fits.
            var result = minOf(textLength, fullLength)
            // Rules per position: a template digit needs a digit; a template character that starts
            // some non-empty prefix needs a text character that also starts a prefix; any other
            // template character needs a character that is neither a digit nor a prefix start.
            // Example: prefixes ["A","B"], template "A12", text "B1X". Position 0: A and B both
            // start prefixes, so it fits. Position 1: digit against digit fits. Position 2: digit
            // against X fails, result is 2, the text becomes "B1" and the method returns false.
            for (i in 0 until result) {
                val c1 = numberInput[i]
                val c2 = text[i]
                if (c1 !in '0'..'9') {
                    if (prefixes.any { !it.isNullOrEmpty() && it[0] == c1 }) {
                        // A prefix letter has to be matched by a prefix letter
                        if (prefixes.any { !it.isNullOrEmpty() && it[0] == c2 }) continue
                    } else if (c2 !in '0'..'9' && prefixes.none { !it.isNullOrEmpty() && it[0] == c2 }) {
                        // Any other character must be neither a digit nor a prefix letter
                        continue
                    }
                } else if (c2 in '0'..'9') {
                    continue
                }
                // result becomes the index of the first mismatch, which is the length of the text
                // that is kept.
                result = i
                break
            }
            if (result < textLength) {
                // An empty result clears the field. Otherwise the field gets the fitting head as a
                // String, and the caller learns through false that the text changed.
                numberField.setText(if (result <= 0) "" else text.subSequence(0, result).toString())
                return false
            }
            return true
        }

        /** Receives the loaded car brands; null requests them again. */
        @JvmStatic
        fun onBrandsReceived(picker: ActivityHelper, content: Array<CarBrand?>?) {
            // The flag is cleared before anything else, so the null branch and any later empty
            // cache can start a new load.
            picker.loadRequested = false
            // A null result asks for the brand data through fetchCarBrands. That call does nothing
            // if this helper has already asked or if groups are loaded.
            if (content == null) picker.fetchCarBrands()
            else {
                // Replace the cached brand list
                if (!App.groupsLoaded) {
                    // The cached list is replaced only while App.groupsLoaded is false, and null
                    // entries are dropped. An empty array therefore leaves the cache empty, and
                    // the brand tab keeps showing its loading page.
                    val brandsList = AppUtils.getCarBrands()
                    if (brandsList.isNotEmpty()) brandsList.clear()
                    if (content.isNotEmpty()) for (entry in content) if (entry != null) brandsList.add(entry)
                }
                // Refresh the brand or model tab if it is shown
                val views = picker.views
                if (views != null) {
                    val tabIndex = views.tabs.selectedTabPosition
                    // Only the brand and model tabs depend on the brand list. They are redrawn
                    // with select set to true, so the list scrolls back to the chosen item.
                    if (tabIndex == 0 || tabIndex == 1) picker.showTabContent(views, tabIndex, true)
                }
            }
        }

        /**
         * Rearranges the number keypad, the type spinner and the done buttons for the two-column layout.
         */
        @JvmStatic
        fun applyWideLayout(views: ActivityViews) {
            // The backspace key's bottom margin marks which layout is active. A positive margin
            // means one column, so this block runs only on the switch to two columns.
            // applyColumnLayout restores the one-column layout only when the margin is zero.
            val backspace = views.backspacePort
            (backspace.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
                if (layoutParams.bottomMargin > 0) {
                    // The first positive margin seen is kept in the companion, so every instance
                    // can restore it later. It is not overwritten afterwards.
                    if (savedBottomMargin == 0) savedBottomMargin = layoutParams.bottomMargin
                    layoutParams.bottomMargin = 0
                    // Weight 2 here against 1 in the one-column restore, and the letters row's
                    // weight 4 against 3, change how the keypad row divides its width.
                    layoutParams.weight = 2f
                    backspace.layoutParams = layoutParams
                    (views.backspaceSpacePort.layoutParams as? ViewGroup.MarginLayoutParams)?.let { islp -> islp.topMargin = 0; views.backspaceSpacePort.layoutParams = islp }
                    (views.backspaceContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let { islp -> islp.bottomMargin = 0; views.backspaceContainer.layoutParams = islp }
                    (views.ok.layoutParams as? ViewGroup.MarginLayoutParams)?.let { islp -> islp.topMargin = 0; views.ok.layoutParams = islp }
                    (views.letters.layoutParams as? LinearLayout.LayoutParams)?.let { llp -> if (llp.weight != 4f) { llp.weight = 4f; views.letters.layoutParams = llp } }

                    val lines = views.keyboardLines
                    // channel is the index of the last keyboard line. Every line except the first
                    // loses its top margin and every line except the last loses its bottom margin,
                    // so the lines sit flush against each other.
                    val channel = lines.size - 1
                    for (index in 0..channel) {
                        val line = lines[index]
                        (line.layoutParams as? ViewGroup.MarginLayoutParams)?.let { mlp ->
                            if (index > 0) mlp.topMargin = 0
                            if (index < channel) mlp.bottomMargin = 0
                            line.layoutParams = mlp
                        }
                    }
                    // Show the extra keys and hide the last keyboard line
                    for (gone in views.keysGone) setVisibilityIfChanged(View.VISIBLE, gone)
                    // In two columns the extra keys in keysGone take over from the last keyboard
                    // line. applyColumnLayout makes the reverse swap.
                    setVisibilityIfChanged(View.GONE, lines[channel])

                    // Update the keypad for the selected number type
                    val spinner = views.type
                    val item = spinner.selectedItem as? PlateKind
                    if (item != null && views.keyboard.visibility == View.VISIBLE) {
                        // The keypad is rebuilt only while it is visible. A type that reaches this
                        // call must have non-null letters and hint, because both are forced with
                        // !!.
                        CarFormBinder.updateKeypad(views.keys, views.keysGone, views.keysLand, backspace, views.numberText, item, item.letters!!, item.hint!!)
                    }
                    // Move the type spinner next to the number
                    val typeContainer = views.typeContainer
                    // A view can have only one parent, so the spinner is removed from
                    // typeContainer before it is added to numberContainer0. applyColumnLayout
                    // moves it back to index 0 of typeContainer.
                    typeContainer.removeView(spinner)
                    val numberContainer0 = views.numberContainer0
                    numberContainer0.addView(spinner)
                    // Compensate for padding
                    views.numberContainer.setPadding(0, 0, typeContainer.paddingLeft, 0)
                    (spinner.layoutParams as? LinearLayout.LayoutParams)?.also {
                        // Width 0 with weight 1 makes the spinner share the row with the number
                        // field by weight instead of taking its own measured width.
                        it.weight = 1f
                        it.width = 0
                        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        spinner.layoutParams = it
                    }
                    // Use the horizontal done buttons if any of them is visible
                    var isDone = false
                    // Gravity switches to left-aligned only when a visible child is found. If the
                    // vertical done container is already hidden, the horizontal one is hidden as
                    // well.
                    var gravity = Gravity.CENTER
                    val doneContainer = views.doneContainer0
                    val doneContainerHorizontal = views.doneContainerHorizontal
                    if (doneContainer.visibility == View.VISIBLE) {
                        for (i in 0 until doneContainerHorizontal.childCount) {
                            val child = doneContainerHorizontal.getChildAt(i)
                            if (child != null && child.visibility == View.VISIBLE) {
                                isDone = true
                                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                            }
                        }
                        // The vertical done container is hidden after its state has been read. The
                        // horizontal container takes its place only if it has a visible button.
                        setVisibilityIfChanged(View.GONE, doneContainer)
                    }
                    setVisibilityIfChanged(if (isDone) View.VISIBLE else View.GONE, doneContainerHorizontal)
                    val commentContainer = views.commentContainer
                    // Padding is copied only while the left padding is still zero, so calling this
                    // again does not change it.
                    if (commentContainer.paddingLeft == 0) commentContainer.setPadding(numberContainer0.paddingLeft, commentContainer.paddingTop, 0, commentContainer.paddingBottom)
                    commentContainer.setGravity(gravity)
                }
            }
        }

        /** Sets [sequence] without whitespace as the number tab text, tagged with the type code of [item] if it has one. */
        @JvmStatic
        fun applyNumberTab(views: ActivityViews, tab: XTabLayout.Tab, item: PlateKind?, sequence: CharSequence) {
            // The shared whitespace matcher is reset to this sequence before use, because it keeps
            // whatever input it was given last.
            val matcher = DeviceConstants.WHITESPACE_MATCHER
            matcher.reset(sequence)
            val numbers = matcher.replaceAll("")
            // Example: sequence "A 123 BC" with codes ["77", ...] gives the tab text "A123BC" and
            // the tag "77_A123BC". saveState and isTabValid read the first two characters of the
            // tag as the code and expect '_' at index 2.
            val flags = item?.codes
            if (flags != null) {
                sharedBuilder.setLength(0)
                CarFormBinder.setTabTextAndTag(tab, numbers, sharedBuilder.append(flags[0]).append('_').append(numbers).toString())
            } else {
                CarFormBinder.setTabText(tab, numbers)
            }
            // The views object is posted to run on the main thread after the tab text has changed.
            MainThread.runOnMain(views)
        }
    }

    /* ---------------------------------------------------------------------- */
    /* Tab content loading                                                    */
    /* ---------------------------------------------------------------------- */

    /**
     * Populates the list or grid for the given tab position.
     * Called from tab-selected listener and initial setup.
     */
    fun showTabContent(views: ActivityViews, position: Int, select: Boolean) {
        // Each branch shows its page, attaches the tab's adapter and, when select is true and
        // there are items, scrolls to the value stored in that tab's tag and focuses the list or
        // grid.
        when (position) {
            0 -> { // car brands
                host.hideKeyboard()
                val brands = AppUtils.getCarBrands()
                val list = views.list
                // With an empty brand cache the branch shows page 1, starts the background load
                // and returns. onBrandsReceived later redraws this tab.
                if (brands.isEmpty()) {
                    views.showPage(1)
                    loadCarData()
                    views.updateControls()
                    return
                }
                // Even when cached brands exist, fetchCarBrands asks once per helper for the brand
                // data, unless groups are loaded.
                fetchCarBrands()
                views.showPage(2)
                var adapter = brandAdapter
                val tab = views.tabs.getTabAt(position)
                if (adapter == null) {
                    // Tab 0 must exist, because the adapter is built with it through !!. An empty
                    // CarBrand is passed as the adapter's last argument.
                    adapter = BrandListAdapter(host, tab!!, listMode, brands, scale, CarBrand())
                    brandAdapter = adapter
                    adapter.container = views.container2
                    adapter.itemViews = views.commentAndDoneViews
                } else {
                    adapter.updateHeader(false)
                }
                // An adapter that is already attached only gets a data-changed notice. Otherwise
                // it is attached, which makes the list read it from scratch.
                if (list.adapter == adapter) adapter.notifyDataSetChanged()
                else list.adapter = adapter
                if (select && adapter.count > 0) {
                    // Scroll to the selected brand or to the top
                    val tag = tab?.tag
                    val pos = if (tag is String) adapter.positionOf(tag) else 0
                    // A position of zero or below, including a tag that is not a String, scrolls
                    // the list to the top.
                    list.setSelectionFromTop(if (pos <= 0) 0 else pos, 0)
                    FocusHelper.requestFocus(list)
                }
                views.updateControls()
            }

            1 -> { // car models
                val tabs = views.tabs
                // The model list needs a brand name in tab 0's tag. A free-text tag, which starts
                // with the checkmark, matches no brand name, so it ends in the fallback at the
                // bottom of this branch.
                val selectedBrand = tabs.getTabAt(0)?.tag as? String
                if (selectedBrand != null && selectedBrand.isNotEmpty()) {
                    val brands = AppUtils.getCarBrands()
                    val size = brands.size
                    // An empty cache cannot resolve the brand. The branch shows the loading page
                    // and starts the load. The keyboard is hidden only when no dialog is showing,
                    // so the suggestion dialog keeps its input state.
                    if (size <= 0) {
                        val dialog = host.currentDialog
                        if (dialog == null || !dialog.isShowing) host.hideKeyboard()
                        views.showPage(1)
                        loadCarData()
                        views.updateControls()
                        return
                    }
                    for (i in 0 until size) {
                        val entry = brands[i]
                        // A linear scan by exact name. The first brand with that name supplies the
                        // models.
                        if (selectedBrand == entry.name) {
                            val dialog = host.currentDialog
                            if (dialog == null || !dialog.isShowing) host.hideKeyboard()
                            fetchCarBrands()
                            views.showPage(2)
                            val tab = views.tabs.getTabAt(position)
                            // A brand without models shows an empty list rather than failing.
                            val models = entry.models ?: CarModel.EMPTY_ARRAY
                            var adapter = modelAdapter
                            if (adapter == null) {
                                val items = ArrayList<CarModel>()
                                items.addAll(models)
                                // The adapter gets the models array together with a separate
                                // ArrayList copy of it, which later refills update in place.
                                adapter = TabSelectionTask(host, tab!!, listMode, models, items, scale)
                                modelAdapter = adapter
                                adapter.container = views.container2
                                adapter.itemViews = views.commentAndDoneViews
                            } else {
                                var changed = true
                                // The comparison is by identity. The list is refilled only when a
                                // different array instance arrives, for example after
                                // onBrandsReceived has replaced the cached brands. updateHeader
                                // learns whether that happened.
                                if (models !== adapter.items) {
                                    val tabList = adapter.tabList
                                    tabList.clear()
                                    tabList.addAll(models)
                                    adapter.items = models
                                } else {
                                    changed = false
                                }
                                adapter.updateHeader(changed)
                            }
                            val list = views.list
                            if (list.adapter != adapter) list.adapter = adapter
                            if (select && adapter.count > 0) {
                                val tag = tab?.tag
                                val pos = if (tag is String) adapter.positionOf(tag) else 0
                                list.setSelectionFromTop(if (pos <= 0) 0 else pos, 0)
                                FocusHelper.requestFocus(list)
                            }
                            views.updateControls()
                            return
                        }
                    }
                }
                // No brand with this name is selected: go back to the brand tab
                enableTab(tabs, 0)
                return
            }

            2 -> { // colors
                host.hideKeyboard()
                val list = views.list
                views.showPage(2)
                val tab = views.tabs.getTabAt(position)
                var adapter = colorAdapter
                if (adapter == null) {
                    // The color names are built once and cached in AppUtils.carColorNames, so
                    // later adapters reuse the same array.
                    var colors = AppUtils.carColorNames
                    // The array is built only when the AppUtils cache is empty, so every later
                    // adapter reuses the same instance.
                    if (colors == null) {
                        colors = arrayOf(
                            "Бежевый",
                            "Белый",
                            "Голубой",
                            "Жёлтый",
                            "Зелёный",
                            "Золотистый",
                            "Коричневый",
                            "Красный",
                            "Оранжевый",
                            "Розовый",
                            "Светло-красный",
                            "Светло-серый",
                            "Светло-синий",
                            "Серебристый",
                            "Серый",
                            "Синий",
                            "Тёмно-красный",
                            "Тёмно-серый",
                            "Тёмно-синий",
                            "Фиолетовый",
                            "Чёрный"
                        )
                        AppUtils.carColorNames = colors
                    }
                    // Tab 2 must exist, because it is forced with !! when the adapter is created.
                    adapter = TabTitleAdapter(host, tab!!, listMode, colors, scale)
                    adapter.container = views.container2
                    adapter.itemViews = views.commentAndDoneViews
                    colorAdapter = adapter
                }
                if (list.adapter == adapter) adapter.notifyDataSetChanged()
                else list.adapter = adapter
                if (select && adapter.count > 0) {
                    // getPosition receives null when the tag is missing or is not a String. Any
                    // result of zero or below scrolls to the top.
                    val pos = adapter.getPosition(tab?.tag as? String)
                    list.setSelectionFromTop(if (pos <= 0) 0 else pos, 0)
                    FocusHelper.requestFocus(list)
                }
            }

            3 -> { // years
                host.hideKeyboard()
                // Years use page 3 and the grid, with gridMode, instead of the list used by the
                // other choice tabs.
                views.showPage(3)
                val tab = views.tabs.getTabAt(position)
                var adapter = yearAdapter
                if (adapter == null) {
                    adapter = YearPickerAdapter(host, tab!!, gridMode, scale)
                    adapter.container = views.container2
                    adapter.itemViews = views.commentAndDoneViews
                    yearAdapter = adapter
                }
                val grid = views.grid
                if (grid.adapter == adapter) adapter.notifyDataSetChanged()
                else grid.adapter = adapter
                if (select && adapter.yearCount > 0) {
                    val tag = tab?.tag
                    if (tag is String) {
                        val pos = adapter.parsePosition(tag)
                        // The selection is applied at once and again through a posted
                        // DeferredAction2 only when the position is beyond the first grid row. A
                        // position in the first row simply selects index 0.
                        if (pos >= grid.numColumns) {
                            grid.setSelection(pos)
                            MainThread.runOnMain(DeferredAction2(this, grid, pos, 1))
                        } else grid.setSelection(0)
                    } else grid.setSelection(0)
                    FocusHelper.requestFocus(grid)
                }
            }

            else -> { // number
                // Page 0 holds the number entry. Which field gets focus depends on whether the
                // number is typed with the system keyboard (number) or the keypad (numberText).
                views.showPage(0)
                val number = views.number
                if (number.visibility == View.VISIBLE) {
                    number.requestFocus()
                    val adapter = spinnerAdapter
                    if (adapter != null) {
                        val selectedPosition = views.type.selectedItemPosition
                        if (selectedPosition >= 0 && selectedPosition < adapter.count) {
                            val item = adapter.getItem(selectedPosition)
                            if (item != null) {
                                // Show the keyboard while the number is incomplete
                                val matcher = item.matcher
                                // The soft keyboard appears only when the selected type has a
                                // matcher and the current text does not fully match it. A complete
                                // number leaves the keyboard closed.
                                if (matcher != null && !matcher.reset(number.text).matches()) host.showSoftInput(number)
                            }
                        }
                    }
                } else {
                    // Keypad mode: the system keyboard is hidden and numberText gets focus if it
                    // is shown.
                    host.hideKeyboard()
                    val numberText = views.numberText
                    if (numberText.visibility == View.VISIBLE) numberText.requestFocus()
                }
            }
        }
        // Reached by the color, year and number branches, and by the brand branch after its own
        // updateControls call. The early returns in the brand and model branches skip it.
        views.updateControls()
    }

    /** Loads car brands in the background once. */
    fun loadCarData() {
        // The flag stops a second launch until onBrandsReceived clears it. The coroutine runs on
        // the IO dispatcher within the host's lifecycleScope, so it is cancelled when the host's
        // lifecycle ends.
        if (!loadRequested) {
            loadRequested = true
            host.lifecycleScope.launch(Dispatchers.IO) { loadCarBrands(this@ActivityHelper) }
        }
    }

    /** Makes sure car brands are present while the brand or model tab is selected. */
    fun refreshCurrentTab() {
        // Called from run. It works only while the brand or model tab is selected: an empty cache
        // starts a load, otherwise the one-time brand request is made.
        val views = this.views
        if (views != null) {
            val tabIndex = views.tabs.selectedTabPosition
            if (tabIndex == 0 || tabIndex == 1) {
                if (AppUtils.getCarBrands().isEmpty()) loadCarData()
                else fetchCarBrands()
            }
        }
    }

    /* ---------------------------------------------------------------------- */
    /* Column layout                                                          */
    /* ---------------------------------------------------------------------- */

    fun applyColumnLayout() {
        // Switches between the two-column and one-column arrangements based on the host's
        // landscape mode, then relays out the tabs. Without views, only refreshTask is posted.
        val views = this.views
        if (views != null) {
            val wideLayout = host.isLandscapeMode()
            val grid = views.grid
            if (wideLayout) {
                // The year grid uses two columns in the wide layout and one column otherwise.
                grid.numColumns = 2
                applyWideLayout(views)
            } else { // Restore the one-column arrangement
                grid.numColumns = 1
                val backspace = views.backspacePort
                (backspace.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
                    if (layoutParams.bottomMargin == 0) {
                        // If applyWideLayout has never run in this process, savedBottomMargin is
                        // still 0, and the restore keeps all margins at zero.
                        val margin = savedBottomMargin
                        layoutParams.bottomMargin = margin
                        layoutParams.weight = 1f
                        backspace.layoutParams = layoutParams
                        (views.backspaceSpacePort.layoutParams as? ViewGroup.MarginLayoutParams)?.let { islp -> islp.topMargin = margin; views.backspaceSpacePort.layoutParams = islp }
                        (views.backspaceContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params -> params.bottomMargin = margin; views.backspaceContainer.layoutParams = params }
                        (views.ok.layoutParams as? ViewGroup.MarginLayoutParams)?.let { islp -> islp.topMargin = margin; views.ok.layoutParams = islp }
                        (views.letters.layoutParams as? LinearLayout.LayoutParams)?.let { llp -> if (llp.weight != 3f) { llp.weight = 3f; views.letters.layoutParams = llp } }

                        val lines = views.keyboardLines
                        val channel = lines.size - 1
                        for (index in 0..channel) {
                            val line = lines[index]
                            (line.layoutParams as? ViewGroup.MarginLayoutParams)?.let { mlp ->
                                if (index > 0) mlp.topMargin = margin
                                if (index < channel) mlp.bottomMargin = margin
                                line.layoutParams = mlp
                            }
                        }
                        // The reverse of the wide layout: the extra keys are hidden and the last
                        // keyboard line is shown again.
                        for (gone in views.keysGone) setVisibilityIfChanged(View.GONE, gone)
                        setVisibilityIfChanged(View.VISIBLE, lines[channel])

                        val spinner = views.type
                        val item = spinner.selectedItem as? PlateKind
                        if (views.keyboard.visibility == View.VISIBLE && item != null) {
                            // The keypad is rebuilt for the current type only while it is visible.
                            // Both letters and hint must be non-null, because they are forced with
                            // !!.
                            CarFormBinder.updateKeypad(views.keys, views.keysGone, views.keysLand, backspace, views.numberText, item, item.letters!!, item.hint!!)
                        }

                        // Move the type spinner back above the number
                        views.numberContainer0.removeView(spinner)
                        // The spinner is reinserted at index 0, so it again sits before the other
                        // children of typeContainer.
                        views.typeContainer.addView(spinner, 0)
                        // Restore padding
                        views.numberContainer.setPadding(0, 0, 0, 0)
                        // Full width replaces the zero width and weight used in the two-column
                        // row. The weight itself is left as it is.
                        spinner.layoutParams?.also {
                            it.width = ViewGroup.LayoutParams.MATCH_PARENT
                            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            spinner.layoutParams = it
                        }
                        // Show the vertical done buttons and reset alignment
                        setVisibilityIfChanged(View.VISIBLE, views.doneContainer0)
                        setVisibilityIfChanged(View.GONE, views.doneContainerHorizontal)
                        val commentContainer = views.commentContainer
                        if (commentContainer.paddingLeft != 0) commentContainer.setPadding(0, commentContainer.paddingTop, 0, commentContainer.paddingBottom)
                        commentContainer.setGravity(Gravity.CENTER)
                    }
                }
            }
            // Each tab's custom view is asked to lay out again, because the tab strip's width can
            // change with the column layout.
            views.updateControls()
            val tabs = views.tabs
            var index = tabs.tabCount - 1
            while (index >= 0) {
                tabs.getTabAt(index)?.customView?.requestLayout()
                index--
            }
            // The views object is posted now and again 500 ms later, so it runs once more after
            // the new layout has settled.
            MainThread.runOnMain(views)
            MainThread.runOnMainDelayed(views, 500L)
        }
        // Posted even when views is null.
        MainThread.runOnMain(refreshTask)
    }

    /**
     * Sets up the activity: adapters, listeners, restores state.
     */
    fun setup(
        savedInstanceState: Bundle?,
        arguments: Bundle?,
        countryData: String?,
        root: ViewGroup,
        scale: Float
    ) {
        // scale and the list modes must be set before any adapter is created, because adapters
        // copy them when they are constructed.
        this.scale = scale
        listMode = 1
        gridMode = 2
        // All child views are looked up through ActivityViews, built here from the root with the
        // same scale.
        val views = ActivityViews(root, scale)
        val keyboard = views.keyboard
        val scroll = views.scroll
        scroll.setIndicator(views.shadow)
        val shadow2 = views.shadow2
        val list = views.list
        list.setIndicator(shadow2)
        // One ItemActionListener instance serves both the list and the grid.
        val itemListener = ItemActionListener(0, this, views)
        list.setOnItemClickListener(itemListener)
        val grid = views.grid
        // Divider styling applies only to a DividedGridView. Any failure while styling is recorded
        // and setup carries on.
        if (grid is DividedGridView) {
            grid.setIndicator(shadow2)
            try {
                val res = host.resources
                val theme = host.theme
                // The dark divider color is chosen when the host's buildStoreSourceIds flag is
                // set.
                val dividerColor = res.getColorCompat(if (host.buildStoreSourceIds) ColorRes.divider_opaque_dark else ColorRes.divider_opaque, theme)
                grid.setColsDividerColor(dividerColor)
                grid.setRowsDividerColor(dividerColor)
                // 16 dp is converted to pixels for the current display. For example, at density 2
                // the rows' dividers start at 32 px.
                grid.rowDividerStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, res.displayMetrics).toInt()
                host.resources.getDimensionPixelSize(Dimens.list_divider).also {
                    grid.horizontalSpacing = it
                    grid.verticalSpacing = it
                }
            } catch (e: Throwable) {
                AppUtils.recordException(e)
            }
        }
        grid.setOnItemClickListener(itemListener)
        views.setComment.setOnClickListener(DialogClickHandler2(4, this, views))
        // Methods called later read this.views, so it must be assigned before anything can trigger
        // them.
        this.views = views
        host.setHeaderTitle(StringIds.YourCar)
        // -- Spinner (number type selector) --
        val spinner = views.type
        spinner.host = host
        // The first onItemSelected is ignored, so the spinner's initial selection does not clear
        // the number that setup restores below.
        skipNextSelection = true // skip the initial onItemSelected
        val brands = PlateKindList.all()
        val adapter = CarNumberAdapter(this, host, brands, countryData, scale)
        spinnerAdapter = adapter
        spinner.adapter = adapter
        val numberText = views.numberText
        val keys = views.keys
        val keysGone = views.keysGone
        val keysLand = views.keysLand
        val backspace = views.backspacePort
        val save = views.save
        val tab = views.tabs
        // Tab 4 must exist, because it is forced with !!. The host must implement
        // ProgressListener, or the cast on the next line throws.
        val tabNumber = tab.getTabAt(4)!!
        val progressListener = host as ProgressListener

        // A single keypad listener serves every key in keys and keysGone.
        val keypadListener = KeypadClickListener(this, progressListener, views, tab, tabNumber, spinner, numberText, keys, keysGone, keysLand, backspace)
        for (k in keys) { k.setOnClickListener(keypadListener) }
        for (k in keysGone) { k.setOnClickListener(keypadListener) }

        val number = views.number
        // -- Restore tab values from saved state or arguments --
        val carBrand: String?
        val carModel: String?
        val carComment: String?
        val carColor: String?
        val carYear: String?
        val carPlateStr: String?
        val carPlateCityPrefix: String?
        val tag: Int
        // Saved state wins over arguments. Both use the same keys that saveState writes. Without
        // either source, everything starts empty and the tag is 0.
        if (savedInstanceState != null) {
            carBrand = savedInstanceState.getString("car_brand", null)
            carModel = savedInstanceState.getString("car_model", null)
            carComment = savedInstanceState.getString("comment", null)
            carColor = savedInstanceState.getString("car_color", null)
            carYear = savedInstanceState.getString("car_year", null)
            carPlateStr = savedInstanceState.getString("car_number", null)
            carPlateCityPrefix = savedInstanceState.getString("car_number_type", null)
            tag = savedInstanceState.getInt("tag", 0)
        } else if (arguments != null) {
            carBrand = arguments.getString("car_brand", null)
            carModel = arguments.getString("car_model", null)
            carComment = arguments.getString("comment", null)
            carColor = arguments.getString("car_color", null)
            carYear = arguments.getString("car_year", null)
            carPlateStr = arguments.getString("car_number", null)
            carPlateCityPrefix = arguments.getString("car_number_type", null)
            tag = arguments.getInt("tag", 0)
        } else {
            carBrand = null
            carModel = null
            carComment = null
            carColor = null
            carYear = null
            carPlateStr = null
            carPlateCityPrefix = null
            tag = 0
        }
        var plate = carPlateStr
        var hasNumber = false
        // An empty saved number is treated the same as no number.
        if (plate != null) {
            if (plate.isNotEmpty()) hasNumber = true
            else plate = null
        }

        // spinnerIndex is the adapter's last position. The code search below covers positions 1 up
        // to spinnerIndex - 1, so it skips the first and the last entry.
        val spinnerIndex = adapter.count - 1
        var selected: PlateKind?
        var spinnerSelection: Int
        if (carPlateCityPrefix != null && carPlateCityPrefix.isNotEmpty()) {
            selected = null
            spinnerSelection = 1
            // Look for the number type owning the saved type code
            while (spinnerSelection < spinnerIndex) {
                val item = adapter.getItem(spinnerSelection)
                val codes = item?.codes
                // A type matches when the saved code is an element of its codes.
                if (codes != null && codes.indexOf(carPlateCityPrefix) >= 0) {
                    selected = item
                    break
                }
                spinnerSelection++
            }
            if (selected == null) {
                // With an unknown code, position 0 is used. If a number exists, the last entry of
                // PlateKindList.all() is used, at its display position.
                spinnerSelection = 0
                if (hasNumber) {
                    selected = PlateKindList.all()[spinnerIndex]
                    spinnerSelection = adapter.getDisplayPosition(selected)
                }
            }
        } else {
            // Without a saved code, a saved number falls back to the first type. With no number,
            // the type is left null and resolved after the pre-fill step.
            selected = if (hasNumber) adapter.getItem(0) else null
            spinnerSelection = 0
        }

        // -- Pre-fill number if provided --
        if (hasNumber && selected != null) {
            if (plate != null && plate.isNotEmpty()) {
                val matcher = DeviceConstants.WHITESPACE_MATCHER
                matcher.reset(plate)
                plate = matcher.replaceAll("")
                val length = plate.length
                if (length > 0) {
                    val patterns = selected.patterns
                    if (patterns != null) {
                        // Keep the longest leading part that fits the number type
                        var maxEnd = 0
                        var bestMatcher: Matcher? = null
                        for (m in patterns) {
                            if (m != null) {
                                m.reset(plate)
                                if (m.find()) {
                                    val end = m.end(0)
                                    if (end > maxEnd) {
                                        bestMatcher = m
                                        maxEnd = end
                                    }
                                }
                            }
                        }
                        // When no pattern matches, the number is dropped. If the fallback last
                        // type had been chosen, the spinner returns to type 0. When the type has
                        // no patterns, the plate is kept as it is.
                        if (bestMatcher == null) {
                            if (spinnerSelection == spinnerIndex) {
                                selected = adapter.getItem(0)
                                spinnerSelection = 0
                            }
                            hasNumber = false
                            plate = null
                        } else if (maxEnd < length) {
                            plate = bestMatcher.group(0)
                        }
                    }
                } else {
                    if (spinnerSelection == spinnerIndex) {
                        selected = adapter.getItem(0)
                        spinnerSelection = 0
                    }
                    hasNumber = false
                    plate = null
                }
            } else {
                // A number that was expected but turned out empty is discarded the same way as an
                // unmatched one.
                if (spinnerSelection == spinnerIndex) {
                    selected = adapter.getItem(0)
                    spinnerSelection = 0
                }
                hasNumber = false
                plate = null
            }
        }
        // Selecting a non-zero position from code would cause an onItemSelected that clears the
        // number, so the skip flag is set again first.
        if (spinnerSelection > 0) {
            skipNextSelection = true
            spinner.setSelection(spinnerSelection)
        }
        // With no number, the type at the spinner's position is used. It must be non-null, because
        // it is forced with !! in the next call.
        if (selected == null) selected = adapter.getItem(spinnerSelection)
        val result = CarFormBinder.fillInputField(
            selected!!,
            number,
            numberText,
            keyboard,
            plate,
            save,
            keys,
            keysGone,
            keysLand,
            backspace
        )
        // The soft keyboard is shown only when fillInputField returns true.
        if (result) host.showSoftInput(number)

        // ── Tab initial state restore ─────────────────────────────────
        val tabStrip = tab.getChildAt(0) as ViewGroup
        // Only scales above 1 change the tab height, rounded to the nearest pixel. For example, 48
        // × 1.25 + 0.5 = 60.5 gives 60.
        if (scale > 1f) {
            tab.layoutParams?.also {
                it.height = (it.height * scale + 0.5f).toInt()
                tab.layoutParams = it
            }
        }
        val hasMake: Boolean
        val hasComment: Boolean
        // A brand takes precedence over a comment. The comment is used as free text in tab 0 only
        // when there is no brand, and then the model tab view is hidden.
        if (carBrand != null && carBrand.isNotEmpty()) {
            hasComment = false
            hasMake = true
        } else if (carComment != null && carComment.isNotEmpty()) {
            // A free-text car has no model tab
            setVisibilityIfChanged(View.GONE, (tab.getChildAt(0) as ViewGroup).getChildAt(1))
            hasMake = false
            hasComment = true
        } else {
            hasMake = false
            hasComment = false
        }

        // Tabs after the first empty tab are disabled
        var tagged = false
        val tabCount = tab.tabCount
        for (index in 0 until tabCount) {
            val tabChild = tab.getTabAt(index)!!
            // Each tab's custom view is scaled before its text is set.
            TypefaceHelper.scaleView(tabChild.customView, scale)
            when (index) {
                0 -> {
                    if (hasComment) {
                        sharedBuilder.setLength(0)
                        // Free text is shown plain, while its tag carries the checkmark prefix.
                        // saveState uses that prefix to store the value under "comment".
                        val text = sharedBuilder.append('\u2714').append(carComment)
                        CarFormBinder.setTabTextAndTag(tabChild, carComment!!, text.toString())
                        continue
                    }
                    if (hasMake) {
                        CarFormBinder.setTabText(tabChild, carBrand!!)
                        continue
                    }
                    // With neither brand nor comment, tab 0 is the first empty tab. Tab 1 then
                    // falls through to being disabled.
                    tagged = true
                }
                1 -> {
                    // With a brand, the model tab shows the saved model, or else the comment as
                    // free text. If neither exists, it becomes the first empty tab when no earlier
                    // tab was empty.
                    if (hasMake) {
                        if (carModel != null && carModel.isNotEmpty()) {
                            CarFormBinder.setTabText(tabChild, carModel)
                            continue
                        }
                        if (carComment != null && carComment.isNotEmpty()) {
                            sharedBuilder.setLength(0)
                            CarFormBinder.setTabTextAndTag(tabChild, carComment, sharedBuilder.append('\u2714').append(carComment).toString())
                            continue
                        }
                        if (!tagged) {
                            tagged = true
                            continue
                        }
                    }
                    // Also reached when there is no brand: the model tab is disabled if an earlier
                    // tab was empty.
                    if (tagged) tabStrip.getChildAt(index).isEnabled = false
                }
                2 -> {
                    if (carColor != null && carColor.isNotEmpty()) CarFormBinder.setTabText(tabChild, carColor)
                    else if (tagged) tabStrip.getChildAt(index).isEnabled = false
                    else tagged = true
                }
                3 -> {
                    if (carYear != null && carYear.isNotEmpty()) CarFormBinder.setTabText(tabChild, carYear)
                    else if (tagged) tabStrip.getChildAt(index).isEnabled = false
                    else tagged = true
                }
                4 -> {
                    if (hasNumber) {
                        // With a saved type code, the tag becomes "code_plate", the form that
                        // saveState and isTabValid split at index 2. Without a code, only the text
                        // is set.
                        if (carPlateCityPrefix == null) CarFormBinder.setTabText(tabChild, plate!!)
                        else {
                            sharedBuilder.setLength(0)
                            val text = sharedBuilder.append(carPlateCityPrefix).append('_').append(plate)
                            CarFormBinder.setTabTextAndTag(tabChild, plate!!, text.toString())
                        }
                    } else if (tagged) tabStrip.getChildAt(index).isEnabled = false
                    else tagged = true
                }
                else -> if (tagged) tabStrip.getChildAt(index).isEnabled = false
            }
        }

        // ── Listeners ──────────────────────────────────────────────────
        spinner.setOnTouchListener(TapDismissListener(host))
        spinner.onItemSelectedListener = this
        // numberText takes touches and keys from this helper, so it is driven only by the
        // on-screen keypad.
        numberText.setOnTouchListener(this)
        numberText.setOnKeyListener(this)
        // Typed input in the system-keyboard field goes through PlateNumberWatcher, which is given
        // the tabs, the number tab and the spinner.
        number.addTextChangedListener(PlateNumberWatcher(this, progressListener, views, views.container1, tab, tabNumber, spinner, number))
        // One TaskClickListener handles the number field's keys and editor actions and the save,
        // ok and both done buttons.
        val taskListener = TaskClickListener(this, views)
        number.setOnKeyListener(taskListener)
        number.setOnEditorActionListener(taskListener)
        backspace.setOnClickListener(DialPadClickListener(this, progressListener, views, tab, tabNumber, spinner, numberText, keys, keysGone, keysLand))
        numberText.addTextChangedListener(CharCounterWatcher(this, numberText))
        save.setOnClickListener(taskListener)
        views.ok.setOnClickListener(taskListener)
        views.done.setOnClickListener(taskListener)
        views.doneHorizontal.setOnClickListener(taskListener)
        val tabListener = TabClickListener(this, views)
        views.next.setOnClickListener(tabListener)
        views.nextHorizontal.setOnClickListener(tabListener)

        // The wide layout is applied only after the number and keypad state has been filled,
        // because it rebuilds the keypad for the selected type.
        if (host.isLandscapeMode()) {
            grid.numColumns = 2
            applyWideLayout(views)
        }

        scroll.viewTreeObserver.addOnGlobalLayoutListener(TabScrollListener(scroll, tab, keyboard))

        // Match the spinner's height to the number field
        number.measure(0, 0)
        val measuredHeight = number.measuredHeight
        if (measuredHeight > 0) spinner.minimumHeight = measuredHeight

        // ── Restore active tab ──────────────
        var active = tag
        // A saved tab index that is out of range or points to a disabled tab is replaced by
        // views.findActiveTab().
        if (active < 0 || active >= tabStrip.childCount || !tabStrip.getChildAt(active).isEnabled) active = views.findActiveTab()
        // The listener is added before the start tab is selected, so the selection below reaches
        // it.
        tab.addOnTabSelectedListener(TabSelectionListener(this, views))
        // Position 0, or any index outside the range, is drawn directly through showTabContent
        // instead of through enableTab.
        if (active > 0 && active < tab.tabCount) {
            enableTab(tab, active)
            // For tabs after the model tab, the views object is posted now and again after 500 ms.
            if (active > 1) {
                MainThread.runOnMain(views)
                MainThread.runOnMainDelayed(views, 500L)
            }
        } else showTabContent(views, 0, true)
    }

    /**
     * Finishes when the selected tab and every other visible tab are valid.
     */
    fun finishIfComplete(views: ActivityViews) {
        // Nothing happens when the selected tab has no tag, and no error dialog is shown in that
        // case.
        val tabs = views.tabs
        val current = tabs.selectedTabPosition
        val tab = tabs.getTabAt(current)
        if (tab != null) {
            val tag = tab.tag
            if (tag != null && isTabValid(current, tab, tag)) {
                val tabLayout = tabs.getChildAt(0) as ViewGroup
                var next = 0
                // Every other visible tab is checked in order. The first invalid tab shows its
                // error dialog through isTabValid and stops the loop. A model tab hidden for
                // free-text brands is skipped.
                while (next < tabs.tabCount) {
                    if (next != current && tabLayout.getChildAt(next).visibility == View.VISIBLE) {
                        val nextTab = tabs.getTabAt(next)
                        if (nextTab != null && !isTabValid(next, nextTab, nextTab.tag)) return
                    }
                    next++
                }
                (host as ProgressListener).onDone()
            }
        }
    }

    fun saveState(outState: Bundle) {
        val views = this.views ?: return
        val tabs = views.tabs
        // The selected index is stored under "tag", which setup reads back as the start tab.
        outState.putInt("tag", tabs.selectedTabPosition)
        val count = tabs.tabCount
        for (i in 0 until count) {
            // Tabs whose tag is missing or is not a String are not saved.
            var tag = tabs.getTabAt(i)?.tag as? String ?: continue
            // "comment" is the default key, so free text in tab 0 or tab 1 is stored under it
            // without the checkmark. When both hold free text, tab 1's value is written last.
            var key = "comment"
            when (i) {
                0 -> {
                    // A checkmark marks free text kept as comment
                    if (tag.length > 1 && tag[0] == '\u2714') tag = tag.substring(1)
                    else key = "car_brand"
                }
                1 -> {
                    // A hidden model tab, which belongs to a free-text brand, is not saved.
                    if ((tabs.getChildAt(0) as ViewGroup).getChildAt(1).visibility != View.VISIBLE) continue
                    if (tag.length > 1 && tag[0] == '\u2714') tag = tag.substring(1)
                    else key = "car_model"
                }
                2 -> key = "car_color"
                3 -> key = "car_year"
                4 -> {
                    // The tag is "<type>_<number>" when a number type is set
                    if (tag.length > 3 && tag[2] == '_') {
                        outState.putString("car_number_type", tag.substring(0, 2))
                        tag = tag.substring(3)
                    }
                    key = "car_number"
                }
                else -> continue
            }
            outState.putString(key, tag)
        }
    }

    /**
     * Handles the brand or model typed into [text] for tab [index]: selects an exact match,
     * offers suggestions in a dialog or keeps the text as it is.
     */
    @JvmName("suggestFromInput")
    fun onEditorActionSearch(views: ActivityViews, text: EditText, index: Int) {
        // Called when the user submits text typed for a tab. It reads tab 0's tag as the chosen
        // brand when the user is editing another tab.
        val tabs = views.tabs
        val isBrand = index == 0
        val brandTag = tabs.getTabAt(0)?.tag as? String
        val host = this.host
        // Model input is handled only after a brand has been chosen. For any other tab without a
        // brand, only finishInput and scheduleUpdate run.
        if (isBrand || brandTag != null) {
            host.hideSoftInput(text)
            // TapDismissListener is posted now and again 500 ms later.
            val dismiss = TapDismissListener(host)
            MainThread.runOnMain(dismiss)
            MainThread.runOnMainDelayed(dismiss, 500L)
            var input = TextFormat.trimmed(text.text)
            val tab = tabs.getTabAt(index)
            val length = input.length
            val firstWord = CarFormBinder.firstWordMatcher.value
            // Matching starts only when the trimmed input has at least two characters and
            // firstWordMatcher finds a word. Group 1 of that match is the first word.
            if (length >= 2 && firstWord.reset(input).find()) {
                val builder = sharedBuilder
                val first = input[0]
                // For the brand tab, a lowercase first letter is capitalized. For example, "lada"
                // becomes "Lada".
                if (isBrand && Character.isLowerCase(first)) {
                    builder.setLength(0)
                    builder.append(Character.toUpperCase(first))
                    builder.append(input, 1, length)
                    input = builder.toString()
                }
                val brands = AppUtils.getCarBrands()
                val size = brands.size
                // Each pair holds a brand and a model. A null model marks a brand-only suggestion.
                val suggestions = ArrayList<Pair<String, String?>>()
                val groups = DeviceConstants.CAR_BRAND_NAMES
                val selectedBrand: Any? = if (!isBrand) tabs.getTabAt(0)?.tag else null
                // A matcher cache keyed by plain words and model names. Each cached matcher is
                // reset to new input before use, because it keeps the input it last saw.
                val words = wordPatterns
                val word = firstWord.group(1)!!
                val wordStart = firstWord.start(1)
                // A case-insensitive, whole-word matcher for the quoted first word. For "Lada
                // Granta" it is built from "Lada" and cached under that word.
                var brandMatcher = words[word]
                if (brandMatcher == null) {
                    builder.setLength(0)
                    builder.append("\\b")
                    builder.append(Pattern.quote(word))
                    builder.append("\\b")
                    brandMatcher = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE).matcher("")
                    words[word] = brandMatcher
                }
                val nextWord = CarFormBinder.wordMatcher.value
                val lastWord = CarFormBinder.lastWordMatcher.value
                lastWord.reset(input)
                val found = lastWord.find()
                val modelMatcher: Matcher
                val suffixMatcher: Matcher?
                if (found && lastWord.start(1) > wordStart) {
                    // More than one word: models may match the second or the last word
                    val last = lastWord.group(1)!!
                    var endMatcher = wordEndPatterns[last]
                    if (endMatcher == null) {
                        builder.setLength(0)
                        builder.append("\\b")
                        builder.append(Pattern.quote(last))
                        builder.append('$')
                        endMatcher = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE).matcher("")
                        wordEndPatterns[last] = endMatcher
                    }
                    suffixMatcher = endMatcher
                    nextWord.reset(input)
                    if (nextWord.find()) {
                        val second = nextWord.group(0)!!
                        var secondMatcher = words[second]
                        if (secondMatcher == null) {
                            builder.setLength(0)
                            builder.append("\\b")
                            builder.append(Pattern.quote(second))
                            builder.append("\\b")
                            secondMatcher = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE).matcher("")
                            words[second] = secondMatcher
                        }
                        modelMatcher = secondMatcher!!
                    } else {
                        modelMatcher = brandMatcher!!
                    }
                } else {
                    modelMatcher = brandMatcher!!
                    suffixMatcher = null
                }
                builder.setLength(0)
                builder.append("\\b")
                builder.append(Pattern.quote(input))
                builder.append("\\b")
                // The whole input as one quoted whole word. It is compiled on each call and is not
                // cached.
                val fullMatcher = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE).matcher("")
                val prefixes = brandPrefixPatterns
                // brandCount limits brand-only suggestions to 3. modelCount stops adding model
                // suggestions at 10. exact ends the search at once when set.
                var brandCount = 0
                var modelCount = 0
                var exact: Pair<String, String>? = null
                brands@ for (brandIndex in 0 until size) {
                    val entry = brands[brandIndex]
                    val brandName = entry.name!!
                    // Brands of one group share their models
                    val group = groups.firstOrNull { it.indexOf(brandName) >= 0 }
                    val isSelected = brandName == selectedBrand
                    val brandLength = brandName.length
                    var handled = false
                    // A brand name shorter than the input is tested as a prefix of it: optional
                    // leading non-letter, non-digit characters, then the brand as a whole word.
                    if (brandLength < length) {
                        var prefixMatcher = prefixes[brandName]
                        // Prefix matchers are cached per brand name and reset to the current
                        // input. A new matcher is created directly on the input.
                        if (prefixMatcher != null) {
                            prefixMatcher.reset(input)
                        } else {
                            builder.setLength(0)
                            builder.append("^[^\\p{L}\\p{N}]*")
                            builder.append(Pattern.quote(brandName))
                            builder.append("\\b")
                            prefixMatcher = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE).matcher(input)
                            prefixes[brandName] = prefixMatcher
                        }
                        // Example: for "Lada Granta", "Lada" matches with end 4. find(4) then
                        // finds "Granta", and the model "Granta" spans that word exactly, which
                        // gives an exact match.
                        if (prefixMatcher!!.find()) {
                            // The input starts with this brand: look up the following word among its models
                            handled = true
                            val end = prefixMatcher.end(0)
                            nextWord.reset(input)
                            // find(end) resets the matcher and searches from the end of the brand,
                            // so only words after the brand are considered.
                            if (nextWord.find(end)) {
                                val model = nextWord.group(0)!!
                                val modelLength = model.length
                                val models = entry.models ?: CarModel.EMPTY_ARRAY
                                var reverseMatcher: Matcher? = null
                                var lastWordModelMatcher: Matcher? = null
                                models@ for (candidate in models) {
                                    val name = candidate.name!!
                                    val nameLength = name.length
                                    // A model name no longer than the typed word is searched
                                    // inside the word. A longer name is searched for the typed
                                    // word instead, through a matcher built once per brand.
                                    if (nameLength <= modelLength) {
                                        var nameMatcher = words[name]
                                        if (nameMatcher != null) {
                                            nameMatcher.reset(model)
                                        } else {
                                            builder.setLength(0)
                                            builder.append("\\b")
                                            builder.append(Pattern.quote(name))
                                            builder.append("\\b")
                                            nameMatcher = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE).matcher(model)
                                            words[name] = nameMatcher
                                        }
                                        if (nameMatcher!!.find()) {
                                            // A match that covers the whole typed word commits
                                            // this brand and model, and stops every loop.
                                            if (nameMatcher.start(0) == 0 && nameMatcher.end(0) == modelLength) {
                                                exact = Pair(brandName, name)
                                                break@brands
                                            }
                                            // A partial match adds a suggestion while fewer than
                                            // 10 models have been collected, unless another brand
                                            // of the same group already has this model. In both
                                            // cases the next model is checked.
                                            if (modelCount < 10) {
                                                if (group != null && suggestions.any { it.first != brandName && group.indexOf(it.first) >= 0 && it.second == name }) continue@models
                                                suggestions.add(Pair(brandName, name))
                                                modelCount++
                                            }
                                            continue@models
                                        }
                                    } else {
                                        if (reverseMatcher == null) {
                                            reverseMatcher = words[model]
                                            if (reverseMatcher != null) {
                                                reverseMatcher.reset(name)
                                            } else {
                                                builder.setLength(0)
                                                builder.append("\\b")
                                                builder.append(Pattern.quote(model))
                                                builder.append("\\b")
                                                reverseMatcher = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE).matcher(name)
                                                words[model] = reverseMatcher
                                            }
                                        } else {
                                            reverseMatcher.reset(name)
                                        }
                                        if (reverseMatcher!!.find()) {
                                            // Example: the typed word "Kalina" found at 0 in the
                                            // name "Kalina Cross" ends at 6, not 12. That is a
                                            // suggestion, not an exact match.
                                            if (reverseMatcher.start(0) == 0 && reverseMatcher.end(0) == nameLength) {
                                                exact = Pair(brandName, name)
                                                break@brands
                                            }
                                            if (modelCount < 10) {
                                                if (group != null && suggestions.any { it.first != brandName && group.indexOf(it.first) >= 0 && it.second == name }) continue@models
                                                suggestions.add(Pair(brandName, name))
                                                modelCount++
                                            }
                                            continue@models
                                        }
                                    }
                                    // When neither direction matched, the last word of the typed
                                    // model word is compared with the name, once fewer than 10
                                    // models have been collected.
                                    if (modelCount >= 10) continue@models
                                    if (lastWordModelMatcher == null) {
                                        lastWord.reset(model)
                                        // A typed word with no separate last word skips this
                                        // comparison. That covers the case where the last word
                                        // starts at index 0.
                                        if (!lastWord.find() || lastWord.start(1) == 0) continue@models
                                        val last = lastWord.group(1)!!
                                        lastWordModelMatcher = words[last]
                                        if (lastWordModelMatcher != null) {
                                            lastWordModelMatcher.reset(name)
                                        } else {
                                            builder.setLength(0)
                                            builder.append("\\b")
                                            builder.append(Pattern.quote(last))
                                            builder.append("\\b")
                                            lastWordModelMatcher = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE).matcher(name)
                                            words[last] = lastWordModelMatcher
                                        }
                                    } else {
                                        lastWordModelMatcher.reset(name)
                                    }
                                    if (!lastWordModelMatcher!!.find()) continue@models
                                    if (group != null && suggestions.any { it.first != brandName && group.indexOf(it.first) >= 0 && it.second == name }) continue@models
                                    suggestions.add(Pair(brandName, name))
                                    modelCount++
                                }
                            } else if (brandCount < 3) {
                                suggestions.add(Pair(brandName, null))
                                brandCount++
                            }
                        }
                    } else {
                        // A brand name at least as long as the input is suggested when the whole
                        // input appears in it as a whole word.
                        fullMatcher.reset(brandName)
                        if (fullMatcher.find()) {
                            if (brandCount < 3) {
                                suggestions.add(Pair(brandName, null))
                                brandCount++
                            }
                            handled = true
                        }
                    }
                    // Brands not resolved above are suggested when the first typed word appears in
                    // their name. Otherwise their models are searched with modelMatcher and then
                    // suffixMatcher.
                    if (!handled) {
                        brandMatcher.reset(brandName)
                        if (brandMatcher.find()) {
                            if (brandCount < 3) {
                                suggestions.add(Pair(brandName, null))
                                brandCount++
                            }
                        } else {
                            val models = entry.models
                            if (modelCount < 10 && models != null) {
                                models@ for (candidate in models) {
                                    val name = candidate.name
                                    if (name != null && name.isNotEmpty()) {
                                        val modelFound = modelMatcher.reset(name)
                                        if (modelFound.find()) {
                                            // A full-span model match counts as exact here only
                                            // for the brand already chosen in tab 0. For any other
                                            // brand it stays a suggestion.
                                            if (isSelected && modelFound.start(0) == 0 && modelFound.end(0) == name.length) {
                                                exact = Pair(brandName, name)
                                                break@brands
                                            }
                                            if (group != null && suggestions.any { it.first != brandName && group.indexOf(it.first) >= 0 && it.second == name }) continue@models
                                            suggestions.add(Pair(brandName, name))
                                            if (++modelCount >= 10) break@models
                                        } else if (suffixMatcher != null) {
                                            val suffixFound = suffixMatcher.reset(name)
                                            if (suffixFound.find()) {
                                                if (isSelected && suffixFound.start(0) == 0 && suffixFound.end(0) == name.length) {
                                                    exact = Pair(brandName, name)
                                                    break@brands
                                                }
                                                if (group != null && suggestions.any { it.first != brandName && group.indexOf(it.first) >= 0 && it.second == name }) continue@models
                                                suggestions.add(Pair(brandName, name))
                                                if (++modelCount >= 10) break@models
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val exactMatch = exact
                if (exactMatch == null) {
                    // No model suggestions and at most one brand suggestion on the brand tab (none
                    // on the model tab) means no dialog is needed.
                    if (modelCount <= 0 && brandCount <= (if (isBrand) 1 else 0)) {
                        // A single brand suggestion on the brand tab commits that brand, with
                        // equal text and tag, and clears the model tab. Otherwise the input is
                        // kept as free text in the current tab.
                        if (isBrand && brandCount == 1) {
                            resetTab(tabs, 1)
                            val brandName = suggestions[0].first
                            advanceTab(views, 0, brandName, brandName)
                        } else {
                            applyTabValue(views, index, input)
                        }
                        host.finishInput()
                    } else {
                        host.finishInput()
                        val count = suggestions.size
                        // A single suggestion that carries a model commits both: tab 0 gets the
                        // brand, the model tab view is enabled, and advanceTab moves on from tab
                        // 1.
                        val single = if (count == 1) suggestions[0] else null
                        val model = single?.second
                        if (model != null && model.isNotEmpty()) {
                            val brandName = single.first
                            (tabs.getChildAt(0) as ViewGroup).getChildAt(1).isEnabled = true
                            CarFormBinder.setTabTextAndTag(tabs.getTabAt(0)!!, brandName, brandName)
                            advanceTab(views, 1, model, model)
                        } else {
                            try {
                                val dialogBuilder = host.createDialogBuilder(0)
                                dialogBuilder.h(StringIds.CarBrandModelSuggestionsTitle)
                                // Suggestions followed by the entry keeping the input as it is
                                val itemCount = count + 1
                                val items = arrayOfNulls<CharSequence>(itemCount)
                                for (i in 0 until itemCount) {
                                    val line: String
                                    if (i < count) {
                                        builder.setLength(0)
                                        val suggestion = suggestions[i]
                                        builder.append(suggestion.first)
                                        val second = suggestion.second
                                        if (second == null) {
                                            builder.append(" \u2026")
                                        } else {
                                            builder.append(' ')
                                            builder.append(second)
                                        }
                                        line = builder.toString()
                                    } else {
                                        val keep: String
                                        if (isBrand) {
                                            keep = input
                                        } else {
                                            builder.setLength(0)
                                            builder.append(brandTag)
                                            builder.append(' ')
                                            builder.append(input)
                                            keep = builder.toString()
                                        }
                                        line = host.getString(StringIds.CarBrandModelSuggestionKeep, keep)
                                    }
                                    items[i] = line
                                }
                                // The click listener receives the suggestion pairs, the tab index
                                // and the input, so rows map back to pairs by position and the
                                // last row maps to the typed text.
                                dialogBuilder.a(SuggestionListAdapter(host, items.requireNoNulls()), SuggestionClickListener(this, suggestions, index, input))
                                dialogBuilder.e(StringIds.Cancel, DialogButtonListener(host, 2))
                                val cancelListener = DialogCancelListener(host)
                                val params = dialogBuilder.b
                                params.m = cancelListener
                                params.l = true
                                val dialog = dialogBuilder.i()
                                // The dialog is stored on the host. showTabContent checks it
                                // before hiding the keyboard.
                                host.currentDialog = dialog
                                host.onDialogCreated()
                                dialog.setCanceledOnTouchOutside(false)
                                DownloadHelper.adjustTitlePadding(dialog)
                                DownloadHelper.clearWindowBlur(dialog)
                                DownloadHelper.disableScrollbarFading(dialog)
                                // Returning here skips the final scheduleUpdate. If building the
                                // dialog throws, the error is recorded and the method ends through
                                // scheduleUpdate without a dialog.
                                return
                            } catch (e: Throwable) {
                                AppUtils.recordException(e)
                            }
                        }
                    }
                } else {
                    (tabs.getChildAt(0) as ViewGroup).getChildAt(1).isEnabled = true
                    // On the brand tab, an exact match sets both tab texts and shows the color
                    // list directly. On the model tab it advances from tab 1.
                    val model = exactMatch.second
                    CarFormBinder.setTabText(tabs.getTabAt(0)!!, exactMatch.first)
                    if (isBrand) {
                        CarFormBinder.setTabText(tabs.getTabAt(1)!!, model)
                        showTabContent(views, 2, true)
                    } else {
                        advanceTab(views, 1, model, model)
                    }
                    host.finishInput()
                }
            } else if (tab != null) {
                // When the input is too short or has no word: a plain String tag, meaning a chosen
                // item, is kept unchanged. A free-text tag or a tag of another type is cleared.
                val tag = tab.tag
                if (tag != null) {
                    if (tag is String) {
                        if (tag.length <= 1 || tag[0] != '\u2714') {
                            host.finishInput()
                            host.scheduleUpdate()
                            return
                        }
                    }
                    // Clear the free-text value
                    val colorTab = tabs.getTabAt(2)!!
                    // The color tab is disabled again when it has no value, because the tab before
                    // it has just become empty.
                    if (colorTab.tag == null) (tabs.getChildAt(0) as ViewGroup).getChildAt(2).isEnabled = false
                    resetTab(tabs, index)
                    views.updateControls()
                    (host as ProgressListener).onProgress(if (isBrand) 0 else 1)
                }
                host.finishInput()
            } else {
                host.finishInput()
            }
        } else {
            host.finishInput()
        }
        host.scheduleUpdate()
    }

    fun fetchCarBrands() {
        // brandsRequested is set here and not cleared in this class, so one helper asks at most
        // once. No request is made while App.groupsLoaded is true.
        if (!App.groupsLoaded && !brandsRequested) {
            brandsRequested = true
            // Only this call sets brandsRequested, and nothing in this class clears it, so this
            // request is made at most once per helper.
            DataLoadCallback(this).enqueue(2, "car_brands_models", "")
        }
    }

    /** Clears the value of the tab at [index] and restores its header text and adapter state. */
    fun resetTab(tabs: XTabLayout, index: Int) {
        // Does nothing for a tab without a tag.
        val tab = tabs.getTabAt(index)
        if (tab != null && tab.tag != null) {
            when (index) {
                // Clearing the brand also clears the model's header and text. The model tab is
                // disabled and made visible again, since a free-text brand may have hidden it.
                0 -> {
                    brandAdapter?.setHeaderText(null)
                    tab.setText(StringIds.Brand)
                    tab.customView?.requestFocus()
                    val modelTabView = (tabs.getChildAt(0) as ViewGroup).getChildAt(1)
                    modelTabView.isEnabled = false
                    setVisibilityIfChanged(View.VISIBLE, modelTabView)
                    tab.setTag(null)
                    val tabChild = tabs.getTabAt(1)
                    if (tabChild != null) {
                        modelAdapter?.setHeaderText(null)
                        tabChild.setText(StringIds.Model)
                        tabChild.customView?.requestFocus()
                    }
                }
                1 -> {
                    modelAdapter?.setHeaderText(null)
                    tab.setText(StringIds.Model)
                    tab.customView?.requestFocus()
                }
                2 -> {
                    tab.setText(StringIds.Color)
                    tab.customView?.requestFocus()
                }
                3 -> {
                    tab.setText(StringIds.CarYearTab)
                    tab.customView?.requestFocus()
                }
                4 -> {
                    tab.setText(StringIds.Number)
                    tab.customView?.requestFocus()
                }
            }
            // Clears the tag for every index, including those beyond 4, which get no header or
            // text change.
            tab.setTag(null)
        }
    }

    /**
     * Marks tab [tab] with the free-text value [tag].
     */
    fun applyTabValue(views: ActivityViews, tab: Int, tag: String) {
        // Example: tag "My car" shows the text "My car" with the tag "✔My car". Free text on tab 0
        // clears and hides the model tab, which matches what setup and saveState expect.
        sharedBuilder.setLength(0)
        val text = sharedBuilder.append('\u2714').append(tag)
        val tabs = views.tabs
        if (tab == 0) {
            brandAdapter?.setHeaderText(tag)
            resetTab(tabs, 1)
            val modelTabView = (tabs.getChildAt(0) as ViewGroup).getChildAt(1)
            if (modelTabView != null) setVisibilityIfChanged(View.GONE, modelTabView)
        } else {
            modelAdapter?.setHeaderText(tag)
        }
        CarFormBinder.setTabTextAndTag(tabs.getTabAt(tab)!!, tag, text.toString())
        // If this tab is the active one, its list scrolls to the top. Otherwise a DeferredAction2
        // is posted for the tabs.
        if (views.findActiveTab() == tab) {
            views.list.setSelectionFromTop(0, 0)
            views.updateControls()
        } else {
            MainThread.runOnMain(DeferredAction2(this, tabs, 2, 0))
        }
        (host as ProgressListener).onProgress(tab)
    }

    /**
     * Sets text [s] and [tag] on the tab at [index] and selects the following tab.
     * @return true if the header text of the brand or model list was cleared
     */
    fun advanceTab(views: ActivityViews, index: Int, s: String, tag: String): Boolean {
        // On tab 0, equal s and tag mark a known brand and lead to the model tab. Different values
        // mark free text: the model tab is hidden and the color tab comes next. For other tabs the
        // next tab is index + 1, or the same tab when index is the last one.
        val tabs = views.tabs
        val tab = tabs.getTabAt(index)!!
        val currentTag = tab.tag
        var adapter: BaseAdapter? = null
        var result = false
        var next: Int
        if (index == 0) {
            // A different brand invalidates the chosen model, so the model tab is reset first.
            if (tag != currentTag) resetTab(tabs, 1)
            val enabled: Boolean
            val visibility: Int
            if (s == tag) {
                // A known brand: the model tab comes next
                enabled = tabs.getTabAt(2)?.tag != null
                next = 1
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
                next = 2
                enabled = true
            }
            val layout = tabs.getChildAt(0) as ViewGroup
            setVisibilityIfChanged(visibility, layout.getChildAt(1))
            layout.getChildAt(2).isEnabled = enabled
        } else {
            next = index + 1
            if (tabs.tabCount <= next) {
                next = index
            }
        }
        CarFormBinder.setTabTextAndTag(tab, s, tag)

        val host = this.host
        // next equals index only when the last tab is being set. A tab that had a value before
        // refreshes its adapter and controls. A tab that was empty goes back when the vertical
        // done container is hidden.
        if (next == index) {
            if (currentTag != null) {
                when (index) {
                    0 -> {
                        val brand = brandAdapter
                        if (brand != null && s == tag) {
                            brand.setHeaderText(null)
                            result = true
                        } else {
                            adapter = brand
                            result = false
                        }
                    }
                    1 -> {
                        val model = modelAdapter
                        if (model != null && s == tag) {
                            model.setHeaderText(null)
                            result = true
                        } else {
                            adapter = model
                            result = false
                        }
                    }
                    2 -> adapter = colorAdapter
                    3 -> adapter = yearAdapter
                }
                adapter?.notifyDataSetChanged()
                views.updateControls()
            } else if (views.doneContainer0.visibility != View.VISIBLE) {
                host.onBackPressed()
            }
        }
        // The next tab is enabled and selected. For the last tab this selects it again.
        enableTab(tabs, next)
        (host as ProgressListener).onProgress(index)
        MainThread.runOnMain(views)
        return result
    }

    /* ---------------------------------------------------------------------- */
    /* AdapterView.OnItemSelectedListener (number type spinner)               */
    /* ---------------------------------------------------------------------- */

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Skip a selection made from code
        if (skipNextSelection) {
            // The flag works once: it swallows one callback, and the next selection is handled
            // normally.
            skipNextSelection = false
        } else {
            val item = parent?.getItemAtPosition(position) as? PlateKind
            if (item != null) {
                val views = views
                if (views != null) {
                    val number = views.number
                    // Changing the type clears both number fields and gives each the new type's
                    // hint.
                    number.setText("")
                    val hint = item.hint
                    number.setHint(hint)
                    val numberText = views.numberText
                    numberText.setText("")
                    numberText.setHint(hint)
                    val save = views.save
                    val keyboard = views.keyboard
                    val letters = item.letters
                    // A type without letters uses the system keyboard in number. A type with
                    // letters uses numberText and the keypad, which also requires a non-null hint.
                    if (letters == null) {
                        // Number typed with the system keyboard
                        setVisibilityIfChanged(View.GONE, numberText)
                        setVisibilityIfChanged(View.GONE, keyboard)
                        setVisibilityIfChanged(View.VISIBLE, number)
                        setVisibilityIfChanged(View.VISIBLE, save)
                        number.requestFocus()
                        host.showSoftInput(number)
                    } else {
                        // Number typed with the keypad
                        host.hideSoftInput(number)
                        setVisibilityIfChanged(View.VISIBLE, numberText)
                        setVisibilityIfChanged(View.VISIBLE, keyboard)
                        setVisibilityIfChanged(View.GONE, number)
                        setVisibilityIfChanged(View.GONE, save)
                        numberText.requestFocus()
                        CarFormBinder.updateKeypad(views.keys, views.keysGone, views.keysLand, views.backspacePort, numberText, item, letters, hint!!)
                    }
                }
                (host as ProgressListener).onProgress(4)
            }
        }
    }

    /**
     * Nothing happens when the spinner loses its selection.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /* ---------------------------------------------------------------------- */
    /* Number input touch / key listeners                                     */
    /* ---------------------------------------------------------------------- */

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // We consume all touches.
        return true
    }

    /**
     * Consuming every other key keeps hardware keys from editing numberText directly, while Back
     * and Home still reach the activity.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // We return false for Back and Home keys only.
        return (keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_HOME)
    }

    /* ---------------------------------------------------------------------- */
    /* Tab validation                                                         */
    /* ---------------------------------------------------------------------- */

    /**
     * Shows message [idx] for [tab]; Cancel is offered when the tab isn't selected.
     */
    fun showTabError(tab: XTabLayout.Tab, idx: Int) {
        // The message is looked up by resource id in idx. Cancel is added only for a tab that is
        // not selected. The positive button's listener is tied to this tab.
        val res = host.resources
        val dialogBuilder = DialogBuilderPool.obtain(res.getString(idx))
        dialogBuilder.positiveText = res.getString(StringIds.OK)
        if (!tab.isSelected) dialogBuilder.neutralText = res.getString(StringIds.Cancel)
        dialogBuilder.positiveListener = TabSelectClickListener(this, tab)
        dialogBuilder.flags = -1
        // The dialog is queued through the host rather than shown here.
        host.enqueueDialog(dialogBuilder)
    }

    /**
     * Validates the number [text] against the number type [settings].
     *
     * @param tab the Number tab that is being clicked/selected
     */
    fun validateNumber(tab: XTabLayout.Tab, settings: PlateKind, text: String): Boolean {
        // A type with a matcher needs a full match. The message depends on length: with minLength
        // 8, "A123" gets the full-number message, while a 9-character text that does not match
        // gets the valid-number message.
        val matcher = settings.matcher
        val minLen = settings.minLength
        if (matcher != null) {
            matcher.reset(text)
            if (!matcher.matches()) {
                showTabError(tab, if (text.length >= minLen) StringIds.InputValidCarNumber else StringIds.InputFullCarNumber)
                return false
            }
        } else if ((settings as? PlateFormatter)?.variant == 0) {
            // A trailing country or region word doesn't count
            val length = text.length.let {
                when {
                    text.endsWith("RU") || text.endsWith("РУ") || text.endsWith("РФ") -> it - 2
                    text.endsWith("RUS") || text.endsWith("РУС") -> it - 3
                    text.endsWith("РЕГИОН") || text.endsWith("РОССИЯ") || text.endsWith("RUSSIA") -> it - 6
                    text.endsWith("ОБЛАСТЬ") -> it - 7
                    else -> it
                }
            }
            if (length < minLen) {
                showTabError(tab, StringIds.InputFullCarNumber)
                return false
            }
        }
        return true
    }

    /**
     * Validates a single wizard tab. Shows a dialog if the tag is missing or the
     * number value is invalid.
     *
     * @param index zero-based tab index
     * @param tab   the tab object
     * @param tag   value returned from [XTabLayout.Tab.getTag]
     * @return true if the tab passes validation.
     */
    fun isTabValid(index: Int, tab: XTabLayout.Tab, tag: Any?): Boolean {
        // A value counts as present when it is a non-empty String and not a lone checkmark.
        val text = tag as? String
        val length = text?.length ?: 0
        if (text != null && length > 0 && (text[0] != '\u2714' || length >= 2)) {
            if (index == 4) {
                val settings = PlateKindList.all()
                // A number tag without '_' at index 2 is checked against the first type. A tag of
                // exactly three characters, a code with no number, is rejected.
                if (length <= 2 || text[2] != '_') return validateNumber(tab, settings[0], text)
                if (length == 3) {
                    showTabError(tab, StringIds.InputCarNumber)
                    return false
                }
                // The first type with a code that the tag starts with (compared case-sensitively)
                // validates the text after index 3. For "77_A123BC77" that is "A123BC77". A tag
                // with no matching code passes.
                for (entry in settings) {
                    val codes = entry.codes
                    if (codes != null) {
                        for (denom in codes) {
                            if (text.startsWith(denom, false)) return validateNumber(tab, entry, text.substring(3))
                        }
                    }
                }
            }
            return true
        }
        // A missing value shows the message for its tab. Indices beyond 4 pass without a dialog.
        val message = when (index) {
            0 -> StringIds.SpecifyCarBrand
            1 -> StringIds.SpecifyCarModel
            2 -> StringIds.SpecifyCarColor
            3 -> StringIds.SpecifyCarYear
            4 -> StringIds.InputCarNumber
            else -> return true
        }
        showTabError(tab, message)
        return false
    }

    override fun run() {
        // Nothing happens while the host is paused.
        if (!host.paused) refreshCurrentTab()
    }
}
