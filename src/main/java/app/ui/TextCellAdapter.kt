/*
 * Supplies TextView cells for a wheel, inflating calendar_item when there is no view to reuse.
 * Modes 0 and 1 always report 31 items and show the day position + 1; mode 2 shows the String
 * array held in data. In the day modes the cell's tag holds the day shown, or -1 for a blank, so a
 * reused cell is rewritten only when its content changes, while mode 2 compares the text instead.
 * The secondary constructor used fixes the mode.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import activities.BaseActivity
import adapters.BaseWheelAdapter
import app.ui4.TypefaceHelper
import app.resources.LayoutIds

/** Adapter for text cells.
 *
 * mode 0 → days of the month 1–31, single digits padded with a figure space;
 * mode 1 → days of the month 1–31 without padding;
 * mode 2 → the given labels. */
class TextCellAdapter private constructor(
    val mode: Int,
    val data: Any,
    val inflater: LayoutInflater,
) : BaseWheelAdapter() {
    override fun getDropDownView(position: Int, convertView: View?, parent: LinearLayout): View {
        return when (mode) {
            // Every mode returns the same cell as getView.
            0 -> getView(position, convertView, parent)
            1 -> getView(position, convertView, parent)
            else -> getView(position, convertView, parent)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (mode) {
            0 -> {
                val cell = convertView as? TextView ?: run {
                    val textView = inflater.inflate(LayoutIds.calendar_item, parent, false) as TextView
                    // Only mode 0 scales new cells at 1.0; modes 1 and 2 reset them to the regular
                    // typeface.
                    TypefaceHelper.scaleRegular(1.0f, textView)
                    textView
                }
                // Positions outside 0..30 show a no-break space and tag -1; a cell already tagged
                // -1 is left untouched.
                if (position < 0 || position >= 31) {
                    if ((cell.tag as? Int) != -1) {
                        cell.text = "\u00A0"
                        cell.tag = -1
                    }
                } else {
                    val day = position + 1
                    if ((cell.tag as? Int) != day) {
                        val sb = scratchBuilder
                        sb.setLength(0)
                        // The figure space has the width of a digit, so days 1 to 9 take two digit
                        // widths like 10 to 31, e.g. position 4 becomes figure space + "5".
                        if (day < 10) sb.append('\u2007')
                        cell.text = sb.append(day).toString()
                        cell.tag = day
                    }
                }
                cell
            }
            1 -> {
                val cell = convertView as? TextView ?: run {
                    val textView = inflater.inflate(LayoutIds.calendar_item, parent, false) as TextView
                    TypefaceHelper.resetRegular(textView)
                    textView
                }
                if (position < 0 || position >= 31) {
                    if ((cell.tag as? Int) != -1) {
                        cell.text = "\u00A0"
                        cell.tag = -1
                    }
                } else {
                    val day = position + 1
                    if ((cell.tag as? Int) != day) {
                        val sb = scratchBuilder
                        sb.setLength(0)
                        cell.text = sb.append(day).toString()
                        cell.tag = day
                    }
                }
                cell
            }
            else -> {
                val cell = convertView as? TextView ?: run {
                    val textView = inflater.inflate(LayoutIds.calendar_item, parent, false) as TextView
                    TypefaceHelper.resetRegular(textView)
                    textView
                }
                val labels = data as Array<String>
                // An index outside the array shows a no-break space instead of failing.
                val label = if (position in 0 until labels.size) labels[position] else "\u00A0"
                if (!label.contentEquals(cell.text)) cell.text = label
                cell
            }
        }
    }

    /**
     * The day modes ignore data's length and always report 31, so positions 0..30 map to days
     * 1..31.
     */
    override fun getCount(): Int = when (mode) {
        0, 1 -> 31
        else -> (data as Array<String>).size
    }

    /** Label mode: shows [data]. */
    constructor(inflater: LayoutInflater, data: Array<String>) : this(mode = 2, data = data, inflater = inflater)

    /** Day-of-month modes 0 and 1. */
    constructor(activity: BaseActivity, inflater: LayoutInflater, mode: Int) : this(mode = mode, data = activity, inflater = inflater)
}
