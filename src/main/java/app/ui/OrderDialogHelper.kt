/*
 * Builds the app's alert dialogs. buildDialog chooses one of four forms: an order summary from
 * App's current order, an order summary from the target's order, a five-star review form, or a
 * plain message. It then sets the title, cancel handling and buttons, locks the buttons, adds
 * links and recolours the text. createOrderView fills the order layout with time, addresses, price
 * and cash/bonus split, markup, tariff and description, and returns a DialogLabelAligner that
 * buildDialog passes the finished dialog. The top-level fields are colour, span, string and
 * resource-id caches shared by every call and filled on first use. createDialogSafely wraps
 * buildDialog with one retry and failure reporting.
 */
package app.ui

import app.sound.DialogBuilder
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.text.util.Linkify
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.XAlertDialog
import androidx.emoji2.text.EmojiCompat
import activities.BaseActivity
import app.App
import app.AppUtils
import app.download2.DownloadHelper
import app.maps.FileUtils
import app.maps.TextFormats
import app.model.AreaEntity
import app.model.Order
import app.model.IndexedValue
import app.model.Markup
import app.model.TariffResponse
import app.sound.DeviceConstants
import app.ui4.ColoredSizeSpan
import app.ui4.MainThread
import app.ui4.MultilineToggleWatcher
import app.ui4.RelativeTimeFormatter
import app.ui4.TextFormat
import app.ui4.ToastHelper
import app.ui4.TypefaceHelper
import app.ui4.AppUtils as UiApp
import util.ReviewStar
import util.XScrollView2
import java.util.TimeZone
import app.resources.AttrIds
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds

/**
 * Highlight colour used when darkText is true. The value 0 means it is not resolved yet, so
 * highlightDialogText reads ColorRes.chat_highlight_light on first use.
 */
@kotlin.jvm.JvmField
var lightHighlightColor: Int = 0
/**
 * Counterpart used when darkText is false, resolved from ColorRes.chat_highlight. Here too, 0
 * means unresolved.
 */
@kotlin.jvm.JvmField
var darkHighlightColor: Int = 0
/**
 * These two hold one span instance each for title highlighting. The light-named one serves
 * darkText true and the dark-named one serves darkText false, and every call reuses them.
 */
@kotlin.jvm.JvmField
var lightTitleSpan: ForegroundColorSpan? = null
@kotlin.jvm.JvmField
var darkTitleSpan: ForegroundColorSpan? = null
/**
 * Pools of ForegroundColorSpan objects reused by highlightDialogText, one per darkText value. A
 * pool only grows, up to the largest number of section headers found in one message.
 */
@kotlin.jvm.JvmField
var lightHighlightSpans: ArrayList<Any>? = null
@kotlin.jvm.JvmField
var darkHighlightSpans: ArrayList<Any>? = null
/**
 * Typeface-span pools filled alongside the colour pools, but only while a typeface is available.
 */
@kotlin.jvm.JvmField
var lightHighlightTypefaces: ArrayList<Any>? = null
@kotlin.jvm.JvmField
var darkHighlightTypefaces: ArrayList<Any>? = null
/**
 * Framework id of the alert title view, looked up by name. The value -1 means the lookup has not
 * run or has thrown.
 */
@kotlin.jvm.JvmField
var alertTitleId: Int = -1
/**
 * Cached text of StringIds.fromNbsp, put before the price when splitEnabled is true.
 */
@kotlin.jvm.JvmField
var fromNbspText: String? = null
/**
 * Colours behind getOfferReadSpan, null until resolved. offerReadColor serves darkText false and
 * the light one serves darkText true.
 */
@kotlin.jvm.JvmField
var offerReadColor: Int? = null
@kotlin.jvm.JvmField
var offerReadLightColor: Int? = null
/**
 * ColoredSizeSpan cache keyed by pixel size, filled by getPriceSizeSpan.
 */
@kotlin.jvm.JvmField
var sizeSpanCache: SparseArray<ColoredSizeSpan>? = null
/**
 * RelativeSizeSpan cache keyed by the cash/bonus size ratio times 100, rounded to an int.
 */
@kotlin.jvm.JvmField
var relativeSizeSpanCache: SparseArray<Any>? = null
/**
 * Typeface spans for the price digits (main typeface) and for the cash and bonus digits (title
 * typeface). Each is created the first time its typeface is non-null.
 */
@kotlin.jvm.JvmField
var priceTypefaceSpan: TypefaceSpan? = null
@kotlin.jvm.JvmField
var cashTypefaceSpan: TypefaceSpan? = null

/**
 * Inflates the order layout into the builder and fills in time, addresses, price, markup,
 * tariff and description. Returns an aligner for the label column when there is more than one label.
 */
