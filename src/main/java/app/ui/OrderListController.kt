/*
 * Binds an ordered list of address items to a header pane plus a column of reusable draggable rows
 * inside container. The header views come from a MapController built in init with textSize and
 * container. bind fills the header from item 0, then walks items 1 onward through bindRow. It
 * reuses the holders in rows, inflates and appends new ones when rows run short, and hides
 * leftovers. selectedMask carries one bit per item and, with darkTheme, decides whether each view
 * shows a number, an icon, a drag handle and a selector background. View tags act as caches, so
 * unchanged text and backgrounds are not reset.
 */
package app.ui

import activities.BaseActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.App
import app.AppUtils
import app.resources.DrawableRes
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui4.ToastHelper
import app.ui4.TypefaceHelper
import device.DeviceUtils
import geo.GeoPoint2
import app.model.IdItem
import java.util.Arrays
import app.resources.LayoutIds

internal class OrderListController(
    val textSize: Float,
    val container: ViewGroup,
    val darkTheme: Boolean
) {
    /**
     * Holders for items 1 onward, where rows[j] displays item j+1. The array only grows, and
     * surplus holders are hidden rather than removed.
     */
    var rows = DraggableAddressRow.EMPTY
    val pane: LinearLayout
    val number: TextView
    val button: View
    val address: TextView
    val comment: TextView

    /**
     * The controller gets this instance as its state and scales its texts before its views are
     * read into the fields below.
     */
    init {
        val controller = MapController()
        controller.state = this
        controller.scaleTexts(textSize, container)

        pane = controller.mapView as LinearLayout
        number = controller.projectionPoint as TextView
        button = controller.view as View
        address = controller.buffer as TextView
        comment = controller.textView as TextView
    }

    /**
     * flags is the whole selection mask and isSelected is this row's own bit of it. That gives
     * three states: nothing selected shows the remove icon and optional handle, this row selected
     * shows the edit icon, and another row selected shows a plain number with no background.
     */
    fun bindRow(
        trailingAdjustment: Boolean,
        index: Int,
        rowCount: Int,
        addressText: String?,
        commentText: String?,
        flags: Int,
        isSelected: Int,
        holder: DraggableAddressRow
    ) {
        val root = holder.root
        setVisibilityIfChanged(View.VISIBLE, root)

        val numberView = holder.number
        // The tag caches the index already rendered. Index 2 shows "3." and is skipped on later
        // binds unless the index changes.
        if (numberView.tag !is Int || (numberView.tag as Int? != index)) {

            val builder = builder
            builder.setLength(0)
            numberView.text = builder.append(index + 1).append('.').toString()

            numberView.tag = index
        }

        val darkTheme = this.darkTheme
        val button = holder.handle
        val icon = holder.icon
        val addressView = holder.address

        if (isSelected == 0) {
            if (flags == 0) {
                setVisibilityIfChanged(View.GONE, numberView)
                setVisibilityIfChanged(View.VISIBLE, icon)
                setVisibilityIfChanged(
                    if (trailingAdjustment) View.VISIBLE else View.GONE,
                    button
                )
                root.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)

                // root.tag is null in this state and holds the selector resource id in the
                // selected state. A non-null tag therefore means the row is leaving selection and
                // needs its remove icon and background again.
                if (root.background == null || root.tag != null) {
                    root.tag = null

                    // Determine which drawable and background to apply based on the darkTheme flag.
                    var iconRes: Int
                    var backgroundRes: Int
                    if (darkTheme) {
                        iconRes = DrawableRes.ic_x_white
                        backgroundRes = DrawableRes.list_selector_white
                    } else {
                        iconRes = DrawableRes.ic_x
                        backgroundRes = DrawableRes.list_selector
                    }

                    // Set the icon and background resources.
                    icon.setImageResource(iconRes)
                    root.setBackgroundResource(backgroundRes)
                }
            } else {

                setVisibilityIfChanged(View.VISIBLE, numberView)
                setVisibilityIfChanged(View.GONE, icon)
                setVisibilityIfChanged(View.GONE, button)

                root.setGravity(Gravity.TOP or Gravity.LEFT)

                if (root.background != null) {
                    root.background = null
                }
                root.tag = null
            }
            addressView.setViewSelected(false)
        } else {
            val backgroundRes =
                if (darkTheme) DrawableRes.list_selector_white else DrawableRes.list_selector

            val tag = root.tag

            // Reapplies only when the row has no background or its tag does not hold this selector
            // id, which covers rows coming from either unselected state.
            if (root.background == null || tag !is Int || backgroundRes != tag) {
                root.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)

                root.setBackgroundResource(backgroundRes)
                root.tag = backgroundRes
                icon.setImageResource(if (darkTheme) DrawableRes.ic_edit_white else DrawableRes.ic_edit)
            }

            setVisibilityIfChanged(View.GONE, numberView)
            setVisibilityIfChanged(View.VISIBLE, icon)
            setVisibilityIfChanged(View.GONE, button)

            addressView.setSelectedIfChanged(true)
        }
        // An empty or null address falls back to the text DeviceUtils gives for this index and row
        // count. The view's own reference as tag marks that fallback, so it is written once and
        // kept until real text arrives, which clears the tag.
        if ((addressText != null) && (addressText.length > 0)) {
            if (!addressText.contentEquals(addressView.text)) {
                addressView.text = addressText
                addressView.tag = null
            }
        } else if (addressView.tag == null) {
            addressView.setText(DeviceUtils.getAddressByIndex(index, rowCount))
            addressView.tag = addressView
        }

        val commentView = holder.comment

        if ((commentText != null) && (commentText.length > 0)) {
            if (!commentText.contentEquals(commentView.text)) {
                commentView.setText(commentText)
            }

            setVisibilityIfChanged(View.VISIBLE, commentView)
            return
        }


        if (commentView.text.length > 0) {
            commentView.setText("")
        }

        setVisibilityIfChanged(View.GONE, commentView)
    }


    /**
     * sourceArray[0] and every entry below itemCount must be non-null. When track is non-empty it
     * must hold at least itemCount points, because track[i] is read for each unnamed item.
     */
    fun bind(
        targetActivity: BaseActivity,
        sourceArray: Array<IdItem?>,
        itemCount: Int,

        track: Array<GeoPoint2>?,

        selectedMask: Int,
        isLastRemoved: Boolean
    ) {
        var rows = this.rows

        val sourceItem = sourceArray[0]!!
        var addressText = sourceItem.name
        if (addressText == null || addressText.length == 0) {
            // A nameless item falls back to its track point's text. A point at exactly 0,0 in E6
            // units is skipped, and the placeholder below applies instead.
            if ((track != null) && (track.size != 0)) {
                val point = track[0]
                if (point.latitudeE6 != 0 || point.longitudeE6 != 0) {
                    addressText = point.toString()
                }
            }
        }

        val commentText = sourceItem.comment
        setVisibilityIfChanged(View.VISIBLE, pane)
        // Bit 0 of selectedMask is the header's own selection. With it clear, the header shows its
        // button and selector only when nothing is selected, bit 0x400000 of App.lastPingTime is
        // clear and isLastRemoved is false; otherwise it shows its number and drops its
        // background. For example, selectedMask 4 selects item 2, so the header takes the number
        // layout.
        if (selectedMask and 1 == 0) {
            if ((selectedMask == 0) && (App.lastPingTime and 0x400000L) == 0L && !isLastRemoved) {
                if (!pane.isFocusable) {
                    pane.isFocusable = true
                }

                val theme =
                    if (darkTheme) DrawableRes.list_selector_white else DrawableRes.list_selector
                val tag = pane.tag
                if (pane.getBackground() == null || tag !is Int || theme != tag) {
                    pane.setBackgroundResource(theme)
                    pane.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
                    pane.tag = theme
                }

                setVisibilityIfChanged(View.GONE, number)
                setVisibilityIfChanged(View.VISIBLE, button)
            } else {

                if (pane.isFocusable) {
                    pane.isFocusable = false
                }

                // pane.tag follows the same scheme as the row tags in bindRow: the selector id
                // while a background is set, null otherwise.
                if ((pane.background != null) || (pane.tag != null)) {
                    pane.background = null
                    pane.setGravity(Gravity.TOP or Gravity.LEFT)
                    pane.tag = null
                }

                setVisibilityIfChanged(View.VISIBLE, number)
                setVisibilityIfChanged(View.GONE, button)
            }

            address.setSelectedIfChanged(false)
        } else {

            if (!pane.isFocusable) {
                pane.isFocusable = true
            }

            val theme =
                if (darkTheme) DrawableRes.list_selector_white else DrawableRes.list_selector

            val tag = pane.tag
            if (pane.getBackground() == null || tag !is Int || theme != tag) {
                pane.setBackgroundResource(theme)

                pane.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
                pane.tag = theme
            }

            setVisibilityIfChanged(View.GONE, number)
            setVisibilityIfChanged(View.VISIBLE, button)

            address.setSelectedIfChanged(true)
        }

        if ((addressText != null) && (addressText.length > 0)) {
            if (!addressText.contentEquals(address.text)) {
                address.text = addressText
                address.tag = null

            }
        } else if (address.tag == null) {
            // The starting-address string is the header's placeholder. It is marked by the view
            // itself as tag, just like the row fallback.
            address.setText(StringIds.StartingAddress)
            address.tag = address
        }

        val commentView = comment

        if ((commentText != null) && (commentText.length > 0)) {
            if (!commentText.contentEquals(commentView.text)) {
                commentView.setText(commentText)
            }

            val visibility: Int = View.VISIBLE
            setVisibilityIfChanged(visibility, commentView)
        } else {
            if (commentView.text.length > 0) {
                commentView.setText("")

            }

            setVisibilityIfChanged(View.GONE, commentView)
        }

        var oldSize = rows.size
        // Drag handles appear on unselected rows only when there are more than two items, that is,
        // at least two rows besides the header.
        val trailingAdjustment = itemCount > 2
        // i indexes items from 1 and j indexes rows from 0. They move together, so j is always i -
        // 1, and this first loop rebinds existing holders.
        var i = 1

        var j: Int = 0;
        while ((i < itemCount) && (j < oldSize)) {
            val nextItemSource = sourceArray[i]
            val nextItemAddress = nextItemSource!!.name
            // When track is null or empty the address becomes null, and when the track point is
            // 0,0 the original empty or null name is passed. bindRow treats both as missing.
            val refinedAddress: String? = if ((nextItemAddress == null) || (nextItemAddress.length == 0)) {
                if (track != null && track.size != 0) {
                    val trackPoint = track[i]
                    if (trackPoint.latitudeE6 != 0 || trackPoint.longitudeE6 != 0) {
                        trackPoint.toString()
                    } else {
                        nextItemAddress
                    }
                } else {
                    null
                }
            } else {
                nextItemAddress
            }
            // Item i is selected when bit i of selectedMask is set, so mask 6 selects items 1 and
            // 2.
            bindRow(
                trailingAdjustment,
                i,
                itemCount,
                refinedAddress,
                nextItemSource.comment,
                selectedMask,
                selectedMask and (1 shl i),
                rows[j]
            )
            i++
            j++
        }

        // Items remain after all existing holders are used, so new rows are inflated and appended
        // to container.
        if (i < itemCount) {
            val inflater = targetActivity.getLayoutInflater()
            val container = container

            while (i < itemCount) {
                val nextItemSource = sourceArray[i]

                val holderToBind: DraggableAddressRow

                if (j >= oldSize) {
                    // If inflation fails, the error is recorded, the activity is finished with an
                    // error toast and bind returns. Rows already bound stay as they are.
                    val layoutInflater: LinearLayout = try {
                        inflater.inflate(LayoutIds._order_edit_item, container, false) as LinearLayout
                    } catch (error: Throwable) {
                        AppUtils.recordException(error)
                        targetActivity.finish()
                        ToastHelper.showText(targetActivity, "Произошла ошибка.\n\nЕсли ошибка будет повторяться, попробуйте перезагрузить устройство или переустановить приложение.", true)
                        return
                    }

                    container.addView(layoutInflater)
                    // copyOf grows the array by one null slot, which is filled with the new holder
                    // below. this.rows takes the new array at once, so later binds see it.
                    rows = Arrays.copyOf(rows, ++oldSize)

                    this.rows = rows

                    // The activity must implement View.OnClickListener and View.OnTouchListener,
                    // or these casts throw ClassCastException.
                    val clickListener = targetActivity as View.OnClickListener
                    layoutInflater.setOnClickListener(clickListener)

                    val inflatedNumberContainer = layoutInflater.findViewById<View>(ResourceIds.NumberContainer)
                    val numberView = inflatedNumberContainer.findViewById<TextView>(ResourceIds.Number)
                    val addressView = layoutInflater.findViewById<TextView>(ResourceIds.Address)
                    val commentView = layoutInflater.findViewById<TextView>(ResourceIds.Comment)
                    val dragView = layoutInflater.findViewById<View>(ResourceIds.Drag)

                    // Text sizes are scaled only here, at inflation, so reused holders keep the
                    // scaling from when they were created.
                    TypefaceHelper.scaleMain(textSize, numberView)
                    TypefaceHelper.scaleRegular(textSize, addressView, commentView)

                    holderToBind = DraggableAddressRow(
                        layoutInflater,
                        inflatedNumberContainer,
                        numberView,
                        inflatedNumberContainer.findViewById<ImageView>(ResourceIds.Button),
                        addressView,
                        commentView,
                        dragView
                    )

                    dragView.setOnClickListener(clickListener)
                    dragView.setOnTouchListener(targetActivity as View.OnTouchListener)

                    rows[oldSize - 1] = holderToBind
                } else {
                    holderToBind = rows[j]
                }

                val refinedAddress: String? = if (nextItemSource!!.name == null || nextItemSource.name!!.length == 0) {
                    if (track != null && track.size != 0) {
                        val trackPoint = track[i]
                        if (trackPoint.latitudeE6 != 0 || trackPoint.longitudeE6 != 0) {
                            trackPoint.toString()
                        } else {
                            nextItemSource.name
                        }
                    } else {
                        null
                    }
                } else {
                    nextItemSource.name
                }
                bindRow(
                    trailingAdjustment,
                    i,
                    itemCount,
                    refinedAddress,
                    nextItemSource.comment,
                    selectedMask,
                    selectedMask and (1 shl i),
                    holderToBind
                )
                j++
                i++
            }
        }

        // Holders past the last item are hidden, not removed, so a later bind with more items
        // reuses them. With five rows and itemCount 3, rows[2] to rows[4] are hidden.
        if (j < oldSize) {
            while (j < oldSize) {
                setVisibilityIfChanged(View.GONE, rows[j].root)
                j++
            }
        }
    }
    companion object {
        /**
         * A single builder is shared by every instance without synchronization, so bindRow must
         * stay on one thread.
         */
        val builder = StringBuilder()
    }
}
