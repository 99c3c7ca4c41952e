/*
 * Wheel adapter that shows one text label per entry of dates, gives every label with the same code
 * the same minimum width, and colours two of the seven weekday slots with weekendTextColor.
 * getView reuses a passed ViewGroup or inflates date_item, fills widthCache by measuring labels
 * the first time it binds a real position, then sets text, minimum width and colour. The position
 * bound to each row is kept in the row's tag, so a row asked for the same position again is
 * returned unchanged.
 */
package app.ui

import android.content.res.ColorStateList
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapters.BaseWheelAdapter
import app.resources.LayoutIds
import app.ui4.TypefaceHelper

class CalendarDateAdapter(
    val inflater: LayoutInflater,
    val dates: ArrayList<CodeLabel>,
    val firstDayOffset: Int,
    val textColor: ColorStateList,
    val weekendTextColor: ColorStateList
) : BaseWheelAdapter() {

    /**
     * Widest measured label width per code, filled once by getView; a code that was never measured
     * reads back as 0 from SparseIntArray.get.
     */
    val widthCache = SparseIntArray()

    override fun getCount(): Int {
        return dates.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val root: ViewGroup
        val textView: TextView
        if (convertView is ViewGroup) {
            root = convertView
            textView = root.getChildAt(0) as TextView
        } else {
            root = inflater.inflate(LayoutIds.date_item, parent, false) as ViewGroup
            textView = root.getChildAt(0) as TextView
            // Only newly inflated rows get the regular typeface; reused rows were set up when they
            // were created.
            TypefaceHelper.resetRegular(textView)
        }

        // Positions past the end of dates or below -1 map to -1, which binds a single space.
        val validPosition = if (position < -1 || position >= dates.size) -1 else position
        val currentPosition = root.tag as? Int
        // The tag is written only after a full bind, so a matching tag means the row already shows
        // this exact position.
        if (currentPosition != null && currentPosition == validPosition) {
            return root
        } else {
            if (validPosition == -1) {
                textView.text = " "
            } else {
                var cachedWidth = widthCache
                if (cachedWidth.size() <= 0) {
                    // Measure the widest label per code once.
                    textView.minWidth = 0
                    var maxLength = 0
                    var maxCode = -1
                    for (i in dates.size - 1 downTo 0) {
                        val codeLabel = dates[i]
                        val code = codeLabel.code
                        val label = codeLabel.label
                        val length = label.length
                        val widthForCode = cachedWidth.get(code)
                        // Example, codes [1,1,2] with labels "Mo 1","Mo 12","Tu 3" walked from the
                        // end: code 2 is new and is measured; code 1 is new, "Mo 12" is measured,
                        // maxLength becomes 5; "Mo 1" has a cached code and is shorter, so it is
                        // skipped.
                        if (widthForCode <= 0 || maxCode == code &&
                            length >= maxLength
                        ) {
                            textView.text = label
                            textView.measure(0, 0)
                            val measuredWidth = textView.measuredWidth
                            if (measuredWidth > widthForCode) {
                                cachedWidth.put(code, measuredWidth)
                            }
                            maxCode = code
                            maxLength = length
                        }
                    }
                }

                val item = dates[validPosition]
                textView.text = item.label
                val itemCode = item.code
                // Negative codes get no minimum width.
                if (itemCode < 0) {
                    textView.minWidth = 0
                } else {
                    textView.minWidth = cachedWidth.get(itemCode)
                }

                // Example: firstDayOffset 3 at position 2 gives 5 and at position 3 gives 6, both
                // weekend colour; position 4 gives 0, the regular colour. A negative sum gives a
                // negative remainder, which takes the regular colour.
                val dayOfWeek = (firstDayOffset + validPosition) % 7
                val color =
                    if (dayOfWeek != 5 && dayOfWeek != 6) {
                        textColor
                    } else {
                        weekendTextColor
                    }

                if (textView.textColors != color) {
                    textView.setTextColor(color)
                }
            }
            root.tag = validPosition
            return root
        }
    }
}