fun createOrderView(activity: BaseActivity, context: Context, builder: XAlertDialog.Builder, useLightColors: Boolean, areas: Array<AreaEntity?>, orderTime: Long, route: CharSequence?, routeSpans: List<*>?, price: Int, markup: Markup?, bonus: Int, orderFlags: Long, splitEnabled: Boolean, availableCount: Int, tariff: TariffResponse?, orderInfo: Order?): DialogLabelAligner? {
    var routeText: CharSequence? = route
    // Collects the label column of each address row in display order. Two or more entries produce
    // the aligner returned at the end.
    val labelViews = ArrayList<TextView>()
    // With bit 0x8000 set, cashAmount is max(price, bonus) and no bonus pane is shown.
    // With it clear and bonus 150, price 500, cashAmount is 350 and the bonus layout is
    // used. bonus 600 gives cashAmount 0, so showBonus is false.
    val fixedPrice = orderFlags and 0x8000L
    val toCard: Boolean
    val showBonus: Boolean
    val cashAmount: Int
    if (fixedPrice == 0L) {
        // toCard is only computed without the fixed-price bit. It chooses the paymentToCard
        // wording over cash.
        toCard = (orderFlags and 0x40000100L) != 0L
        if (bonus > 0) {
            cashAmount = Math.max(0, price - bonus)
            showBonus = cashAmount > 0
        } else {
            showBonus = false
            cashAmount = price
        }
    } else {
        cashAmount = Math.max(price, bonus)
        toCard = false
        showBonus = false
    }
    val inflater = LayoutInflater.from(context)
    val hasDescription: Boolean
    if (orderInfo != null) {
        // Bit 4 of orderInfo.flags forces the description layout even when the description is
        // empty.
        if ((orderInfo.flags and 4L) == 0L) {
            val description = orderInfo.description
            hasDescription = !(description == null || description.length == 0)
        } else {
            hasDescription = true
        }
    } else {
        hasDescription = false
    }
    // The two switches give four layouts. The bonus layouts must contain PricePane with Price,
    // Cash and Bonus, and the others a Price view, because the lookups below assume them.
    val customView = if (hasDescription) {
        if (showBonus) LayoutIds.dialog_order_bonus_description else LayoutIds.dialog_order_description
    } else {
        if (showBonus) LayoutIds.dialog_order_bonus else LayoutIds.dialog_order
    }
    // Inflated without a parent and stored in builder.b.q before any field is filled in.
    val rootView = inflater.inflate(customView, null, false)
    builder.b.q = rootView
    val xScrollView2 = rootView.findViewById<View>(ResourceIds.Scroll) as XScrollView2
    xScrollView2.hiddenVisibility = View.GONE
    xScrollView2.setScrollIndicators(rootView.findViewById(ResourceIds.scrollIndicatorUp), rootView.findViewById(ResourceIds.scrollIndicatorDown))
    // Children are addressed by position: child 0 is the time line, child 1 the first address row,
    // child 2 the second address row. The layouts must keep that order.
    val table = xScrollView2.findViewById<View>(ResourceIds.Table) as ViewGroup
    // priceString is a shared scratch buffer. Every use below clears it with setLength(0) and
    // copies it to a String before the next reuse.
    val priceString = scratchBuilder
    val childZeroView = table.getChildAt(0) as TextView
    // true while nothing but the bare address has been shown
    var noDetails: Boolean
    // An orderTime of 0 or -1 shows no time. Any other value, including other negatives, is
    // formatted against the current time in seconds.
    if (orderTime <= 0L && orderTime >= -1L) {
        noDetails = true
    } else {
        priceString.setLength(0)
        RelativeTimeFormatter.appendRelativeTimeOrDate(context, orderTime, priceString, AppUtils.getCurrentTimeSeconds())
        childZeroView.setText(priceString.toString())
        childZeroView.setVisibility(View.VISIBLE)
        TypefaceHelper.resetTitleDefault(childZeroView)
        childZeroView.setTag(AttrIds.typeface_tag, TypefaceHelper.tagLock)
        noDetails = false
    }
    // areas must have at least one element, or this index throws. A null first area leaves
    // Address1 untouched and adds no label.
    val orderTitle = areas[0]
    val subGroup = table.getChildAt(1) as ViewGroup
    val itemTextView = subGroup.getChildAt(1) as ViewGroup
    // A positive count shows the number and its suffix. Zero leaves both as the layout had them;
    // buildDialog passes zero when the order flags masked with 0x4000001 equal 1.
    if (availableCount > 0) {
        val distanceView = itemTextView.findViewById<View>(ResourceIds.Distance) as TextView
        setFormattedNumber(distanceView, availableCount)
        distanceView.setVisibility(View.VISIBLE)
        itemTextView.findViewById<View>(ResourceIds.DistanceSuffix).setVisibility(View.VISIBLE)
    }
    if (orderTitle != null) {
        val addressView = itemTextView.findViewById<View>(ResourceIds.Address1) as TextView
        addressView.setText(applyEmoji(orderTitle.toString()))
        labelViews.add(subGroup.getChildAt(0) as TextView)
    }
    // routeText stays the plain route unless at least one entry has a colour other than -1.
    if (route != null && route.length != 0) {
        val routeView = itemTextView.getChildAt(1) as TextView
        if (routeSpans != null && !routeSpans.isEmpty()) {
            val size = routeSpans.size
            var spanned: SpannableString? = null
            for (index in 0 until size) {
                // Every entry must be an IndexedValue whose tag holds a light and a normal colour;
                // any other type fails this cast.
                val item = routeSpans.get(index) as IndexedValue
                val colors = item.tag
                var color = if (useLightColors) colors.lightColor else colors.color
                if (color != -1) {
                    if (spanned == null) {
                        spanned = SpannableString(route)
                        routeText = spanned
                    }
                    // colours without an alpha channel are made opaque
                    if ((color and 0xffffff.inv()) == 0) {
                        // For example, 0x00FF8800 becomes 0xFFFF8800, while 0x80FF8800 keeps its
                        // alpha.
                        color = color or 0xffffff.inv()
                    }
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. item.index and item.count are the start
                    // and end offsets and must lie within route, or setSpan throws
                    // IndexOutOfBoundsException.
                    spanned.setSpan(ForegroundColorSpan(color), item.index, item.count, 33)
                }
            }
        }
        routeView.setText(applyEmoji(routeText))
        routeView.setVisibility(View.VISIBLE)
        noDetails = false
    }
    val currency = App.currencySymbol
    val resources = activity.getResources()
    val priceView: TextView
    var insertIndex: Int
    // In the bonus layout the price, cash and bonus go into separate views of PricePane. Otherwise
    // a single Price view gets price, currency and an optional suffix.
    if (showBonus) {
        val pricePane = table.findViewById<View>(ResourceIds.PricePane)
        priceString.setLength(0)
        if (splitEnabled) {
            // The prefix string is read once and then kept in fromNbspText.
            var fromText = fromNbspText
            if (fromText == null) {
                fromText = context.getString(StringIds.fromNbsp)
                fromNbspText = fromText
            }
            priceString.append(fromText)
        }
        // The size and typeface spans cover only the digits of price, not the prefix or the
        // currency symbol.
        val priceStart = priceString.length
        priceString.append(price)
        val priceEnd = priceString.length
        priceString.append(currency)
        val priceText = SpannableString(priceString.toString())
        // getPriceSizeSpan returns a shared cached instance, so the same span object is attached
        // to every price text built.
        priceText.setSpan(getPriceSizeSpan(activity, resources), priceStart, priceEnd, 33)
        var cashDigits = UiApp.digitCount(cashAmount.toLong())
        var bonusDigits = UiApp.digitCount(bonus.toLong())
        // With cashAmount 350 and bonus 1200, maxDigits is 4 and the cash line gets one
        // U+2007 in front.
        val maxDigits = Math.max(cashDigits, bonusDigits)
        // The span is only created once a main typeface exists. Until then the digits keep the
        // view's typeface and nothing is cached.
        var priceSpan = priceTypefaceSpan
        val mainTypeface = TypefaceHelper.mainTypeface
        if (priceSpan == null && mainTypeface != null) {
            priceSpan = FileUtils.createTypefaceSpan(mainTypeface)
            priceTypefaceSpan = priceSpan
        }
        if (priceSpan != null) {
            priceText.setSpan(priceSpan, priceStart, priceEnd, 33)
        }
        priceView = pricePane.findViewById<View>(ResourceIds.Price) as TextView
        priceView.setText(priceText)
        priceString.setLength(0)
        // pad with figure spaces so cash and bonus amounts line up
        while (cashDigits < maxDigits) {
            priceString.append('\u2007')
            cashDigits++
        }
        val cashStart = priceString.length
        priceString.append(cashAmount)
        val cashEnd = priceString.length
        priceString.append(' ')
        priceString.append(resources.getString(if (toCard) StringIds.paymentToCard else StringIds.cash))
        val cashText = pricePane.findViewById<View>(ResourceIds.Cash) as TextView
        // The ratio scales the digits from the Cash view's own text size to text_medium. For
        // example, 42 px over 36 px gives 1.1667 and key 117.
        val sizeRatio = resources.getDimension(Dimens.text_medium) / cashText.getTextSize()
        val ratioKey = (100 * sizeRatio + 0.5f).toInt()
        var sizeCache = relativeSizeSpanCache
        if (sizeCache == null) {
            sizeCache = SparseArray()
            relativeSizeSpanCache = sizeCache
        }
        // Ratios that round to the same key share the span made for the first of them, which keeps
        // that first exact ratio.
        var sizeSpan: Any? = sizeCache.get(ratioKey)
        if (sizeSpan == null) {
            sizeSpan = RelativeSizeSpan(sizeRatio)
            sizeCache.put(ratioKey, sizeSpan)
        }
        val cashString = SpannableString(priceString.toString())
        var titleSpan = cashTypefaceSpan
        val titleTypeface = TypefaceHelper.titleTypeface
        if (titleSpan == null && titleTypeface != null) {
            titleSpan = FileUtils.createTypefaceSpan(titleTypeface)
            cashTypefaceSpan = titleSpan
        }
        if (titleSpan != null) {
            cashString.setSpan(titleSpan, cashStart, cashEnd, 33)
        }
        // The same titleSpan and sizeSpan objects are set again on bonusString below. They go into
        // separate SpannableStrings, so each keeps its own range.
        cashString.setSpan(sizeSpan, cashStart, cashEnd, 33)
        cashText.setText(cashString)
        priceString.setLength(0)
        while (bonusDigits < maxDigits) {
            priceString.append('\u2007')
            bonusDigits++
        }
        val bonusStart = priceString.length
        priceString.append(bonus)
        val bonusEnd = priceString.length
        priceString.append(' ')
        priceString.append(resources.getString(StringIds.bonusLabel))
        val bonusString = SpannableString(priceString.toString())
        // The bonus digits get a fresh offer-read colour span, then share the cash line's typeface
        // and size spans.
        bonusString.setSpan(getOfferReadSpan(activity, useLightColors), bonusStart, bonusEnd, 33)
        if (titleSpan != null) {
            bonusString.setSpan(titleSpan, bonusStart, bonusEnd, 33)
        }
        bonusString.setSpan(sizeSpan, bonusStart, bonusEnd, 33)
        val bonusView = pricePane.findViewById<View>(ResourceIds.Bonus) as TextView
        bonusView.setText(bonusString)
        // Extra address rows are inserted at PricePane's index, so they appear above the price
        // pane.
        insertIndex = table.indexOfChild(pricePane)
    } else {
        priceString.setLength(0)
        if (splitEnabled) {
            var fromText = fromNbspText
            if (fromText == null) {
                fromText = context.getString(StringIds.fromNbsp)
                fromNbspText = fromText
            }
            priceString.append(fromText)
        }
        val priceStart = priceString.length
        priceString.append(price)
        val priceEnd = priceString.length
        priceString.append(currency)
        val priceText: SpannableString
        // The else branch runs when bonus > 0 or bit 0x8000 is set, and always appends the
        // coloured bonusLabel.
        if (bonus <= 0 && fixedPrice == 0L) {
            // With no bonus and no fixed-price bit, toCard adds a non-breaking space and the
            // paymentToCard text. Cash payment adds no suffix.
            if (toCard) {
                priceString.append('\u00a0')
                priceString.append(activity.getString(StringIds.paymentToCard))
                priceText = SpannableString(priceString.toString())
            } else {
                priceText = SpannableString(priceString.toString())
            }
        } else {
            priceString.append('\u00a0')
            val labelStart = priceString.length
            priceString.append(activity.getString(StringIds.bonusLabel))
            priceText = SpannableString(priceString.toString())
            priceText.setSpan(getOfferReadSpan(activity, useLightColors), labelStart, priceText.length, 33)
        }
        // Size and typeface spans cover only the digits. For example, with a 3-character prefix,
        // price 500 and a 1-character currency, they span offsets 3 to 6.
        priceText.setSpan(getPriceSizeSpan(activity, resources), priceStart, priceEnd, 33)
        var priceSpan = priceTypefaceSpan
        val mainTypeface = TypefaceHelper.mainTypeface
        if (priceSpan == null && mainTypeface != null) {
            priceSpan = FileUtils.createTypefaceSpan(mainTypeface)
            priceTypefaceSpan = priceSpan
        }
        if (priceSpan != null) {
            priceText.setSpan(priceSpan, priceStart, priceEnd, 33)
        }
        priceView = table.findViewById<View>(ResourceIds.Price) as TextView
        priceView.setText(priceText)
        // Extra address rows go directly before the Price view.
        insertIndex = table.indexOfChild(priceView)
    }
    val markupPanel = table.findViewById<View>(ResourceIds.MarkupPanel) as ViewGroup
    val markupText = markupPanel.findViewById<View>(ResourceIds.MarkupText) as TextView
    val priceMarkup = markupPanel.findViewById<View>(ResourceIds.PriceMarkup) as TextView
    val markupCurrency = markupPanel.findViewById<View>(ResourceIds.MarkupCurrency) as TextView
    val markupIcon = markupPanel.findViewById<View>(ResourceIds.MarkupIcon) as ImageView
    // Markup texts keep the regular typeface scaled by 1.0, and the amount keeps the title
    // typeface.
    TypefaceHelper.scaleRegularKeep(true, 1.0f, markupText, markupCurrency)
    TypefaceHelper.scaleTitleKeep(true, 1.0f, priceMarkup)
    val markupAmount: Int
    if (markup != null) {
        markupAmount = markup.amount
    } else {
        markupAmount = -1
    }
    // Only a positive amount binds the row through bindPriceRow. A zero, negative or missing
    // markup hides the whole panel.
    if (markup != null && markupAmount > 0) {
        activity.bindPriceRow(markupPanel, priceMarkup, markupCurrency, markupIcon, markupText, markup, markupAmount)
    } else {
        setVisibilityIfChanged(View.GONE, markupPanel)
    }
    val areaCount = areas.size
    // With at least two areas, a non-null second area fills the third table child and makes it
    // visible.
    if (areaCount > 1) {
        val secondArea = areas[1]
        if (secondArea != null) {
            val row = table.getChildAt(2) as ViewGroup
            row.setVisibility(View.VISIBLE)
            labelViews.add(row.getChildAt(0) as TextView)
            (row.getChildAt(1) as TextView).setText(secondArea.toString())
        }
        // beyond five points only three intermediate ones are listed, the rest is summarised
        val hiddenCount = areaCount - 5
        // With 5 areas, hiddenCount is 0 and shownCount 5, so indices 2 to 4 get rows labelled
        // element3, element4 and element5. With 7 areas, hiddenCount is 2 and shownCount 4, so
        // indices 2 and 3 get rows and a summary row built from 2 follows.
        val shownCount = Math.min(if (hiddenCount > 0) 4 else 5, areaCount)
        // Null entries are skipped without a row. insertIndex grows only for rows added, so rows
        // stay in area order.
        for (index in 2 until shownCount) {
            val area = areas[index]
            if (area != null) {
                val row = inflater.inflate(LayoutIds._dialog_order_address, table, false) as ViewGroup
                val label = row.getChildAt(0) as TextView
                label.setText(if (index != 2) (if (index != 3) StringIds.element5 else StringIds.element4) else StringIds.element3)
                labelViews.add(label)
                (row.getChildAt(1) as TextView).setText(area.toString())
                table.addView(row, insertIndex)
                insertIndex++
                noDetails = false
            }
        }
        // The summary row goes after the listed rows and reuses element5 as its label.
        if (hiddenCount > 0) {
            val row = inflater.inflate(LayoutIds._dialog_order_address, table, false) as ViewGroup
            val label = row.getChildAt(0) as TextView
            label.setText(StringIds.element5)
            labelViews.add(label)
            priceString.setLength(0)
            // The plural resource is chosen by hiddenCount, and hiddenCount is also its format
            // argument.
            val morePoints = priceString.append(resources.getString(TextFormat.pluralMorePoints(hiddenCount), hiddenCount))
            (row.getChildAt(1) as TextView).setText(morePoints.toString())
            table.addView(row, insertIndex)
        }
    }
    val textScale = App.textScale
    val tariffView = bindTariffView(table, null, tariff, inflater, useLightColors, textScale)
    // A returned tariff row takes the time line's bottom margin, and the time line keeps a quarter
    // of it. For example, 16 px becomes 16 on the tariff row and 4 on the time line.
    if (tariffView != null) {
        val params = childZeroView.getLayoutParams() as ViewGroup.MarginLayoutParams
        val tariffParams = tariffView.getLayoutParams() as ViewGroup.MarginLayoutParams
        tariffParams.bottomMargin = params.bottomMargin
        params.bottomMargin = tariffParams.bottomMargin shr 2
    }
    // The light/dark choice is passed as 1 or 0. The returned view's flowLayout is used below for
    // the description choice and for the aligner.
    val areasView = activity.bindOrderAreas(areas, table, inflater, textScale, 0, if (useLightColors) 1 else 0, null, false, true, true, -1, 0, 0)
    if (hasDescription) {
        // The description pane may be missing or not a ViewGroup; then nothing is filled.
        val found = xScrollView2.findViewById<View>(ResourceIds.OrderDescription)
        val descriptionPane: ViewGroup? = if (found is ViewGroup) found else null
        val descriptionView: TextView? = if (descriptionPane != null) descriptionPane.findViewById<View>(ResourceIds.Description) as TextView? else null
        if (descriptionView != null) {
            // hasDescription is only true when orderInfo is non-null.
            val order = orderInfo!!
            val description = order.description
            val shortDescription = order.shortDescription
            val textColor: Int
            val backgroundColor: Int
            if (useLightColors) {
                textColor = order.descTextColor
                backgroundColor = order.descBgColor
            } else {
                textColor = order.descTextColorNight
                backgroundColor = order.descBgColorNight
            }
            // mutate() gives this view its own drawable state, so the tint does not reach other
            // users of the same background drawable.
            activity.tintDescription(descriptionView, descriptionPane!!.getBackground().mutate(), backgroundColor, textColor, useLightColors)
            // The condition means noDetails is false or the area flow layout is visible. Then the
            // full description is preferred, and good_client_fmt is the last fallback. Otherwise
            // the short description comes first and good_client_short is the fallback.
            if (noDetails && areasView != null && areasView.flowLayout.getVisibility() == View.VISIBLE || !noDetails) {
                if (description != null && description.length != 0) {
                    descriptionView.setText(description)
                } else if (shortDescription == null || shortDescription.length == 0) {
                    // TextFormats.getStringId picks a string from App.yLabel, which is then
                    // formatted into good_client_fmt.
                    val clientText = activity.getString(TextFormats.getStringId(App.yLabel, 0, true))
                    descriptionView.setText(activity.getString(StringIds.good_client_fmt, clientText))
                } else {
                    descriptionView.setText(shortDescription)
                }
            } else {
                if (shortDescription != null && shortDescription.length != 0) {
                    descriptionView.setText(shortDescription)
                } else if (description != null && description.length != 0) {
                    descriptionView.setText(description)
                } else {
                    descriptionView.setText(StringIds.good_client_short)
                }
            }
            TypefaceHelper.scaleRegularKeep(true, 1.0f, descriptionView)
        }
    }
    val size = labelViews.size
    val aligner: DialogLabelAligner?
    if (size <= 1) {
        aligner = null
    } else {
        // Every slot is filled from labelViews, so requireNoNulls does not throw.
        val views = arrayOfNulls<TextView>(size)
        for (index in 0 until size) {
            views[index] = labelViews.get(index)
        }
        val layout = if (areasView != null) areasView.flowLayout else null
        // priceView, markupPanel, the time line, the tariff row and the flow layout go along with
        // the labels for alignment.
        aligner = DialogLabelAligner(views.requireNoNulls(), priceView, markupPanel, childZeroView, tariffView, layout)
    }
    return aligner
}

