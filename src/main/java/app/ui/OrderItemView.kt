/*
 * Extends DistanceAndPriceBinder to capture the length, length-suffix and length-divider views,
 * styling both text views with AddressBinder.applyTextMode; every other id goes to the parent
 * binder.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.ResourceIds

class OrderItemView(holder: ViewGroup, textScale: Float, centerItems: Boolean, roundAvatar: Boolean) :
    DistanceAndPriceBinder(holder, textScale, centerItems, roundAvatar) {
    var suffixText: TextView? = null
    var lengthText: TextView? = null
    var divider: View? = null
    override fun bindOther(childView: View?, id: Int, scale: Float) {
        if (id == ResourceIds.LengthDivider) {
            divider = childView
        } else {
            // commentRight is inherited from the parent binder and picks the text mode for both
            // length views; the divider is stored without styling.
            val centerItems: Boolean = commentRight
            if (id == ResourceIds.Length) {
                val text = childView as TextView
                AddressBinder.applyTextMode(text, scale, centerItems)
                lengthText = text
            } else if (id == ResourceIds.LengthSuffix) {
                val text = childView as TextView
                AddressBinder.applyTextMode(text, scale, centerItems)
                suffixText = text
            } else {
                super.bindOther(childView, id, scale)
            }
        }
    }
}
