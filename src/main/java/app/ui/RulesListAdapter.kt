/*
 * Shows a list of rules as text rows, or a single disabled progress row while hasItems is false.
 * hasItems starts from whether the list was empty at construction and is never changed here, so
 * the switch to rule rows depends on it being set from outside. Count, view type and enabled state
 * all follow that one flag.
 */
package app.ui

import activities.RulesActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppUtils
import app.model.Rule
import app.resources.LayoutIds
import app.ui4.TypefaceHelper

internal class RulesListAdapter(activity: RulesActivity, @JvmField val items: MutableList<Rule>) :
    BaseThemedAdapter(activity, 1, items) {

    @JvmField var hasItems: Boolean = !items.isEmpty()

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun createItemView(position: Int, convertView: View?, parent: ViewGroup, vg: Boolean): View {
        var view: View? = convertView
        // Any recycled ViewGroup is reused for a rule row, and fresh rows allow up to five lines
        // of title text.
        if (hasItems) {
            val text: TextView
            if (view is ViewGroup) {
                text = view.getChildAt(0) as TextView
            } else {
                val group: ViewGroup
                try {
                    group = inflater.inflate(LayoutIds.list_forward_item_large, parent, false) as ViewGroup
                    view = group
                } catch (ex: Throwable) {
                    // A failed inflation is recorded and reported to the activity with the base
                    // adapter's layoutRes, and a placeholder replaces the row.
                    AppUtils.recordException(ex)
                    (activity as RulesActivity).setProgress(layoutRes)
                    return createPlaceholder(parent)
                }
                text = group.getChildAt(0) as TextView
                text.setMaxLines(5)
                TypefaceHelper.resetRegular(text)
            }
            val notification: Rule? = getItem(position) as Rule?
            val summary: String? = notification?.title
            // The title is set only when it differs from the shown text. A null rule or an empty
            // title clears the view only if it still has text.
            if (summary != null && summary.length != 0) {
                if (!summary.contentEquals(text.getText()))
                    text.setText(summary)
            } else if (text.length() > 0)
                text.setText("")
        } else if (view !is ViewGroup) {
            val progress: View
            try {
                progress = inflater.inflate(LayoutIds.rules_progress, parent, false)
                view = progress
            } catch (ex: Throwable) {
                AppUtils.recordException(ex)
                (activity as RulesActivity).setProgress(layoutRes)
                return createPlaceholder(parent)
            }
            TypefaceHelper.resetRegular((progress as ViewGroup).getChildAt(0) as TextView)
        }
        return view!!
    }

    override fun getCount(): Int {
        // With no items, the single progress row stands in for the whole list.
        return if (hasItems) super.getCount() else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (!hasItems) 1 else 0
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun isEnabled(position: Int): Boolean {
        return hasItems
    }
}
