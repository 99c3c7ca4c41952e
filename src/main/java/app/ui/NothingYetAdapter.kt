/*
 * Shows a single fixed hint row saying there is nothing yet. getCount is always 1 and getItem
 * always null, so the row carries no data, and a recycled TextView is returned as it is.
 */
package app.ui

import activities.BalanceHistoryActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppUtils
import app.resources.LayoutIds
import app.resources.StringIds
import app.sound.DeviceConstants
import app.ui4.TypefaceHelper

class NothingYetAdapter(activity: BalanceHistoryActivity) :
    BaseThemedAdapter(activity, 1, DeviceConstants.EMPTY_OBJECT_ARRAY) {

    override fun createItemView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        weak: Boolean
    ): View {
        if (convertView is TextView) {
            return convertView
        }

        try {
            val item = inflater.inflate(LayoutIds.list_hint, parent, false) as TextView
            item.setText(StringIds.NothingYet)
            TypefaceHelper.scaleRegular(textSize, item)

            return item
        } catch (tt: Throwable) {

            // On an inflation failure the activity gets layoutRes through ProgressCallback, and a
            // placeholder view is returned in place of the hint.
            AppUtils.recordException(tt)
            (activity as ProgressCallback).setProgress(layoutRes)
            return createPlaceholder(parent)
        }
    }

    override fun getCount(): Int {
        return 1
    }

    override fun getItem(position: Int): Any? {
        return null
    }
}