/**
 * Hides label2 and lays out label1 for a rating inside a row with two padding views, using
 * LinearLayout weights and gravity. The last rating applied is kept in label1's plain tag, so a
 * repeat call with the same rating does nothing.
 */
fun updateRatingLabel(rating: Int, label2: TextView, label1: TextView, paddingLeft: View, paddingRight: View) {
    setVisibilityIfChanged(View.GONE, label2)
    val tag = label1.getTag()
    val current: Int? = if (tag is Int) tag else null
    if (current == null || current != rating) {
        // Gravity 1 centres horizontally, 3 is left and 5 right. Left/label/right weights are:
        // rating 1 gives 0/1/0, left-aligned; 2 gives 0/3/2 and 3 gives 0/1/0, both centred; 4
        // gives 2/3/0, centred; any other value gives 0/1/0, right-aligned, with Great.
        var gravity = 1
        var leftWeight = 0.0f
        var labelWeight: Float
        var rightWeight: Float
        val textRes: Int
        if (rating != 1) {
            labelWeight = 3.0f
            rightWeight = 2.0f
            if (rating != 2) {
                if (rating != 3) {
                    if (rating == 4) {
                        textRes = StringIds.Good
                        rightWeight = 0.0f
                        leftWeight = 2.0f
                    } else {
                        textRes = StringIds.Great
                        gravity = 5
                        labelWeight = 1.0f
                        rightWeight = 0.0f
                    }
                } else {
                    textRes = StringIds.Bad
                    labelWeight = 1.0f
                    rightWeight = 0.0f
                }
            } else {
                textRes = StringIds.VeryBad
            }
        } else {
            textRes = StringIds.Terrible
            labelWeight = 1.0f
            rightWeight = 0.0f
            gravity = 3
        }
        (paddingLeft.getLayoutParams() as LinearLayout.LayoutParams).weight = leftWeight
        (paddingRight.getLayoutParams() as LinearLayout.LayoutParams).weight = rightWeight
        (label1.getLayoutParams() as LinearLayout.LayoutParams).weight = labelWeight
        // Text size is only set on the first call, while no rating tag exists. It is text_small
        // times textScale capped at 1; for example, 30 px at scale 1.2 stays 30 px. The unscaled
        // size is stored under AttrIds.text_size.
        if (current == null) {
            val dimension = label1.getResources().getDimension(Dimens.text_small)
            label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(1.0f, App.textScale) * dimension)
            label1.setTag(AttrIds.text_size, dimension)
        }
        label1.setText(textRes)
        label1.setGravity(gravity)
        if (label1.getPaddingLeft() != 0 || label1.getPaddingRight() != 0) {
            label1.setPadding(0, 0, 0, 0)
        }
        label1.requestLayout()
        // This replaces the plain tag read at the top. The keyed text_size tag is separate and is
        // kept.
        label1.setTag(rating)
    }
}

