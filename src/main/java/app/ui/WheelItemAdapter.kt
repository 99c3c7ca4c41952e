/*
 * Supplies the rows of a price wheel: getView shows item 0 as firstValue and each later item as
 * PriceSteps.priceAt(valueBase + position), colouring the selected row, while getDropDownView
 * builds blank placeholder rows, plus a limit message row when limited is set. onChanged keeps
 * selectedPosition in step with the wheel, pushes the chosen price to the activity and signals a
 * data change so the colours follow. Views are reused where their type fits, and a failed
 * inflation is recorded, reported and replaced by an empty view of the parent's size.
 */
package app.ui

import activities.OrderActivity
import adapters.BaseWheelAdapter
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.AppUtils
import app.ui4.TypefaceHelper
import kankan.wheel.widget.WheelView
import util.PriceSteps
import kotlin.math.min
import app.resources.StringIds
import wheel.WheelSource
import app.resources.LayoutIds

internal class WheelItemAdapter(
    private val activity: OrderActivity,
    private val dataSource: OrderViewHolder,
    @JvmField val firstValue: Int,
    private val limited: Boolean,
    private val valueStep: Int,
    private val valueOffset: Int,
    @JvmField val valueBase: Int,
    private val itemCount: Int,
    private val normalColors: ColorStateList?,
    private val firstColors: ColorStateList?,
    private val selectedColors: ColorStateList?,
    private val textColor: ColorStateList?,
    private val textSize: Int,
    private val padding: IntArray?,
    private val scale: Float,
    private val unit: String?
) :
    BaseWheelAdapter(), WheelSource {
    private val inflater: LayoutInflater = activity.layoutInflater
    /**
     * Message id handed to activity.reportError whenever an item layout fails to inflate.
     */
    private val emptyMessageId = 1
    private val builder = StringBuilder()
    /**
     * Wheel position drawn with the selected colours; it starts at 0 and is changed only by
     * onChanged.
     */
    @JvmField
    var selectedPosition = 0

    /**
     * Returned instead of an item when inflation throws, so the wheel still gets a view sized to
     * the parent's current width and height.
     */
    private fun createFallbackView(parent: View): View {
        val frameLayout = View(activity)
        frameLayout.minimumWidth = parent.width
        frameLayout.minimumHeight = parent.height
        return frameLayout
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: LinearLayout
    ): View {
        val view: View
        val title: TextView
        val value: TextView

        if (limited) {
            // A recycled ViewGroup is reused and its first two children are cast to the title and
            // value texts; otherwise a fresh row is inflated and scaled once.
            if (convertView is ViewGroup) {
                val recycled = convertView

                view = recycled
                title = recycled.getChildAt(0) as TextView
                value = recycled.getChildAt(1) as TextView
            } else {
                val inflated = try {
                    inflater.inflate(LayoutIds.order_wheel_item_limited, parent, false) as ViewGroup
                } catch (error: Throwable) {
                    AppUtils.recordException(error)
                    activity.reportError(emptyMessageId)
                    return createFallbackView(parent)
                }

                view = inflated
                title = inflated.getChildAt(0) as TextView
                value = inflated.getChildAt(1) as TextView

                // Text scale is capped at 1, so a scale above 1 never enlarges wheel text.
                TypefaceHelper.scaleRegular(
                    min(
                        1.0f,
                        scale
                    ), value, title
                )
            }

            title.text = " "

            // The row at position itemCount, one past the last counted item, hides the title and
            // shows the value text; every other row shows only the blank title and removes the
            // value from layout.
            if (position == itemCount) {
                setVisibilityIfChanged(View.INVISIBLE, title)
                setVisibilityIfChanged(View.VISIBLE, value)

                // The limit message is set only while the value text is empty, so a reused row
                // keeps whatever text it already holds.
                if (value.length() <= 0) {
                    value.setText(StringIds.PriceLimitedByBalanceMsg)
                }
            } else {
                setVisibilityIfChanged(View.VISIBLE, title)
                setVisibilityIfChanged(View.GONE, value)
            }

            return view
        } else {
            // In the plain layout a recycled TextView is returned as it is, without its text being
            // reset.
            if (convertView is TextView) {
                return convertView
            }

            val textView = try {
                inflater.inflate(LayoutIds.order_wheel_item, parent, false) as TextView
            } catch (error: Throwable) {
                AppUtils.recordException(error)
                activity.reportError(emptyMessageId)
                return createFallbackView(parent)
            }

            TypefaceHelper.scaleRegular(
                min(
                    1.0f,
                    scale
                ), textView
            )

            textView.text = " "
            return textView
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val valueView: TextView

        if (convertView is TextView) {
            valueView = convertView
        } else {
            try {
                valueView = inflater.inflate(LayoutIds.order_wheel_item, parent, false) as TextView
            } catch (error: Throwable) {
                AppUtils.recordException(error)
                activity.reportError(emptyMessageId)
                return createFallbackView(parent)
            }

            TypefaceHelper.scaleRegular(
                min(
                    1.0f,
                    scale
                ), valueView
            )
        }

        // A negative position draws a blank row; tag -1 marks that state so the text is set only
        // once per view.
        if (position < 0) {
            val tag = valueView.tag

            if (tag !is Int || tag != -1) {
                valueView.text = " "
                valueView.tag = -1
            }

            return valueView
        }

        // With valueBase 10, position 3 shows PriceSteps.priceAt(13), while position 0 always
        // shows firstValue; the tag caches the shown number so the text is rewritten only when the
        // value changes.
        val value = if (position == 0) firstValue else PriceSteps.priceAt(valueBase + position)
        val tag = valueView.tag

        if (tag !is Int || tag != value) {
            valueView.text = value.toString()
            valueView.tag = value
        }

        // Only the selected row gets special colours: firstColors when it is item 0,
        // selectedColors for any later item, and normalColors for every other row.
        val colors = if (position == selectedPosition) {
            if (position == 0) firstColors else selectedColors
        } else {
            normalColors
        }

        // Compared by reference, so setTextColor runs only when the view holds a different
        // ColorStateList object.
        if (valueView.textColors !== colors) {
            valueView.setTextColor(colors)
        }

        return valueView
    }

    /**
     * The wheel stopped on another item: it becomes the selected one, and the screen shows its
     * price (item 0 is the order's own price) on the button and, once animations are on, the
     * overlay.
     */
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        selectedPosition = newValue
        // Any non-positive position counts as item 0 here, whereas getView blanks negative
        // positions.
        val amount = if (newValue <= 0) firstValue else PriceSteps.priceAt(valueBase + newValue)
        activity.updatePriceView(dataSource, newValue, amount, unit ?: "", activity.animationsEnabled)
        // Signals the data change so the previous and new rows can be drawn again with their new
        // colours.
        notifyDataChangedEvent()
    }

    /**
     * Only itemCount items are counted, so the extra limit row at position itemCount lies outside
     * the counted range.
     */
    override fun getCount(): Int {
        return itemCount
    }
}
