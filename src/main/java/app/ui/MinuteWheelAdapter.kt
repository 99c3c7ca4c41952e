/*
 * Supplies the views of a 12-slot minute wheel in 5-minute steps. Slot n shows n times 5 as two
 * digits, so slot 0 reads "00", slot 1 reads "05" and slot 11 reads "55". Each TextView caches its
 * slot index in its tag, so a recycled view is relabelled only when it moves to a different slot.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.LayoutIds
import app.ui4.TypefaceHelper
import adapters.BaseWheelAdapter

class MinuteWheelAdapter(
    val inflater: LayoutInflater,
    unused1: Int,
    unused2: Int,
    unused3: Int,
    unused4: Int,
    val reservedMonths: Int
) : BaseWheelAdapter() {
    /**
     * Shared scratch buffer, emptied before each label is built.
     */
    private val builder = StringBuilder()

    private val rangeMode: Boolean = false

    private val offset: Int = 0

    private val itemCount: Int = 12

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val textView: TextView
        // Any recycled TextView is reused; any other or missing view is replaced by a fresh
        // calendar_item inflation.
        if (view is TextView) {
            textView = view
        } else {
            val inflated = inflater.inflate(LayoutIds.calendar_item, parent, false)
            textView = inflated as TextView
            TypefaceHelper.resetRegular(textView)
        }
        val builder = builder
        if (rangeMode) {
            if (position <= 0 || position > itemCount - reservedMonths) {
                val tag = textView.tag
                if ((if (tag is Int) tag else null) != -1) {
                    textView.text = " "
                    textView.tag = -1
                }
            } else {
                val month = offset + position - 1
                val tag = textView.tag
                if ((if (tag is Int) tag else null) != month) {
                    val value = month * 5
                    builder.setLength(0)
                    if (value < 10) {
                        builder.append('0')
                    }
                    textView.text = builder.append(value).toString()
                    // The tag holds the slot index, which is what it is compared against
                    textView.tag = month
                }
                textView.isEnabled = true
            }
        } else {
            val month = offset + position
            // Slots outside 0 to 11 show a single space and get tag -1, so they never match a real
            // slot index.
            if (month < 0 || month >= 12) {
                val tag = textView.tag
                if ((if (tag is Int) tag else null) != -1) {
                    textView.text = " "
                    textView.tag = -1
                }
            } else {
                val tag = textView.tag
                if ((if (tag is Int) tag else null) != month) {
                    val value = month * 5
                    builder.setLength(0)
                    // Pads single-digit values, so 5 becomes "05"; values of 10 and above are
                    // appended as they are.
                    if (value < 10) {
                        builder.append('0')
                    }
                    textView.text = builder.append(value).toString()
                    textView.tag = month
                }
                // With offset 0 and 12 items, every slot from 0 to 11 is enabled.
                textView.isEnabled = position >= 0 && position < itemCount
            }
        }
        return textView
    }

    override fun getCount() = itemCount
}
