/*
 * Formats numbers and binds tariff labels into text views, scrolls a scroll view so a field comes
 * into view, and wraps small view-state writes so they happen only when the value changes. Several
 * functions cache what they last showed in the view's tag and return early when the input is
 * unchanged. The tariff label view is created on first use and kept in the row holder, so later
 * calls reuse it. The top-level scratch objects are shared by every caller and are not
 * synchronized.
 */
@file:JvmName("ViewUtils")

package app.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Message
import android.os.Messenger
import android.os.SystemClock
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.TextView
import app.AppUtils
import geo.GeoPoint2
import app.model.TariffResponse
import app.resources.DrawableRes
import app.sound.DeviceConstants
import app.ui4.MainThread
import app.ui4.NamedFlag
import app.ui4.TypefaceHelper
import java.util.regex.Matcher
import util.XScrollView
import app.resources.LayoutIds

// Shows the value in thousands, with one decimal below 10 (at least 100).
fun setFormattedNumber(view: TextView, target: Int) {
    // Values are clamped to at least 100 and then cached in the tag, so repeated calls with the
    // same clamped value do nothing. For example, 2345 shows "2,3", 50 shows "0,1", 2050 shows "2"
    // because its fraction is under 100, and 12500 shows "12".
    val value = if (target >= 100) target else 100
    val baked = view.tag
    if (baked == value) return

    val sb = scratchBuilder
    sb.setLength(0)
    val integerPart = value / 1000
    sb.append(integerPart)
    if (integerPart < 10) {
        val fraction = value % 1000
        if (fraction >= 100) {
            sb.append(',').append(fraction / 100)
        }
    }
    view.text = sb.toString()
    view.tag = value
}

/**
 * Hides the label when there is no tariff name. Otherwise it inflates the label on first use, adds
 * it at index 1 of the parent and returns it. A NamedFlag in the tag records the shown label and
 * flag, so text and background change only when one of them differs. If inflation fails, null is
 * returned. If scaling or adding throws, the error is recorded but the created view is still bound
 * and returned.
 */
fun bindTariffView(
    parent: ViewGroup,
    view: TextView?,
    tariff: TariffResponse?,
    inflater: LayoutInflater,
    dark: Boolean,
    textSize: Float,
): TextView? {
    val label = tariff?.name

    if (tariff == null || label == null || label.isEmpty()) {
        if (view != null) setVisibilityIfChanged(View.GONE, view)
        return view
    }

    var nv = view
    var fail: Throwable? = null
    var st: NamedFlag? = null
    if (nv == null) {
        var created: TextView? = null
        try {
            created = inflater.inflate(LayoutIds._order_tariff, parent, false) as TextView
        } catch (th: Throwable) {
            fail = th
        }
        if (created != null) {
            try {
                TypefaceHelper.scaleRegular(textSize, created)
                parent.addView(created, 1)
                nv = created
            } catch (th: Throwable) {
                fail = th
                nv = created
            }
        }
        if (fail != null) AppUtils.recordException(fail)
    } else {
        setVisibilityIfChanged(View.VISIBLE, nv)
        val cached = nv.tag
        if (cached is NamedFlag) st = cached
    }

    if (nv != null) {
        // When bit 0 of the flags is clear, the regular tariff background is used; when it is set,
        // the "my tariff" background is used.
        val isTariff = ((tariff.flags and 1L) == 0L)
        if (st == null || label != st.label || isTariff != st.enabled) {
            nv.text = label
            nv.requestLayout()
            val bgRes =
                if (isTariff) {
                    if (dark) DrawableRes.bg_tariff_dark else DrawableRes.bg_tariff
                } else {
                    if (dark) DrawableRes.bg_my_tariff_dark else DrawableRes.bg_my_tariff
                }
            nv.setBackgroundResource(bgRes)
            if (st == null) {
                nv.tag = NamedFlag(label, isTariff)
            } else {
                st.label = label
                st.enabled = isTariff
            }
        }
    }
    return nv
}

