/*
 * Supplies a wheel with 63 TextView cells, each showing firstDay plus its index, and a blank
 * non-breaking space for any index outside 0..62. Views are reused through convertView. Each
 * view's Int tag holds the index it last showed, or -1 when blank, so text is rewritten only when
 * that changes. The type chooses how a newly inflated cell's typeface is set up, and
 * getDropDownView goes through the same binding.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui4.TypefaceHelper
import adapters.BaseWheelAdapter
import app.resources.LayoutIds

internal class CalendarDayAdapter(
    val inflater: LayoutInflater,
    val firstDay: Int,
    val type: Int
) : BaseWheelAdapter() {
    /**
     * Fixed at 63 cells, matching the bounds checks in getView.
     */
    override fun getCount(): Int
        = 63

    /**
     * For type 0 a new cell gets TypefaceHelper.scaleRegular at factor 1, and any other type gets
     * resetRegular. A reused cell keeps the typeface it already had.
     */
    override fun getView(range: Int, convertView: View?, container: ViewGroup): View? {
        when (type) {
            0 -> {
                var dayTextView: TextView? = null
                if (convertView is TextView) {
                    dayTextView = convertView
                } else {
                    val inflatedView: View = inflater.inflate(LayoutIds.calendar_item, container, false)
                    dayTextView = inflatedView as TextView
                    TypefaceHelper.scaleRegular(1f, dayTextView)
                }
                if (range >= 0 && range < 63) {
                    val currentTag = dayTextView.tag
                    if (!(currentTag is Int && currentTag == range)) {
                        // With firstDay 1 and range 9 the cell reads "10" and its tag becomes 9. A
                        // recycled view already tagged 9 skips this write.
                        dayTextView.text = (firstDay + range).toString()
                        dayTextView.tag = range
                    }
                } else {
                    val currentTag = dayTextView.tag

                    // A null or non-Int tag also compares unequal to -1, so a fresh view always
                    // gets the blank text.
                    if (currentTag as? Int != -1) {
                        dayTextView.text = "\u00A0"
                        dayTextView.tag = -1
                    }
                }
                return dayTextView
            }

            else -> {
                var dayTextView: TextView? = null
                if (convertView is TextView) {
                    dayTextView = convertView
                } else {
                    val inflatedView: View = inflater.inflate(LayoutIds.calendar_item, container, false)
                    dayTextView = inflatedView as TextView
                    TypefaceHelper.resetRegular(dayTextView)
                }
                if (range >= 0 && range < 63) {
                    val currentTag = dayTextView.tag
                    if (!(currentTag is Int && currentTag == range)) {
                        dayTextView.text = (firstDay + range).toString()
                        dayTextView.tag = range
                    }
                } else {
                    val currentTag = dayTextView.tag
                    if (currentTag as? Int != -1) {
                        dayTextView.text = "\u00A0"
                        dayTextView.tag = -1
                    }
                }
                return dayTextView
            }
        }
    }

    /**
     * The grid callback uses the same binding as getView.
     */
    override fun getDropDownView(dayIndex: Int, convertView: View?, parent: LinearLayout): View? {
        return getView(dayIndex, convertView, parent)
    }
}
