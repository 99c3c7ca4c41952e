package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources.LayoutIds

abstract class PriceRowHolder(
    rootParent: ViewGroup,
    baseTextSize: Float,
    isItalic: Boolean,
    binder: PriceCardBinder
) : AddressBlockController(rootParent, baseTextSize, isItalic, binder) {

    var addPricesContainer: ViewGroup? = null
    var priceLabel: TextView? = null

    // The tariff label (priceLabel) goes into the card's root after its first child, with the top
    // margin of the first address pane and indented by the width of the first number.
    val tariffContainer: ViewGroup get() = parent
    val topAnchor: View get() = address1Pane
    val leftAnchor: View get() = number1

    val dateView: TextView = binder.dateView

    init {
        // Fails early when the price pane was never bound.
        binder.pricePane
    }

    val priceView: TextView = binder.priceView
    val currencyView: TextView = binder.currencyView
    val commentIconView: View = binder.commentIcon
    val commentView: TextView = binder.orderComment
    var markupPanel: ViewGroup = binder.markupPanel
    var priceMarkupView: TextView = binder.markupPriceView
    var markupCurrencyView: TextView = binder.markupCurrencyView
    var markupIconView: ImageView = binder.markupIcon
    val markupTextView: TextView = binder.markupTextView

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