/**
 * Returns a new ForegroundColorSpan on every call, so each text gets its own span object. Only the
 * colour is cached: offer_read_light for darkText true, offer_read otherwise.
 */
fun getOfferReadSpan(activity: BaseActivity, darkText: Boolean): Any {
    if (darkText) {
        var color = offerReadLightColor
        if (color == null) {
            color = activity.getColorCompat(ColorRes.offer_read_light)
            offerReadLightColor = color
        }
        return ForegroundColorSpan(color)
    }
    var color = offerReadColor
    if (color == null) {
        color = activity.getColorCompat(ColorRes.offer_read)
        offerReadColor = color
    }
    return ForegroundColorSpan(color)
}

/**
 * Returns one shared ColoredSizeSpan per text_large2 pixel size. Its orange700 colour comes from
 * the theme of the activity that first created it, and later callers get that same colour.
 */
fun getPriceSizeSpan(activity: BaseActivity, res: Resources): ColoredSizeSpan {
    val sz = res.getDimensionPixelSize(Dimens.text_large2)
    var cache = sizeSpanCache
    if (cache == null) {
        cache = SparseArray()
        sizeSpanCache = cache
    }
    var sizeSpan: ColoredSizeSpan? = cache.get(sz)
    if (sizeSpan == null) {
        val theme = activity.getTheme()
        val color = res.getColorCompat(ColorRes.orange700, theme)
        sizeSpan = ColoredSizeSpan(sz, color)
        cache.put(sz, sizeSpan)
    }
    return sizeSpan
}

