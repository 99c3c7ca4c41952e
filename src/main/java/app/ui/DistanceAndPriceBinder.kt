/*
 * Extends PriceCardBinder to keep the distance and price TextViews it is handed by id, scaling
 * each as it is stored. Unmatched ids are ignored, and a field stays null until its view is seen.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.App
import app.resources.ResourceIds
import app.ui4.TypefaceHelper

open class DistanceAndPriceBinder(group: ViewGroup, scale: Float, mirrored: Boolean, isOrder: Boolean) : PriceCardBinder(group, scale, mirrored, isOrder) {
    @JvmField
    var distance: TextView? = null
    @JvmField
    var distanceSuffix: TextView? = null
    @JvmField
    var priceLabel: TextView? = null
    @JvmField
    var priceCash: TextView? = null
    @JvmField
    var priceCashLabel: TextView? = null
    @JvmField
    var priceBonus: TextView? = null
    @JvmField
    var priceBonusLabel: TextView? = null

    /**
     * This method is final, so subclasses cannot replace distance handling. Both distance views
     * use the inherited commentRight setting.
     */
    final override fun onOtherChild(view: View, id: Int, scale: Float) {
        if (id == ResourceIds.Distance) {
            val txt = view as TextView
            AddressBinder.applyTextMode(txt, scale, commentRight)
            distance = txt
        } else if (id == ResourceIds.DistanceSuffix) {
            val txt = view as TextView
            AddressBinder.applyTextMode(txt, scale, commentRight)
            distanceSuffix = txt
        }
    }

    /**
     * Price values are scaled as titles, and labels are scaled through
     * AddressBinder.applyTextMode.
     */
    override fun bindOther(view: View?, id: Int, scale: Float) {
        // PriceLabel is scaled without the cap that applies to the cash and bonus labels.
        if (id == ResourceIds.PriceLabel) {
            val txt = view as TextView
            AddressBinder.applyTextMode(txt, scale, commentRight)
            priceLabel = txt
        } else if (id == ResourceIds.PriceBonus) {
            val txt = view as TextView
            TypefaceHelper.scaleTitle(scale, txt)
            priceBonus = txt
        } else if (id == ResourceIds.PriceBonusLabel) {
            val txt = view as TextView
            // labels are not enlarged unless allowed
            AddressBinder.applyTextMode(txt, if (scale > 1f && !App.scalePriceLabels) 1f else scale, commentRight)
            priceBonusLabel = txt
        } else if (id == ResourceIds.PriceCash) {
            val txt = view as TextView
            TypefaceHelper.scaleTitle(scale, txt)
            priceCash = txt
        } else if (id == ResourceIds.PriceCashLabel) {
            val txt = view as TextView
            // This uses the same cap as the bonus label: with scale 1.3 and App.scalePriceLabels
            // false the label gets 1f, while 0.8 passes through unchanged.
            AddressBinder.applyTextMode(txt, if (scale > 1f && !App.scalePriceLabels) 1f else scale, commentRight)
            priceCashLabel = txt
        }
    }

}
