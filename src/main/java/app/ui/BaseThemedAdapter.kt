/*
 * Abstract ArrayAdapter base that builds both list rows and drop-down rows through one subclass
 * hook, createItemView, which gets a flag saying which kind Android asked for. Constructors take a
 * List or an array plus an optional text size, which falls back to App.textSize, and keep the
 * activity and its inflater for subclasses. Helpers give bounds-checked item access, an empty
 * placeholder view, a padded single-line text row for each mode, and color lookups that pass the
 * theme only when a device flag allows it.
 */
package app.ui

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.App
import app.sound.DeviceConstants
import app.resources.LayoutIds

abstract class BaseThemedAdapter : ArrayAdapter<Any?> {

    @JvmField val activity: Activity
    @JvmField val inflater: LayoutInflater
    @JvmField val layoutRes: Int
    @JvmField val textSize: Float

    constructor(activity: Activity, layoutRes: Int, items: List<Any?>?) : this(activity, layoutRes, items, App.textSize)

    /**
     * ArrayAdapter gets resource id 0 because getView and getDropDownView are final and always go
     * through createItemView, so ArrayAdapter's own row inflation is never used.
     */
    constructor(activity: Activity, layoutRes: Int, items: List<Any?>?, textSize: Float) : super(activity, 0, items) {
        this.activity = activity
        this.inflater = activity.layoutInflater
        this.layoutRes = layoutRes
        this.textSize = textSize
    }

    constructor(activity: Activity, layoutRes: Int, items: Array<Any?>) : this(activity, layoutRes, items, App.textSize)

    constructor(activity: Activity, layoutRes: Int, items: Array<Any?>, textSize: Float) : super(activity, 0, items) {
        this.activity = activity
        this.inflater = activity.layoutInflater
        this.layoutRes = layoutRes
        this.textSize = textSize
    }

    abstract fun createItemView(position: Int, convertView: View?, parent: ViewGroup, dropDown: Boolean): View

    /**
     * The empty view takes the group's current width and height as its minimum size, so it fills
     * the same space; both are 0 before the group has been laid out.
     */
    fun createPlaceholder(group: ViewGroup): View {
        val placeholder = View(this.activity)
        placeholder.minimumWidth = group.width
        placeholder.minimumHeight = group.height
        return placeholder
    }

    /**
     * Calls ArrayAdapter's count directly, so a subclass that overrides getCount does not change
     * this value.
     */
    fun getRealCount() = super.getCount()

    fun getSafeItem(position: Int): Any? {
        return if (position in 0..<super.getCount()) super.getItem(position) else null
    }

    /**
     * Returns null for a position outside 0 until the backing count, where ArrayAdapter would
     * throw. The bound uses the backing count, not any overridden getCount.
     */
    override fun getItem(position: Int): Any? {
        return if (position in 0..<super.getCount()) super.getItem(position) else null
    }

    /**
     * The dropDown flag picks one of two padded single-line layouts. The row is inflated against
     * the group but not attached to it.
     */
    fun inflateTextItem(group: ViewGroup, dropDown: Boolean): TextView {
        val view: TextView
        if (dropDown) {
            view = this.inflater.inflate(LayoutIds.list_item_single_line_pad_dropdown, group, false) as TextView
        } else {
            view = this.inflater.inflate(LayoutIds.list_item_single_line_pad_spinner, group, false) as TextView
        }
        return view
    }

    final override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return this.createItemView(position, convertView, parent, false)
    }

    final override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return this.createItemView(position, convertView, parent, true)
    }

    companion object {

        @JvmStatic
        fun getThemeColor(resources: Resources, colorRes: Int, theme: Resources.Theme): Int {
            // The theme is passed on only when DeviceConstants.ALWAYS_ON_B is true. Otherwise it
            // is ignored and the one-argument overload resolves the color.
            return if (DeviceConstants.ALWAYS_ON_B) {
                resources.getColor(colorRes, theme)
            } else {
                resources.getColor(colorRes)
            }
        }

        @JvmStatic
        fun getThemeColorStateList(resources: Resources, colorRes: Int, theme: Resources.Theme): ColorStateList {
            return if (DeviceConstants.ALWAYS_ON_B) resources.getColorStateList(colorRes, theme) else resources.getColorStateList(colorRes)
        }
    }
}
