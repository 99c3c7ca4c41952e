/*
 * Builds an account-deletion screen whose body is a list of sections: buttons, checkbox rows and
 * plain text, each described by a ContentHolder. onPostCreate wraps the scroll content container
 * (loading view at child 0, section views after it) in a DeleteAccountClickListener.
 * updateWindowState and loadStatus each enqueue a single "delete_account_status" request, guarded
 * by statusRequested. onBeforeNetwork and onErrorHook disable and then re-enable the section views
 * around a request. bindSections reconciles the container's children with the sections: it reuses
 * views whose kind matches, replaces the rest, and hides any leftovers.
 */
package activities

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.App
import app.AppUtils
import app.sound.DeviceConstants
import errors.shouldReport
import app.ui4.TypefaceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ContentHolder
import app.resources.ColorRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.DeleteAccountClickListener
import ui.DeleteAccountDefaults
import app.ui.DeleteAccountResponseHandler
import app.ui.LabeledStrings
import app.ui.showViewAfterDelay
import app.ui.setCheckedIfChanged
import app.ui.setVisibilityIfChanged
import util.XScrollView

class DeleteAccountActivity : BaseActivity2() {
    /**
     * Shared by updateWindowState and loadStatus so that only one status request is enqueued;
     * nothing in this class resets it.
     */
    @JvmField
    var statusRequested: Boolean = false
    @JvmField
    var sectionLoader: DeleteAccountClickListener? = null
    /**
     * Filled lazily in bindSections through loader.activity and chosen by theme; it is reused on
     * later binds instead of being looked up again.
     */
    var textColorList: ColorStateList? = null
    /**
     * Cached the same way as textColorList; it holds the theme's default button tint and is the
     * fallback when a section colour is missing or invalid.
     */
    var buttonTintList: ColorStateList? = null
    /**
     * Holds the last bound content; once it is non-null, loadStatus no longer requests anything.
     */
    @JvmField
    var deletionInfo: ContentHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewSafe(LayoutIds.delete_account)

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Views are looked up only when the layout was actually set; otherwise sectionLoader stays
        // null and the other methods skip their view work.
        if (contentViewSet) {
            setActivityTitle(StringIds.AccountDeletion)
            val scrollView = findViewById<XScrollView>(ResourceIds.Scroll)
            // DEFAULT_FLAG is 0, so this is the scroll view's first child, the container holding
            // the loading view and the section views.
            val container = scrollView.getChildAt(DEFAULT_FLAG) as ViewGroup
            val loading = container.findViewById<View>(ResourceIds.Loading)
            val loadingText = loading.findViewById<TextView>(ResourceIds.LoadingText)
            scrollView.setIndicator(findViewById(ResourceIds.BottomShadow))
            val scale = App.textScale
            // bindSections later reads this listener back, using loader.view as the container and
            // loader.value as the text scale.
            sectionLoader = DeleteAccountClickListener(this, scale, container, loading, loadingText)
            TypefaceHelper.scaleRegular(scale, loadingText)
        }

    }

    override fun onStartCheck() {
        super.onStartCheck()
        // Called on every start check; loadStatus itself returns early once content is bound or a
        // request is already out.
        loadStatus()
    }

    override fun onBeforeNetwork() {
        val loader = sectionLoader
        if (loader != null) {
            val container = loader.view
            val n = container.childCount
            // Starts at 1 so the loading view at index 0 is left alone. For example, with 4
            // children, indices 1 to 3 are disabled while the request is in flight.
            for (i in 1 until n) {
                val child = container.getChildAt(i)
                child.isEnabled = false
            }
        }
    }

    override fun updateWindowState(action: Int) {
        super.updateWindowState(action)
        // Same guard as in loadStatus, so the window-state callback and the start check never
        // enqueue twice. This path does not show the loading view.
        if (!statusRequested) {
            statusRequested = true
            DeleteAccountResponseHandler(this, 1).enqueue(1, "delete_account_status", "")
        }
    }

    override fun onErrorHook() {
        val loader = sectionLoader
        if (loader != null) {
            val container = loader.view
            val n = container.childCount
            // Re-enables exactly the range onBeforeNetwork disabled, so the sections can be used
            // again after a failed request.
            for (i in 1 until n) {
                val child = container.getChildAt(i)
                child.isEnabled = true
            }
        }
    }

    // The section view is already waiting; the content is requested like the status.
    fun loadContent() {
        loadStatus()
    }

    fun loadStatus() {
        // Does nothing once content is bound or either path has already enqueued the request.
        if (deletionInfo == null && !statusRequested) {
            val loader = sectionLoader
            // busy keeps a second delayed show from being launched; it is not cleared here.
            if (loader != null && !loader.busy) {
                loader.busy = true
                val content = loader.value
                val liveScope = loader.activity.lifecycleScope
                // Runs in the activity's lifecycleScope, so the coroutine is cancelled when the
                // activity is destroyed.
                liveScope.launch(Dispatchers.Main) { showViewAfterDelay(loader, content) }
            }
            // Set even when the loader is still null, so the request goes out only once, even
            // before the views exist.
            statusRequested = true
            DeleteAccountResponseHandler(this, 1).enqueue(1, "delete_account_status", "")
        }
    }

    /**
     * For section i, child i+1 is reused if its kind matches and replaced with a freshly inflated
     * view otherwise. The LabeledStrings tag on each view records the name and colours already
     * applied, so unchanged values are not applied again. Children past the last section are
     * hidden, not removed.
     */
    fun bindSections(info: ContentHolder) {
        deletionInfo = info
        val loader = sectionLoader
        if (loader != null) {
            // 8 is View.GONE; once content arrives, the view held as loader.name is hidden.
            setVisibilityIfChanged(8, loader.name)
            val container = loader.view
            val childCount = container.childCount
            val sections = info.content
            // A null list counts as zero sections, so the hide loop at the end hides every section
            // view.
            val sectionCount = sections?.size ?: 0
            if (sections != null) {
                // Position index+1 exists only while index < lastIndex. For example, with
                // childCount 3, indices 0 and 1 reuse children 1 and 2, while index 2 gets null
                // and its view is appended.
                val lastIndex = childCount - 1
                val activity = loader.activity
                // Selects entry 0 (light) or 1 (dark) from each section's colour arrays, and the
                // matching base colour lists below.
                val themeIndex = if (activity.darkTheme) 1 else 0
                val textColors = activity.textColorList
                    ?: activity.getColorStateListCompat(if (themeIndex != 0) ColorRes.text_white else ColorRes.text)
                        .also { activity.textColorList = it }
                var buttonTints = activity.buttonTintList
                if (buttonTints == null) {
                    buttonTints = if (themeIndex != 0) {
                        activity.getColorStateListCompat(ColorRes.btn_material_dark)
                    } else {
                        activity.getColorStateListCompat(ColorRes.btn_material)
                    }

                    activity.buttonTintList = buttonTints
                }

                val inflater: LayoutInflater = activity.layoutInflater
                val scale = loader.value

                // Child 0 is the loading view, so section views start at position 1.
                for (index in 0 until sectionCount) {
                    val position = index + 1
                    val record = if (index >= lastIndex) null else container.getChildAt(position)
                    var oldTag = record?.tag as? LabeledStrings
                    val section = sections[index]
                    val sectionType: String?
                    val sectionName: String?
                    val fgColor: String?
                    val bgColor: String?
                    var text: String?
                    if (section == null) {
                        text = null
                        sectionType = null
                        fgColor = null
                        bgColor = null
                        sectionName = null
                    } else {
                        sectionType = section.type
                        sectionName = section.name
                        val fgColors = section.fgColors
                        // getOrNull gives null when the array is too short, so a one-entry array
                        // in dark theme yields no custom colour.
                        fgColor = if (fgColors != null) fgColors.getOrNull(themeIndex) as String? else null
                        val bgColors = section.bgColors
                        bgColor = if (bgColors != null) bgColors.getOrNull(themeIndex) as String? else null
                        text = section.text
                        // Empty text is treated as missing, which sends the section to the
                        // plain-text branch below.
                        if (text == null || text.length <= 0) {
                            text = null
                        }
                    }

                    val view: View
                    val label: TextView
                    val newTag: LabeledStrings
                    var oldTextColor: String? = null
                    // A button is used only when the type is "button" and there is text; a typed
                    // section without text falls through to plain text.
                    if (text != null && sectionType == "button") {
                        if (record is Button) {
                            label = record
                            view = label
                        } else {
                            label = inflater.inflate(LayoutIds._delete_account_button, container, false) as Button
                            view = label
                            if (record != null) {
                                container.removeViewAt(position)
                            }

                            container.addView(view, position)
                            TypefaceHelper.scaleTitle(scale, label)
                            view.setOnClickListener(loader)
                            // A fresh view has no applied state, so clearing oldTag forces every
                            // colour below to be applied.
                            oldTag = null
                        }

                        if (oldTag == null) {
                            newTag = LabeledStrings(null, fgColor, bgColor)
                            view.tag = newTag
                        } else {
                            newTag = oldTag
                        }

                        val oldBgColor = oldTag?.backgroundColor
                        // Colours count as unchanged when both are null or empty, or when the old
                        // non-empty value equals the new one. For example, old null and new ""
                        // means unchanged, and nothing is reapplied.
                        val bgColorUnchanged = oldTag != null &&
                            (if (!oldBgColor.isNullOrEmpty()) oldBgColor == bgColor else bgColor.isNullOrEmpty())
                        if (!bgColorUnchanged) {
                            newTag.backgroundColor = bgColor
                            var tinted = false
                            if (!bgColor.isNullOrEmpty()) {
                                try {
                                    // Parsed as hexadecimal: "FF8800" gives 0xFF8800. Eight digits
                                    // above 7FFFFFFF, such as "FF880000", overflow Int and throw,
                                    // which leads to the default tint.
                                    val color = AppUtils.toOpaqueColor(Integer.parseInt(bgColor, 16))
                                    if (DeviceConstants.SUPPORTS_TINT) {
                                        val states = DeleteAccountDefaults.stateSets.value
                                        val colors = IntArray(2)
                                        // In this two-state list, states[0] keeps the theme's
                                        // button tint for that state and the other state takes the
                                        // section colour.
                                        colors[0] = buttonTints.getColorForState(states[0], 0)
                                        colors[1] = color
                                        view.backgroundTintList = ColorStateList(states, colors)
                                    } else {
                                        // mutate() lets the filter change this view's drawable
                                        // without affecting other drawables that share its
                                        // constant state.
                                        val drawable = view.background.mutate()
                                        drawable.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY))
                                    }

                                    // Toggling the enabled state refreshes the drawable state so
                                    // the new tint shows at once; a disabled view is left
                                    // disabled.
                                    if (view.isEnabled) {
                                        view.isEnabled = false
                                        view.isEnabled = true
                                    }
                                    tinted = true
                                } catch (e: Throwable) {
                                    if (shouldReport(e, DeleteAccountDefaults.reportedErrors.value)) {
                                        AppUtils.recordException(e)
                                    }
                                }
                            }

                            // Restores the theme tint when there is no colour or parsing failed,
                            // which matters for a reused button that still shows an earlier custom
                            // colour.
                            if (!tinted) {
                                if (DeviceConstants.SUPPORTS_TINT) {
                                    view.backgroundTintList = buttonTints
                                } else {
                                    val drawable = view.background.mutate()
                                    drawable.setColorFilter(PorterDuffColorFilter(buttonTints.defaultColor, PorterDuff.Mode.MULTIPLY))
                                }

                                if (view.isEnabled) {
                                    view.isEnabled = false
                                    view.isEnabled = true
                                }
                            }
                        }
                    } else if (text != null && sectionType == "check") {
                        val checkBox: CompoundButton
                        val block: ViewGroup
                        // A checkbox row is a ViewGroup with the CompoundButton at 0 and the label
                        // at 1; Button and TextView are not ViewGroups, so those get replaced.
                        if (record is ViewGroup) {
                            block = record
                            checkBox = block.getChildAt(0) as CompoundButton
                            label = block.getChildAt(1) as TextView
                        } else {
                            block = inflater.inflate(LayoutIds._delete_account_checkbox, container, false) as ViewGroup
                            checkBox = block.getChildAt(0) as CompoundButton
                            label = block.getChildAt(1) as TextView
                            if (record != null) {
                                container.removeViewAt(position)
                            }

                            container.addView(block, position)
                            TypefaceHelper.scaleRegular(scale, label)
                            block.setOnClickListener(loader)
                            oldTag = null
                        }
                        view = block

                        if (oldTag == null) {
                            newTag = LabeledStrings(sectionName, fgColor, bgColor)
                            block.tag = newTag
                        } else {
                            newTag = oldTag
                        }

                        // If the name matches the one already bound, the user's current choice is
                        // copied into the model so a rebind does not reset it. Otherwise the
                        // model's value is pushed to the checkbox. A fresh row with a null name
                        // also matches (null == null) and keeps the inflated default.
                        if (sectionName == oldTag?.sectionName) {
                            if (section != null) {
                                section.isChecked = checkBox.isChecked
                            }
                        } else {
                            newTag.sectionName = sectionName
                            // section is non-null here because text is non-null only when a
                            // section exists.
                            checkBox.setCheckedIfChanged(section!!.isChecked)
                        }
                    } else {
                        // Requires the exact class, so a Button, which is a TextView subclass, is
                        // replaced rather than reused as plain text.
                        if (record != null && record.javaClass == TextView::class.java) {
                            label = record as TextView
                            view = label
                        } else {
                            label = inflater.inflate(LayoutIds._delete_account_text, container, false) as TextView
                            if (record != null) {
                                container.removeViewAt(position)
                            }

                            container.addView(label, position)
                            TypefaceHelper.scaleRegular(scale, label)
                            view = label
                            oldTag = null
                        }

                        if (oldTag == null) {
                            newTag = LabeledStrings(null, fgColor, bgColor)
                            view.tag = newTag
                        } else {
                            newTag = oldTag
                        }
                    }

                    if (oldTag == null) {
                        // Only a freshly inflated first section loses its top margin; reused views
                        // keep whatever margin they already have.
                        if (index == 0) {
                            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                        }
                    } else {
                        // 0 is View.VISIBLE; a reused view may have been hidden by the trailing
                        // loop of an earlier bind.
                        setVisibilityIfChanged(0, view)
                    }

                    var textColorUnchanged = false
                    if (oldTag != null) {
                        oldTextColor = oldTag.textColor
                        // Same equality rule as the background colour check above.
                        textColorUnchanged =
                            if (!oldTextColor.isNullOrEmpty()) oldTextColor == fgColor else fgColor.isNullOrEmpty()
                    }
                    if (!textColorUnchanged) {
                        newTag.textColor = fgColor
                        var colored = false
                        if (!fgColor.isNullOrEmpty()) {
                            try {
                                val states = DeleteAccountDefaults.stateSets.value
                                val colors = IntArray(2)
                                // states[0] keeps the theme text colour for that state, and the
                                // other state gets the section colour made opaque.
                                colors[0] = textColors.getColorForState(states[0], 0)
                                colors[1] = AppUtils.toOpaqueColor(Integer.parseInt(fgColor, 16))
                                label.setTextColor(ColorStateList(states, colors))
                                colored = true
                            } catch (e: Throwable) {
                                if (shouldReport(e, DeleteAccountDefaults.reportedErrors.value)) {
                                    AppUtils.recordException(e)
                                }
                            }
                        }

                        // Resets only a view that had a recorded custom colour; a fresh view keeps
                        // the colour it was inflated with.
                        if (!colored && oldTextColor != null) {
                            label.setTextColor(textColors)
                        }
                    }

                    if (text == null) {
                        // Missing text is shown as a single space, and layout is requested only
                        // when the displayed text actually changes.
                        if (!" ".contentEquals(label.text)) {
                            label.text = " "
                            label.requestLayout()
                        }
                    } else if (!text.contentEquals(label.text)) {
                        label.text = text
                        label.requestLayout()
                    }
                }
            }

            // Starts after the last section. For example, after 5 sections (childCount 6), binding
            // 3 hides children 4 and 5. Views appended in this pass lie beyond the childCount read
            // earlier and are not visited.
            var hiddenIndex = sectionCount + 1
            if (hiddenIndex < childCount) {
                do {
                    setVisibilityIfChanged(8, container.getChildAt(hiddenIndex))
                    ++hiddenIndex
                } while (hiddenIndex < childCount)
            }
        }

    }
    companion object {

        /**
         * Index of the section container within the scroll view.
         */
        const val DEFAULT_FLAG = 0;
    }
}
