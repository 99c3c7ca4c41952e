/*
 * Lists years for a picker tied to a tab, newest first: position p shows currentYear - p, down to
 * 1980 at the last position. getItem and createView share a SparseArray that builds the year
 * labels lazily by position. parsePosition maps a year string back to its position. The row whose
 * year equals the tab's tag shows a check mark.
 */
package app.ui

import activities.BaseActivity
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppUtils
import app.resources.LayoutIds
import app.sound.DeviceConstants
import app.ui4.TypefaceHelper
import com.google.android.material.tabs.XTabLayout
import java.util.Calendar

class YearPickerAdapter(
    activity: BaseActivity,
    val tab: XTabLayout.Tab,
    layoutRes: Int,
    textSize: Float
) : AutoSizeAdapter(
    activity,
    layoutRes,
    DeviceConstants.EMPTY_STRINGS_A,
    textSize
) {

    override fun getCount(): Int {
        return yearCount
    }

    /**
     * Each label is built on its first request and then cached by position.
     */
    override fun getItem(position: Int): Any? {
        var item = labels[position]
        if (item == null) {
            val theYear = currentYear - position
            item = theYear.toString()
            labels.put(position, item)
        }
        return item
    }

    override fun getPosition(item: Any?): Int {
        return parsePosition(item as String?)
    }

    override fun createView(position: Int, view: View?, parent: ViewGroup?): View {
        val labels_ = labels
        val parent_: ViewGroup
        val tv: TextView
        // A recycled row is expected to hold its text view as its first child, as the inflated
        // layout does.
        if (view is ViewGroup) {
            parent_ = view
            tv = parent_.getChildAt(0) as TextView
        } else {
            try {
                parent_ = inflater.inflate(LayoutIds.list_forward_item, parent, false) as ViewGroup
            } catch (tt: Throwable) {

                AppUtils.recordException(tt)
                // Clearing the label cache here means labels are rebuilt on later calls.
                labels_.clear()
                (activity as ProgressCallback).setProgress(layoutRes)
                return createPlaceholder(parent!!)
            }
            tv = parent_.getChildAt(0) as TextView
            TypefaceHelper.scaleRegular(textSize, tv)
            tv.gravity = Gravity.CENTER
        }

        var year = labels_[position]
        if (year == null) {
            val theYear = currentYear - position
            year = theYear.toString()
            labels_.put(position, year)
        }

        if (year.length == 0) {
            if (tv.length() > 0) {
                tv.text = ""
                tv.tag = null
            }
        } else if (year == tab.tag) {
            // The selected year is marked with a check sign
            if (year != tv.tag) {
                // tv.tag records the year the check-marked text was built for, so a recycled view
                // already showing that year skips the rebuild; plain rows reset the tag to null.
                val builder: StringBuilder = scratchBuilder
                builder.setLength(0)
                builder.append(' ')
                builder.append(year)
                builder.append(' ')
                builder.append('\u2714')
                tv.text = builder.toString()
                tv.tag = year
            }
        } else if (!year.contentEquals(tv.text)) {
            tv.text = year
            tv.tag = null
        }

        return parent_
    }

    /**
     * Returns -1 for null, empty or non-digit input and for a year outside the listed range. A
     * number too large for Int makes toInt throw, which is recorded and also gives -1. Example:
     * "1980" gives currentYear - 1980 = yearCount - 1, the last position.
     */
    fun parsePosition(year: String?): Int {

        if (year == null || year.isEmpty() || !TextUtils.isDigitsOnly(year)) {
            return -1
        }

        try {
            val position: Int = currentYear - (year.toInt(10))
            if (position >= 0 && position < yearCount) {
                return position
            }
        } catch (tt: Throwable) {
            AppUtils.recordException(tt)
        }

        return -1
    }

    val labels: SparseArray<String?>
    val currentYear: Int
    val yearCount: Int

    init {
        this.labels = SparseArray<String?>()
        // The year is read only once, so an adapter kept across a year change keeps the old range.
        // If the calendar reports a year before 1980, a fixed range of 50 years from 2029 down to
        // 1980 is used.
        var currentYear: Int = Calendar.getInstance(DeviceConstants.RUSSIA_LOCALE).get(Calendar.YEAR)
        val yearCount: Int
        if (currentYear - 1980 >= 0) {
            yearCount = currentYear - 1979
        } else {
            currentYear = 2029
            yearCount = 50
        }
        this.currentYear = currentYear
        this.yearCount = yearCount
    }
}