fun updateTariffRow(
    holder: PriceRowHolder,
    tariff: TariffResponse?,
    inflater: LayoutInflater,
    dark: Boolean,
    textSize: Float,
) {
    val outer = holder.priceLabel
    val result = bindTariffView(holder.tariffContainer, outer, tariff, inflater, dark, textSize)
    // A result different from the holder's view means a new label was just inflated. Its margins
    // are copied from the anchor views once, and the label is stored so later rows reuse it.
    if (result != null && result != outer) {
        val mlp = result.layoutParams as ViewGroup.MarginLayoutParams
        mlp.topMargin = (holder.topAnchor.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        mlp.leftMargin = holder.leftAnchor.layoutParams.width
        mlp.bottomMargin = (holder.dateView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        holder.priceLabel = result
    }
}

/**
 * The overload that takes a theme is only used from Marshmallow (API 23) on; older releases fall
 * back to the deprecated form without a theme.
 */
@Suppress("DEPRECATION")
fun Resources.getColorCompat(id: Int, theme: Resources.Theme?): Int =
    if (DeviceConstants.atLeastMarshmallow) getColor(id, theme) else getColor(id)

@Suppress("DEPRECATION")
fun Resources.getColorStateListCompat(id: Int, theme: Resources.Theme?): ColorStateList? =
    if (DeviceConstants.atLeastMarshmallow) getColorStateList(id, theme) else getColorStateList(id)

val scratchBuilder = StringBuilder()

/**
 * With NONE mode there is no locking, so these lazies must be first read on one thread; concurrent
 * first reads may run the initializer more than once.
 */
@Suppress("UNCHECKED_CAST")
val matcherLazy = lazy<Matcher>(LazyThreadSafetyMode.NONE, ResourceTable.variant8 as () -> Matcher)
val matcher: Matcher get() = matcherLazy.value

@Suppress("UNCHECKED_CAST")
val arrayMapLazy = lazy<ArrayMap<String, Int>>(LazyThreadSafetyMode.NONE, ResourceTable.variant12 as () -> ArrayMap<String, Int>)
val scratchArrayMap: ArrayMap<String, Int> get() = arrayMapLazy.value

val lazyFirst = lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant10)

/**
 * This one uses the default synchronized mode, so its initializer runs at most once even under
 * concurrent access.
 */
val lazyDefault = lazy(ResourceTable.variant9)

val lazySecond = lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant11)

val imagePickIntent = lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant7)

/**
 * Widens the output rect to cover every point, using the latitude as x and the longitude as y. A
 * rect whose four edges are all zero counts as empty and is set to the first point, so a real box
 * at the origin would be restarted.
 */
fun unionRects(output: Rect, points: Array<GeoPoint2>) {
    var index = maxOf(0, 0)
    val limit = points.size
    while (index < limit) {
        val point = points[index]
        val bx = point.latitudeE6
        val by = point.longitudeE6
        if (output.left == 0 && output.right == 0 && output.top == 0 && output.bottom == 0) {
            output.set(bx, by, bx, by)
        } else {
            output.union(bx, by)
        }
        index++
    }
}

fun AdapterView<*>.scheduleSelectionReset() {
    MainThread.runOnMain(AdapterClearTask(this))
}

/**
 * Shared output buffer for getLocationInWindow, reused by both scroll helpers; it holds x at 0 and
 * y at 1.
 */
val scrollLocation = IntArray(2)

fun scrollToRevealText(scroll: XScrollView, text: TextView) {
    val viewHeight = scroll.height
    if (viewHeight <= 0) return
    val loc = scrollLocation
    scroll.getLocationInWindow(loc)
    val parentY = loc[1]
    text.getLocationInWindow(loc)
    val textY = loc[1]
    val textBottom = textY + text.height
    val visibleBottom = parentY + viewHeight
    // Scrolls only if the text's bottom lies below the visible bottom by more than 5 px. For
    // example, a visible bottom at 800 and a text bottom at 860 scrolls by 60. A synthetic up
    // event (action 1) is dispatched before scrolling.
    if (textBottom <= visibleBottom) return
    val diff = textBottom - visibleBottom
    if (diff <= 5) return
    val time = SystemClock.uptimeMillis()
    val cancel = MotionEvent.obtain(time, time, 1, 0f, 0f, 0)
    scroll.dispatchTouchEvent(cancel)
    scroll.smoothScrollBy(0, diff)
}