/**
 * Recolours the texts of a built dialog. Flag 0x20, or a target contextId starting with '@',
 * affects the message; flag 0x80 affects the title. Failures are recorded with
 * AppUtils.recordException and not thrown.
 */
fun highlightDialogText(dialog: XAlertDialog, activity: BaseActivity, dialogBuilder: DialogBuilder, flags: Int, darkText: Boolean) {
    var typefaceIndex = 0
    val matchHighlights = (flags and 0x20) != 0
    val content = dialogBuilder.contentView
    val target = if (content != null) content.target else null
    val contentId: String? = if (target != null) target.contextId else null
    // When both triggers apply, 0x20 wins: the whole message turns red and no header spans are
    // added.
    if (matchHighlights || contentId != null && contentId.length != 0 && contentId[0] == '@') {
        try {
            val messageView = dialog.findViewById<View>(android.R.id.message) as TextView?
            if (messageView != null) {
                if (matchHighlights) {
                    messageView.setTextColor(activity.getColorCompat(if (darkText) ColorRes.red_light else ColorRes.red))
                } else {
                    val description: CharSequence = messageView.getText()
                    // The shared matcher is reset onto the message text first, and its group 1
                    // gives each highlighted range.
                    val matcher = DeviceConstants.SECTION_HEADER_MATCHER
                    if (matcher.reset(description).find()) {
                        // SpannableString copies the spans already on the message, such as the
                        // links added earlier in buildDialog.
                        val highlighted = SpannableString(description)
                        val typefacePool: ArrayList<Any>
                        val typeface: Typeface?
                        val color: Int
                        val spanPool: ArrayList<Any>
                        // darkText true uses the light-named caches and the title typeface. False
                        // uses the dark-named caches and the main typeface.
                        if (darkText) {
                            var c = lightHighlightColor
                            if (c == 0) {
                                c = activity.getColorCompat(ColorRes.chat_highlight_light)
                                lightHighlightColor = c
                            }
                            color = c
                            var spans = lightHighlightSpans
                            if (spans == null) {
                                spans = ArrayList()
                                lightHighlightSpans = spans
                            }
                            spanPool = spans
                            var typefaces = lightHighlightTypefaces
                            if (typefaces == null) {
                                typefaces = ArrayList()
                                lightHighlightTypefaces = typefaces
                            }
                            typefacePool = typefaces
                            typeface = TypefaceHelper.titleTypeface
                        } else {
                            var c = darkHighlightColor
                            if (c == 0) {
                                c = activity.getColorCompat(ColorRes.chat_highlight)
                                darkHighlightColor = c
                            }
                            color = c
                            var spans = darkHighlightSpans
                            if (spans == null) {
                                spans = ArrayList()
                                darkHighlightSpans = spans
                            }
                            spanPool = spans
                            var typefaces = darkHighlightTypefaces
                            if (typefaces == null) {
                                typefaces = ArrayList()
                                darkHighlightTypefaces = typefaces
                            }
                            typefacePool = typefaces
                            typeface = TypefaceHelper.mainTypeface
                        }
                        val spanCount = spanPool.size
                        val typefaceCount = typefacePool.size
                        var spanIndex = 0
                        // spans are pooled and reused across dialogs
                        do {
                            val span: Any
                            if (spanIndex >= spanCount) {
                                span = ForegroundColorSpan(color)
                                spanPool.add(span)
                            } else {
                                span = spanPool.get(spanIndex)
                                spanIndex++
                            }
                            highlighted.setSpan(span, matcher.start(1), matcher.end(1), 33)
                            if (typeface != null) {
                                val tfSpan: Any
                                if (typefaceIndex >= typefaceCount) {
                                    tfSpan = FileUtils.createTypefaceSpan(typeface)
                                    typefacePool.add(tfSpan)
                                } else {
                                    tfSpan = typefacePool.get(typefaceIndex)
                                    typefaceIndex++
                                }
                                highlighted.setSpan(tfSpan, matcher.start(1), matcher.end(1), 33)
                            }
                        } while (matcher.find())
                        messageView.setText(highlighted)
                    }
                }
            }
        } catch (t: Throwable) {
            AppUtils.recordException(t)
        }
    }

    if ((flags and 0x80) != 0) {
        var alertTitleResId = alertTitleId
        val resources = activity.getResources()
        // getIdentifier returns 0 for an unknown name, and that 0 is cached like any other result.
        // Only a thrown lookup stores -1 again, so the lookup runs again next time.
        if (alertTitleResId == -1) {
            try {
                alertTitleResId = resources.getIdentifier("alertTitle", "id", "android")
            } catch (e: Throwable) {
                AppUtils.recordException(e)
                alertTitleResId = -1
            }
            alertTitleId = alertTitleResId
        }
        // The app's own alertTitle id is tried first. The framework id is used only when that
        // finds nothing.
        var titleView = dialog.findViewById<View>(ResourceIds.alertTitle) as TextView?
        if (titleView == null) {
            titleView = dialog.findViewById<View>(alertTitleResId) as TextView?
        }
        if (titleView != null) {
            val title: CharSequence? = titleView.getText()
            if (title != null && title.length != 0) {
                try {
                    val titleStr: String = title.toString()
                    val keyword = resources.getString(StringIds.CompanyName)
                    // startsWith with ignoreCase false: a title that does not begin exactly with
                    // the CompanyName text turns red as a whole.
                    if (!titleStr.startsWith(keyword, false)) {
                        titleView.setTextColor(activity.getColorCompat(if (darkText) ColorRes.red_light else ColorRes.red))
                    } else {
                        // Otherwise only the text after the first space at or past the keyword's
                        // end is coloured. For example, with a 4-character keyword and the
                        // 14-character title "Abcd Help desk", endIdx is 4 and the span covers 5
                        // to 14. No such space, or a space as the last character, leaves the title
                        // as it was.
                        val endIdx = titleStr.indexOf(' ', keyword.length)
                        val length = titleStr.length
                        if (endIdx > 0 && endIdx < length - 1) {
                            val spannable = SpannableString(title)
                            val span: ForegroundColorSpan
                            if (darkText) {
                                // One cached span per darkText value serves every title, and it is
                                // set once on each new spannable.
                                var s = lightTitleSpan
                                if (s == null) {
                                    s = ForegroundColorSpan(activity.getColorCompat(ColorRes.red_light))
                                    lightTitleSpan = s
                                }
                                span = s
                            } else {
                                var s = darkTitleSpan
                                if (s == null) {
                                    s = ForegroundColorSpan(activity.getColorCompat(ColorRes.red))
                                    darkTitleSpan = s
                                }
                                span = s
                            }
                            spannable.setSpan(span, endIdx + 1, length, 33)
                            titleView.setText(spannable)
                        }
                    }
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                }
            }
        }
    }
}

