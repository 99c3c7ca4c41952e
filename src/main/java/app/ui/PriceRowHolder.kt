package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources.LayoutIds

abstract class PriceRowHolder(
    rootParent: ViewGroup?,
    baseTextSize: Float,
    isItalic: Boolean,
    binder: PriceCardBinder
) : AddressBlockController(rootParent, baseTextSize, false, binder) {

    var addPricesContainer: ViewGroup? = null
    var priceLabel: TextView? = null

    val dateView: TextView = binder.date

    init {
        // Fails early when the price pane was never bound.
        binder.pricePane
    }

    val priceView: TextView = binder.price
    val currencyView: TextView = binder.currency
    val commentIconView: View = binder.commentIcon
    val commentView: TextView = binder.comment
    var markupPanel: ViewGroup = binder.markupPanel
    var priceMarkupView: TextView = binder.priceMarkup
    var markupCurrencyView: TextView = binder.markupCurrency
    var markupIconView: ImageView = binder.markupIcon
    val markupTextView: TextView = binder.markupText

    fun inflateAddPricesContainer(inflater: LayoutInflater): ViewGroup {
        var container = addPricesContainer
        if (container == null) {
            val parent = commentContainer.parent as ViewGroup
            container = inflater.inflate(LayoutIds.add_prices_container, parent, false) as ViewGroup
            parent.addView(container, parent.indexOfChild(commentContainer) + 1)
            addPricesContainer = container
        }

        return container
    }
}