fun scrollToRevealView(scroll: ScrollView, view: View, text: View) {
    val viewHeight = scroll.height
    if (viewHeight <= 0) return
    val loc = scrollLocation
    scroll.getLocationInWindow(loc)
    val parentY = loc[1]
    text.getLocationInWindow(loc)
    val textY = loc[1]
    // Triggers when the text's bottom is hidden, but scrolls so that the separate view's top lines
    // up with the scroll view's top. For example, a view at window y 900 under a scroll top at 200
    // scrolls by 700.
    if (textY + text.height <= parentY + viewHeight) return
    view.getLocationInWindow(loc)
    val diff = loc[1] - parentY
    if (diff <= 5) return
    val time = SystemClock.uptimeMillis()
    val cancel = MotionEvent.obtain(time, time, 1, 0f, 0f, 0)
    scroll.dispatchTouchEvent(cancel)
    scroll.smoothScrollBy(0, diff)
}

/**
 * Any throwable from send, such as a RemoteException when the target process is gone, becomes
 * false instead of propagating.
 */
fun Messenger.sendMessageSafely(message: Message): Boolean =
    runCatching {
        send(message)
        true
    }.getOrDefault(false)

fun View.setSelectedIfChanged(selected: Boolean) {
    // xor is true only when the states differ, so the property is written only on an actual
    // change.
    if (isSelected xor selected) isSelected = selected
}

fun View.setViewSelected(selected: Boolean) {
    if (isSelected xor selected) isSelected = selected
}

/**
 * Shows a form field as wrong (its selected look, which the field's watcher clears on the next
 * edit) and, when error is set, moves the focus to it.
 */
fun markError(view: View, error: Boolean) {
    view.setSelectedIfChanged(error)
    if (error && view.isFocusable) view.requestFocus()
}

fun CompoundButton.setCheckedIfChanged(checked: Boolean) {
    if (isChecked xor checked) isChecked = checked
}

fun setVisibilityIfChanged(visibility: Int, view: View) {
    if (view.visibility != visibility) view.visibility = visibility
}

/**
 * Builds a plain-text send intent with a mailto data URI. The excluded-from-recents flag keeps the
 * chosen app's task out of the recents list.
 */
fun createEmailIntent(body: String): Intent {
    val intent = Intent(Intent.ACTION_SEND).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        setDataAndType(Uri.parse("mailto:"), "text/plain")
        putExtra(Intent.EXTRA_TEXT, body)
    }
    return intent
}

// View ids left out when a preview's text is rescaled (the third to fifth address rows).
@Suppress("UNCHECKED_CAST")
val lazyValue = lazy(ResourceTable.variant28 as () -> IntArray)

/**
 * Level 5 maps to 1.0. Each step below subtracts 0.05 down to a floor of 0.75 (3 gives 0.9), and
 * each step above adds 0.1 up to a cap of 1.5 (7 gives 1.2).
 */
fun zoomScale(level: Int): Float {
    if (level != 5) {
        if (level < 5) {
            return if (level <= 0) 0.75f else maxOf(0.75f, 1.0f - (5 - level) * 0.05f)
        }
        return if (level >= 10) 1.5f else minOf(1.5f, 1.0f + (level - 5) * 0.1f)
    }
    return 1.0f
}

/**
 * Reparents the button into the shadow group. It must first be removed from its old container,
 * because addView rejects a view that still has a parent. The old container is then hidden and the
 * button's right margin is cleared.
 */
internal fun moveButton(viewHolder: ViewHolder2) {
    val button = viewHolder.closeButton as Button
    val container = viewHolder.sendButton as ViewGroup
    container.removeView(button)
    container.visibility = View.GONE
    val params = button.layoutParams
    val marginParams = params as? ViewGroup.MarginLayoutParams
    if (marginParams != null) {
        marginParams.rightMargin = 0
        button.layoutParams = marginParams
    }
    (viewHolder.shadow as ViewGroup).addView(button)
}