/**
 * Builds and configures a new XAlertDialog from the given dialog option.
 * Handles order dialogs, review dialogs, and standard message dialogs.
 */
fun buildDialog(
    activity: BaseActivity,
    dialogBuilder: DialogBuilder,
    listenerRemover: ListenerRemover,
    windowShadowEnabled: Boolean,
    darkText: Boolean
): XAlertDialog {
    // target comes from the content view when there is one, else from dialogBuilder.items. It
    // supplies the order, the review data or nothing.
    val content = dialogBuilder.contentView
    val target = if (content == null) dialogBuilder.items else content.target
    val positiveListener = dialogBuilder.positiveListener
    val negativeListener = dialogBuilder.negativeListener
    val neutralListener = dialogBuilder.neutralListener
    val currentAreas = App.currentAreas
    var title: String? = dialogBuilder.titleText
    var hasTitle = !(title == null || title.length == 0)
    val dialogFlags = dialogBuilder.flags
    // builderFlags only changes in the target-order branch. Its default 10 equals the value the
    // first branch passes.
    var builderFlags = 10
    val callback: DialogCallback?
    val builder: XAlertDialog.Builder
    // buttons are disabled for a moment so that a stray tap does not dismiss the dialog
    val lockButtons: Boolean
    val customButtons: Boolean
    // First branch: (dialogFlags and 0xc) must equal 4, true for 0x4 or 0x104 but not for 0xC. It
    // also needs a title and a non-empty App.currentAreas, and then builds the order view from
    // App's current order.
    if ((dialogFlags and 0xc) == 4 && hasTitle && currentAreas != null && currentAreas.size != 0) {
        builder = activity.createDialogBuilder(10)
        // The price is clamped at 0. There is no split prefix, no available count and no order
        // info, so no description pane is filled. builder.b.a is passed as the Context.
        callback = createOrderView(activity, builder.b.a, builder, darkText, currentAreas, App.currentOrderTime, App.currentRoute, App.currentRouteSpans, Math.max(0, App.currentPrice), App.currentMarkup, App.currentBonus,
                App.currentOrderFlags, false, 0, App.currentTariff as TariffResponse?, null)
        lockButtons = true
        customButtons = false
    } else {
        val order = if (target != null) target.order else null
        val orderAreas = if (order != null) order.points else null
        var layoutFlags = 8
        var routeFlags = 3
        // Second branch: a target order with at least one point, unless the content kind is 12,
        // which falls through to the later branches.
        if (order != null && orderAreas != null && orderAreas.size != 0 && (content == null || content.kind != 12)) {
            // Without a content view, flag 0x40000 picks builder flags 8 or 32 depending on order
            // bit 0x8000000. Content kind 11 gives 32, and everything else keeps 10.
            if (content == null) {
                if ((0x40000 and dialogFlags) != 0) {
                    if ((order.flags and 0x8000000L) == 0L) {
                        builderFlags = 8
                    } else {
                        builderFlags = 32
                    }
                }
            } else if (content.kind == 11) {
                builderFlags = 32
            }
            builder = activity.createDialogBuilder(builderFlags)
            val price = Math.max(0, order.price)
            var bonus = order.bonus
            val orderFlags = order.flags
            // When the bonus does not cover the price and the fixed-price bit is clear, the route
            // is formatted with flags 0 instead of 3. The bonus is dropped when the masked order
            // flags equal exactly 0x4000: flags 0x4000 give bonus 0, while 0x4100 keep it.
            if (bonus < price && (0x8000L and orderFlags) == 0L) {
                bonus = if ((0x40004100L and orderFlags) == 16384L) 0 else bonus
                routeFlags = 0
            }
            // formatRoute returns a pair of the route text and its colour spans, passed on as
            // route and routeSpans.
            val route = order.formatRoute(routeFlags)
            // Order bit 0x100000 turns on the split prefix. availableCount is forced to 0 when the
            // flags masked with 0x4000001 equal exactly 1.
            callback = createOrderView(activity, builder.b.a, builder, darkText, orderAreas, order.timestamp, route.first as CharSequence?, route.second as List<*>?, price, order.markup,
                    bonus, orderFlags, (orderFlags and 0x100000L) != 0L, if ((0x4000001L and orderFlags) == 1L) 0 else order.availableCount, order.tariff, order)
            customButtons = false
            lockButtons = true
        } else if (content != null && target != null && target.dialogType == 18) {
            builder = activity.createDialogBuilder(3)
            val alertParams = builder.b
            val view = LayoutInflater.from(alertParams.a).inflate(LayoutIds.dialog_review, null, false)
            val xScrollView2 = view.findViewById<View>(ResourceIds.Scroll) as XScrollView2
            xScrollView2.hiddenVisibility = View.GONE
            xScrollView2.setScrollIndicators(view.findViewById(ResourceIds.scrollIndicatorUp), view.findViewById(ResourceIds.scrollIndicatorDown))
            val textBad = xScrollView2.findViewById<View>(ResourceIds.TextBad) as TextView
            val textGood = xScrollView2.findViewById<View>(ResourceIds.TextGood) as TextView
            val padLeft = xScrollView2.findViewById<View>(ResourceIds.TextPadLeft)
            val padRight = xScrollView2.findViewById<View>(ResourceIds.TextPadRight)
            val starsPane = xScrollView2.findViewById<View>(ResourceIds.Stars)
            val star1 = starsPane.findViewById<View>(ResourceIds.Star1) as ReviewStar
            val star2 = starsPane.findViewById<View>(ResourceIds.Star2) as ReviewStar
            val star3 = starsPane.findViewById<View>(ResourceIds.Star3) as ReviewStar
            val star4 = starsPane.findViewById<View>(ResourceIds.Star4) as ReviewStar
            val star5 = starsPane.findViewById<View>(ResourceIds.Star5) as ReviewStar
            val reviewPane = xScrollView2.findViewById<View>(ResourceIds.Review)
            val text = reviewPane.findViewById<View>(ResourceIds.Text) as EditText
            val okButton: View = reviewPane.findViewById<View>(ResourceIds.OK) as Button
            val messageView = xScrollView2.findViewById<View>(ResourceIds.Message) as TextView
            val button = xScrollView2.findViewById<View>(ResourceIds.Button) as Button
            val notNowButton = xScrollView2.findViewById<View>(ResourceIds.NotNow) as Button
            val neverButton = xScrollView2.findViewById<View>(ResourceIds.Never) as Button
            val message = dialogBuilder.message
            val length = message.length
            val targetParams = target.extras
            val market: Int
            if (targetParams != null) {
                // A market value of 4 selects a different default message resource than any other
                // value.
                market = targetParams.getInt("market", 0)
            } else {
                market = 0
            }
            // the message may carry "hint|text"
            if (length <= 0) {
                text.setHint(StringIds.DialogReviewHintQst)
                messageView.setText(if (market == 4) StringIds.DialogReviewAppGallery else StringIds.DialogReviewPlayStore)
            } else {
                // Traces: "Rate us|Thanks" gives hint "Rate us" and message "Thanks". "|Thanks"
                // keeps the default hint. "Rate us|" falls back to the default message. With no
                // '|', indexOf is -1, so the last test replaces the default message with the whole
                // text.
                val indexOf = TextUtils.indexOf(message, '|')
                if (indexOf < 0) {
                    text.setHint(StringIds.DialogReviewHintQst)
                    messageView.setText(if (market == 4) StringIds.DialogReviewAppGallery else StringIds.DialogReviewPlayStore)
                } else if (indexOf > 0) {
                    text.setHint(applyEmoji(message.subSequence(0, indexOf)))
                } else {
                    text.setHint(StringIds.DialogReviewHintQst)
                }
                if (indexOf < length - 1) {
                    messageView.setText(applyEmoji(message.subSequence(indexOf + 1, length)))
                } else {
                    messageView.setText(if (market == 4) StringIds.DialogReviewAppGallery else StringIds.DialogReviewPlayStore)
                }
            }
            TypefaceHelper.scaleRegularKeep(true, Math.min(1.0f, App.textScale), textBad, textGood)
            text.addTextChangedListener(MultilineToggleWatcher(text,
                    activity.getResources().getInteger(app.resources.IntegerRes.dialog_review_max_lines)))
            val stars = arrayOf(star1, star2, star3, star4, star5)
            val extras = content.extras
            val rating: Int
            // A saved rating under "item" restores the form. It must not exceed 5, the number of
            // stars, or stars[index] throws.
            if (extras != null) {
                rating = extras.getInt("item", 0)
            } else {
                rating = 0
            }
            if (rating > 0) {
                val savedExtras = content.extras
                val savedText: String?
                if (savedExtras != null) {
                    savedText = savedExtras.getString("text", null)
                } else {
                    savedText = null
                }
                if (savedText != null && savedText.length != 0) {
                    text.setText(savedText)
                    text.setSelection(text.length())
                }
                // Stars up to the rating are selected. For ratings 4 and 5, the first three are
                // also made inert.
                for (index in 0 until rating) {
                    val star: View = stars[index]
                    star.setSelected(true)
                    if (rating > 3 && index < 3) {
                        star.setClickable(false)
                        star.setFocusable(false)
                        star.setFocusableInTouchMode(false)
                        star.setEnabled(false)
                    }
                }
                updateRatingLabel(rating, textBad, textGood, padLeft, padRight)
                // Ratings of 4 or more show the message and its button. Lower ratings show the
                // review pane with the text box.
                if (rating >= 4) {
                    setVisibilityIfChanged(View.VISIBLE, messageView)
                    setVisibilityIfChanged(View.VISIBLE, button)
                } else {
                    setVisibilityIfChanged(View.VISIBLE, reviewPane)
                }
                setVisibilityIfChanged(View.VISIBLE, notNowButton)
                setVisibilityIfChanged(View.VISIBLE, neverButton)
                // A restored rating removes the dialog title.
                hasTitle = false
                title = null
            }
            val targetId = target.id
            // All five stars share one listener, and each gets the full star array through
            // siblings.
            val starListener = ReviewStarSelectListener(dialogBuilder, targetId, activity, textBad, textGood, padLeft, padRight, stars, reviewPane, messageView,
                    button, notNowButton, neverButton, market)
            star1.setOnClickListener(starListener)
            star2.setOnClickListener(starListener)
            star3.setOnClickListener(starListener)
            star4.setOnClickListener(starListener)
            star5.setOnClickListener(starListener)
            star1.siblings = stars
            star2.siblings = stars
            star3.siblings = stars
            star4.siblings = stars
            star5.siblings = stars
            text.addTextChangedListener(ReviewTextWatcher(content, reviewPane, notNowButton, neverButton))
            okButton.setOnClickListener(RatingSubmitClickListener(dialogBuilder, targetId, activity, stars, text, market))
            // The three buttons share ReviewStarClickListener and differ only by the code 2, 3 or
            // 4.
            button.setOnClickListener(ReviewStarClickListener(dialogBuilder, targetId, activity, stars, 2, market))
            notNowButton.setOnClickListener(ReviewStarClickListener(dialogBuilder, targetId, activity, stars, 3, market))
            neverButton.setOnClickListener(ReviewStarClickListener(dialogBuilder, targetId, activity, stars, 4, market))
            // The review layout uses neither the button lock nor a callback.
            alertParams.q = view
            lockButtons = false
            callback = null
            customButtons = true
        } else {
            // Fourth branch, plain message. Without a target, layoutFlags drops from 8 to 0 and no
            // lock applies. Bits 0x100 and 0x200 add layout bits 1 and 2, and 0x20000 adds 0x10;
            // for example, a target plus 0x300 gives 11.
            if (target == null) {
                lockButtons = false
                layoutFlags = 0
            } else {
                lockButtons = true
            }
            if ((dialogFlags and 0x100) != 0) {
                layoutFlags = layoutFlags or 1
            }
            if ((dialogFlags and 0x200) != 0) {
                layoutFlags = layoutFlags or 2
            }
            builder = activity.createDialogBuilder(if ((0x20000 and dialogFlags) != 0) layoutFlags or 0x10 else layoutFlags)
            val baseTime = AppUtils.getCurrentTimeSeconds()
            val extras = if (content != null) content.extras else null
            val alertParams = builder.b
            // Content kind 2, with a nonzero current time and extras, shows a formatted time. The
            // "item" extra is an offset added to the current seconds, set against local wall-clock
            // seconds (UTC millis plus the zone offset, divided by 1000). AlertTimeUpdater gets
            // the same offset.
            if (content != null && (content.kind == 2 && baseTime != 0L && extras != null)) {
                val currentTimeMillis = System.currentTimeMillis()
                val offset = extras.getInt("item", 0).toLong()
                alertParams.e = TextFormat.formatCheckTime(activity, baseTime + offset,
                        (currentTimeMillis + TimeZone.getDefault().getOffset(currentTimeMillis)) / 1000)
                callback = AlertTimeUpdater(activity, offset)
            } else {
                alertParams.e = applyEmoji(dialogBuilder.message)
                callback = null
            }
            customButtons = false
        }
    }
    val alertParams = builder.b
    if (hasTitle) {
        alertParams.d = title
    }
    // cancelWhich -3, -2 or -1 (the DialogInterface neutral, negative and positive values)
    // installs a DialogCancelHandler with that button's listener and sets l to true. Any other
    // value sets l to false and installs no handler.
    val cancelButton = dialogBuilder.cancelWhich
    if (cancelButton != -3) {
        if (cancelButton != -2) {
            if (cancelButton != -1) {
                alertParams.l = false
            } else {
                alertParams.m = DialogCancelHandler(dialogBuilder, listenerRemover, positiveListener, cancelButton)
                alertParams.l = true
            }
        } else {
            alertParams.m = DialogCancelHandler(dialogBuilder, listenerRemover, negativeListener, cancelButton)
            alertParams.l = true
        }
    } else {
        alertParams.m = DialogCancelHandler(dialogBuilder, listenerRemover, neutralListener, cancelButton)
        alertParams.l = true
    }
    if (!customButtons) {
        val positiveText = dialogBuilder.positiveText
        val matcher = DeviceConstants.DEFAULT_LABEL_MATCHER
        // An empty positive text, or one matching DEFAULT_LABEL_MATCHER, becomes the OK string.
        val okText = if (positiveText == null || positiveText.length == 0 || matcher.reset(positiveText).matches()) activity.getString(StringIds.OK) else positiveText
        val okListener = ButtonClickListener(dialogBuilder, listenerRemover, positiveListener)
        alertParams.f = okText
        alertParams.g = okListener
        val negativeText = dialogBuilder.negativeText
        val defaultNegative: Boolean
        if (negativeText != null && negativeText.length != 0 && !matcher.reset(negativeText).matches()) {
            defaultNegative = false
        } else {
            defaultNegative = true
        }
        // The negative button appears only with a custom text or a listener. A default text with a
        // listener goes through builder.d with Cancel; a custom text goes to fields h and i.
        if (!defaultNegative || negativeListener != null) {
            val listener = ButtonClickListener(dialogBuilder, listenerRemover, negativeListener)
            if (defaultNegative) {
                builder.d(StringIds.Cancel, listener)
            } else {
                alertParams.h = negativeText
                alertParams.i = listener
            }
        }
        val neutralText = dialogBuilder.neutralText
        val defaultNeutral: Boolean
        if (neutralText != null && neutralText.length != 0 && !matcher.reset(neutralText).matches()) {
            defaultNeutral = false
        } else {
            defaultNeutral = true
        }
        // The neutral button follows the same rule through builder.e, and is also labelled Cancel
        // when its text is the default.
        if (!defaultNeutral || neutralListener != null) {
            val listener = ButtonClickListener(dialogBuilder, listenerRemover, neutralListener)
            if (defaultNeutral) {
                builder.e(StringIds.Cancel, listener)
            } else {
                alertParams.j = neutralText
                alertParams.k = listener
            }
        }
    }
    if (windowShadowEnabled) {
        alertParams.c = app.resources.DrawableRes.dialog_icon
    }
    val dialog = builder.i()
    dialog.setCanceledOnTouchOutside(false)
    // Buttons -1, -2 and -3 are disabled, and BackgroundTask2 is scheduled on the main thread 500
    // ms later with the dialog and the value 2.
    if (lockButtons) {
        dialog.c(-1).setEnabled(false)
        dialog.c(-2).setEnabled(false)
        dialog.c(-3).setEnabled(false)
        MainThread.runOnMainDelayed(BackgroundTask2(dialog, 2), 500L)
    }
    // Flag bit 1 adds e-mail links with a mailto: scheme, then URL links, to the message view. A
    // NullPointerException is dropped silently; any other failure is recorded.
    if ((dialogFlags and 1) != 0) {
        try {
            val messageView = dialog.findViewById<View>(android.R.id.message) as TextView
            Linkify.addLinks(messageView, UiApp.emailPattern(), "mailto:")
            Linkify.addLinks(messageView, UiApp.urlPattern(), null)
        } catch (e: NullPointerException) {
        } catch (t: Throwable) {
            AppUtils.recordException(t)
        }
    }
    DownloadHelper.adjustTitlePadding(dialog)
    // For order dialogs the callback is the DialogLabelAligner from createOrderView; for kind-2
    // time messages it is the AlertTimeUpdater. It gets the built dialog before the highlighting.
    if (callback != null) {
        callback.onDialogResult(dialog)
    }
    // This runs last, after Linkify, so its SpannableString copy keeps the link spans.
    highlightDialogText(dialog, activity, dialogBuilder, dialogFlags, darkText)
    return dialog
}

/**
 * Runs EmojiCompat processing only when App.pushEnabled is true. Null text, a false flag or a
 * recorded failure return the input unchanged.
 */
fun applyEmoji(text: CharSequence?): CharSequence? {
    var result: CharSequence? = text
    if (text != null && App.pushEnabled) {
        try {
            result = EmojiCompat.get().process(text)
        } catch (t: Throwable) {
            AppUtils.recordException(t)
        }
    }
    return result
}

/**
 * Returns null whenever no dialog could be built. A BadTokenException ends at once, and any other
 * failure leads to exactly one more buildDialog attempt.
 */
fun createDialogSafely(activity: BaseActivity, dialogBuilder: DialogBuilder, listenerRemover: ListenerRemover, showIcon: Boolean, darkText: Boolean): XAlertDialog? {
    try {
        return buildDialog(activity, dialogBuilder, listenerRemover, showIcon, darkText)
    } catch (e: WindowManager.BadTokenException) {
        // activity is gone, nothing can be shown
    } catch (t: Throwable) {
        // On the retry, a BadTokenException is dropped silently. An OutOfMemoryError is recorded,
        // a fixed text is shown as a toast and runAndRemove is called with the builder. Any other
        // error is recorded and runAndRemove is called.
        try {
            return buildDialog(activity, dialogBuilder, listenerRemover, showIcon, darkText)
        } catch (e: WindowManager.BadTokenException) {
        } catch (oom: OutOfMemoryError) {
            AppUtils.recordException(oom)
            ToastHelper.showText(activity, "Недостаточно памяти для вывода сообщения", false)
            listenerRemover.runAndRemove(dialogBuilder)
        } catch (other: Throwable) {
            AppUtils.recordException(other)
            listenerRemover.runAndRemove(dialogBuilder)
        }
    }
    return null
}
