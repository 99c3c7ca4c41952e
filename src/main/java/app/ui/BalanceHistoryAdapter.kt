/*
 * Renders a balance history list in which each entry is either a date header row (sum of zero) or
 * a transaction row with time, name, comment, balance before, signed sum and balance after. The
 * constructor measures sample strings of figure spaces to fix pixel widths for the sum and after
 * columns, sizes their headers to match, and derives the right margin given to each date row's
 * label. It also resolves sign colors and padding sizes once. createItemView reuses those fields
 * for every row, left-pads numbers with figure spaces to fixed character counts so columns line
 * up, and keeps each shown value in the view's tag to skip unchanged updates.
 */
package app.ui

import activities.BalanceHistoryActivity
import app.AppUtils
import app.model.BalanceChange
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.ResourceIds
import app.ui4.MainThread
import app.ui4.TypefaceHelper
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.max
import app.resources.LayoutIds

/**
 * beforeLength, summLength and afterLength are character counts for the three number columns;
 * highlight picks both the sign colors and the sum typeface; calendar is reused for every time
 * label; refreshNeeded arms a single main-thread post on the first rendered row.
 */
class BalanceHistoryAdapter constructor(activity: BalanceHistoryActivity, list: ArrayList<BalanceChange>, val beforeLength: Int, val summLength: Int, val afterLength: Int, private val highlight: Boolean, private val calendar: Calendar, refreshNeeded: Boolean, textSize: Float, timeGroup: ViewGroup, timeView: TextView, summHeader: TextView, afterHeader: TextView) : BaseThemedAdapter(activity, 1, list, textSize) {
    /**
     * Pixel minimum width for the sum column; stays 0 when measurement was skipped or failed,
     * which disables applying it to rows.
     */
    private var summWidth: Int = 0
    /**
     * Pixel minimum width for the after column, with the same 0 meaning as summWidth.
     */
    private var afterWidth: Int = 0
    /**
     * Right margin shared by the header time group and every date row's label, so both sit at the
     * same offset.
     */
    private var timeMargin: Int = 0
    private var positiveColor: ColorStateList? = null
    private var negativeColor: ColorStateList? = null
    /**
     * Parent width in pixels above which rows drop their horizontal padding; 0 (including when
     * resource lookup failed) turns padding switching off entirely.
     */
    private var wideThreshold: Int = 0
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0
    /**
     * Set once in the constructor and cleared by the first createItemView call, so the refresh
     * task is posted at most once per adapter.
     */
    private var needsRefresh: Boolean = false
    // Figure spaces used to right-align the numeric columns
    private val blankPadding: String?
    init {
        // Keeps a reference to the shared builder used during measurement so the padding string
        // below can be built in the same buffer.
        var builder: StringBuilder? = null
        // Measurement, colors and paddings are resolved only for a non-empty list; otherwise those
        // fields keep their zero or null defaults.
        if (!list.isEmpty()) {
            if (summLength > 0) {
                try {
                    val inflater = this.inflater
                    val summ = inflater.inflate(LayoutIds._balance_history_item_summ, null, false) as TextView
                    summ.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    TypefaceHelper.scaleMain(textSize, summ)
                    val b = SharedBuilderHolder.sharedBuilder
                    builder = b
                    // The buffer is sized to summLength so the sample has as many glyphs as the
                    // widest sum text; summLength must be at least 2 because index 1 is written
                    // next, otherwise the exception lands in the catch below.
                    b.setLength(summLength)
                    b.setCharAt(0, '\u2007')
                    b.setCharAt(1, '\u2212')
                    for (i in 2 until summLength) {
                        b.setCharAt(i, '\u2007')
                    }
                    summ.text = b.toString()
                    // Measuring with spec 0 (UNSPECIFIED) yields the text's natural width, not one
                    // limited by a parent.
                    summ.measure(0, 0)
                    val minusWidth = summ.measuredWidth
                    b.setCharAt(1, '+')
                    summ.text = b.toString()
                    summ.measure(0, 0)
                    val plusWidth = summ.measuredWidth
                    summHeader.measure(0, 0)
                    // Both sign variants are measured because the minus and plus glyphs can differ
                    // in width; the header's own width also counts so a long caption is never
                    // clipped.
                    val summMax = max(plusWidth, max(minusWidth, summHeader.measuredWidth))
                    summHeader.minWidth = summMax
                    summHeader.requestLayout()
                    summWidth = summMax
                    val after = inflater.inflate(LayoutIds._balance_history_item_after, null, false) as TextView
                    after.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    TypefaceHelper.scaleRegular(textSize, after)
                    after.text = "\u2007"
                    after.measure(0, 0)
                    // Width of one figure space, later treated as the gap between the sum and
                    // after columns.
                    val spaceWidth = after.measuredWidth
                    b.setLength(afterLength)
                    for (i in 0 until afterLength) {
                        b.setCharAt(i, '\u2007')
                    }
                    after.text = b.toString()
                    after.measure(0, 0)
                    afterHeader.measure(0, 0)
                    val digitsWidth = after.measuredWidth
                    // The header spans the gap plus the digits, so the digit column only needs
                    // header width minus the gap; e.g. header 90, space 10, digits 70 gives
                    // afterWidth 80.
                    afterWidth = max(digitsWidth, afterHeader.measuredWidth - spaceWidth)
                    // Continuing the example, gmax = max(90, 10 + 70) = 90 becomes the header's
                    // minimum width.
                    val gmax = max(afterHeader.measuredWidth, spaceWidth + digitsWidth)
                    afterHeader.minWidth = gmax
                    afterHeader.requestLayout()
                    timeView.measure(0, 0)
                    // shr binds looser than +, so this is half of the combined width; e.g. 120 +
                    // 90 + 40 = 250 gives a margin of 125.
                    val rightMargin = summWidth + gmax + timeView.measuredWidth shr 1
                    val params = timeGroup.layoutParams as ViewGroup.MarginLayoutParams
                    params.rightMargin = rightMargin
                    timeMargin = rightMargin
                } catch (th: Throwable) {
                    AppUtils.recordException(th)
                }
            }
            val theme = activity.getTheme()
            val resources = activity.getResources()
            try {
                val negative: ColorStateList?
                if (highlight) {
                    negative = getThemeColorStateList(resources, ColorRes.orange, theme)
                    positiveColor = getThemeColorStateList(resources, ColorRes.balance_positive, theme)
                } else {
                    negative = getThemeColorStateList(resources, ColorRes.offer, theme)
                    positiveColor = getThemeColorStateList(resources, ColorRes.green600, theme)
                }
                negativeColor = negative
                val density = resources.displayMetrics
                // Left padding is a fixed 16dp converted to pixels for the current display
                // density.
                val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, density).toInt()
                val right = resources.getDimensionPixelOffset(Dimens.padding_right)
                wideThreshold = resources.getDimensionPixelSize(Dimens.not_wide)
                paddingLeft = left
                paddingRight = right
            } catch (th: Throwable) {
                AppUtils.recordException(th)
            }
            if (refreshNeeded) {
                needsRefresh = true
            }
        }
        // The padding string is as long as the longest column so any column can take a prefix of
        // it; it is null only when all three lengths are zero or negative.
        val padLength = max(summLength, max(beforeLength, afterLength))
        if (padLength > 0) {
            val b = if (builder == null) SharedBuilderHolder.sharedBuilder else builder
            b.setLength(0)
            for (i in 0 until padLength) {
                b.append('\u2007')
            }
            blankPadding = b.toString()
        } else {
            blankPadding = null
        }
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun getCount(): Int {
        // Reports at least one row so an empty list still yields a row, which createItemView
        // renders with every field hidden when its item is null.
        return max(super.getCount(), 1)
    }

    override fun getItemViewType(position: Int): Int {
        val historyItem = getItem(position) as BalanceChange?
        return if (historyItem == null || historyItem.sum != 0) 1 else 0
    }

    /**
     * Two view types keep the list from handing a date-row view to a transaction row and the
     * reverse, which the child-index casts below depend on.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun createItemView(position: Int, convertView: View?, parent: ViewGroup, withState: Boolean): View {
        var itemView: View? = convertView
        // Cleared before posting so later rows never post the task again.
        if (needsRefresh) {
            needsRefresh = false
            MainThread.runOnMain(BackgroundTask2(parent, 0))
        }
        val historyItem = getItem(position) as BalanceChange?
        if (historyItem != null && historyItem.sum == 0) {
            val containerView: ViewGroup
            val timeView: TextView
            // A recycled date view is assumed to hold the container at child 0 and the label at
            // its child 0, as in the inflated layout.
            if (convertView is ViewGroup) {
                itemView = convertView
                containerView = convertView.getChildAt(0) as ViewGroup
                timeView = containerView.getChildAt(0) as TextView
            } else {
                val group = try {
                    inflater.inflate(LayoutIds.balance_history_date, parent, false) as ViewGroup
                } catch (th: Throwable) {
                    AppUtils.recordException(th)
                    (activity as ProgressCallback).setProgress(layoutRes)
                    return createPlaceholder(parent)
                }
                itemView = group
                containerView = group.getChildAt(0) as ViewGroup
                timeView = containerView.getChildAt(0) as TextView
                val params = timeView.layoutParams as ViewGroup.MarginLayoutParams
                // Applied only on first inflation; recycled views keep the margin they were given.
                params.rightMargin = timeMargin
                TypefaceHelper.scaleRegular(textSize, timeView)
            }
            // Padding is written only when its current state differs from the wanted one, so each
            // recycled row triggers at most one relayout for this.
            if (wideThreshold != 0) {
                if (wideThreshold < parent.width) {
                    if (containerView.paddingLeft > 0 || containerView.paddingRight > 0) {
                        containerView.setPadding(0, containerView.paddingTop, 0, containerView.paddingBottom)
                        containerView.requestLayout()
                    }
                } else {
                    if (containerView.paddingLeft == 0 || containerView.paddingRight == 0) {
                        containerView.setPadding(paddingLeft, containerView.paddingTop, paddingRight, containerView.paddingBottom)
                        containerView.requestLayout()
                    }
                }
            }
            val label = historyItem.name
            if (label.isNullOrEmpty()) {
                if (timeView.length() > 0) {
                    timeView.text = ""
                }
                // INVISIBLE rather than GONE keeps the row's height even with no label.
                setVisibilityIfChanged(View.INVISIBLE, timeView)
            } else {
                if (!label.contentEquals(timeView.text)) {
                    timeView.text = label
                }
                setVisibilityIfChanged(View.VISIBLE, timeView)
            }
        } else {
            val containerView: View
            val timeView: TextView
            val contentView: View
            val nameView: TextView
            val commentView: TextView
            val equalsView: TextView
            val debitView: TextView
            val creditView: TextView
            if (convertView is ViewGroup) {
                // Recycled transaction views carry their child references in a holder tag; a view
                // without one is searched once and then tagged.
                val holder = convertView.tag as? BalanceRowHolder
                if (holder == null) {
                    containerView = convertView.findViewById(ResourceIds.Container)
                    timeView = containerView.findViewById(ResourceIds.Time)
                    contentView = containerView.findViewById(ResourceIds.Content)
                    nameView = contentView.findViewById(ResourceIds.Name)
                    commentView = containerView.findViewById(ResourceIds.Comment)
                    equalsView = contentView.findViewById(ResourceIds.Before)
                    debitView = contentView.findViewById(ResourceIds.Summ)
                    creditView = contentView.findViewById(ResourceIds.After)
                    convertView.tag = BalanceRowHolder(
                        containerView,
                        timeView,
                        contentView,
                        nameView,
                        commentView,
                        equalsView,
                        debitView,
                        creditView
                    )
                } else {
                    containerView = holder.root
                    timeView = holder.time
                    contentView = holder.content
                    nameView = holder.name
                    commentView = holder.comment
                    equalsView = holder.before
                    debitView = holder.debit
                    creditView = holder.after
                }
            } else {
                // Fresh views get the holder, scaled typefaces and column minimum widths; recycled
                // ones keep what was set here.
                val view = try {
                    inflater.inflate(LayoutIds.balance_history_item, parent, false)
                } catch (th: Throwable) {
                    AppUtils.recordException(th)
                    (activity as ProgressCallback).setProgress(layoutRes)
                    return createPlaceholder(parent)
                }
                itemView = view
                containerView = view.findViewById(ResourceIds.Container)
                timeView = containerView.findViewById(ResourceIds.Time)
                contentView = containerView.findViewById(ResourceIds.Content)
                nameView = contentView.findViewById(ResourceIds.Name)
                commentView = containerView.findViewById(ResourceIds.Comment)
                equalsView = contentView.findViewById(ResourceIds.Before)
                debitView = contentView.findViewById(ResourceIds.Summ)
                creditView = contentView.findViewById(ResourceIds.After)
                view.tag = BalanceRowHolder(
                    containerView,
                    timeView,
                    contentView,
                    nameView,
                    commentView,
                    equalsView,
                    debitView,
                    creditView
                )
                TypefaceHelper.scaleRegular(textSize, timeView, nameView, commentView, equalsView, contentView.findViewById<TextView>(ResourceIds.Equals), creditView)
                if (highlight) {
                    // The sum column uses the title typeface in highlight mode and the main one
                    // otherwise, matching the typeface measured in the constructor only in the
                    // main case.
                    TypefaceHelper.scaleTitle(textSize, debitView)
                } else {
                    TypefaceHelper.scaleMain(textSize, debitView)
                }
                // Giving every row the same minimum widths keeps the sum and after columns aligned
                // down the list.
                if (summWidth > 0) {
                    debitView.minWidth = summWidth
                    debitView.requestLayout()
                }
                if (afterWidth > 0) {
                    creditView.minWidth = afterWidth
                    creditView.requestLayout()
                }
            }

            if (wideThreshold != 0) {
                if (wideThreshold < parent.width) {
                    if (containerView.paddingLeft > 0 || contentView.paddingRight > 0 || commentView.paddingRight > 0) {
                        containerView.setPadding(0, 0, 0, 0)
                        contentView.setPadding(0, 0, 0, 0)
                        commentView.setPadding(0, 0, 0, 0)
                        containerView.requestLayout()
                        contentView.requestLayout()
                        commentView.requestLayout()
                    }
                } else {
                    // The narrow layout indents the container on the left and the content and
                    // comment on the right; top and bottom padding are set to 0 in both layouts.
                    if (containerView.paddingLeft == 0 || contentView.paddingRight == 0 || commentView.paddingRight == 0) {
                        containerView.setPadding(paddingLeft, 0, 0, 0)
                        contentView.setPadding(0, 0, paddingRight, 0)
                        commentView.setPadding(0, 0, paddingRight, 0)
                        containerView.requestLayout()
                        contentView.requestLayout()
                        commentView.requestLayout()
                    }
                }
            }
            // A null item hides every field, leaving an empty row.
            if (historyItem == null) {
                setVisibilityIfChanged(View.GONE, timeView)
                setVisibilityIfChanged(View.GONE, nameView)
                setVisibilityIfChanged(View.GONE, commentView)
                setVisibilityIfChanged(View.GONE, equalsView)
                setVisibilityIfChanged(View.GONE, debitView)
                setVisibilityIfChanged(View.GONE, creditView)
            } else {
                var b: StringBuilder?
                val time = historyItem.timestamp
                // A timestamp of 0 means no time is shown.
                if (time == 0L) {
                    setVisibilityIfChanged(View.GONE, timeView)
                    b = null
                } else {
                    setVisibilityIfChanged(View.VISIBLE, timeView)
                    val currentTime = timeView.getTag() as? Long
                    // The tag holds the last formatted timestamp, so an unchanged time skips the
                    // calendar work.
                    if (currentTime == null || currentTime != time) {
                        val calendar = this.calendar
                        calendar.timeInMillis = AppUtils.toLocalTime(time)
                        b = SharedBuilderHolder.sharedBuilder
                        b.setLength(0)
                        // Hours are not zero-padded but minutes are: 9 hours 5 minutes gives
                        // "9:05", 14:30 stays "14:30".
                        b.append(calendar.get(Calendar.HOUR_OF_DAY))
                        b.append(':')
                        val minute = calendar.get(Calendar.MINUTE)
                        if (minute < 10) {
                            b.append('0')
                        }
                        b.append(minute)
                        timeView.text = b.toString()
                        timeView.tag = time
                    } else {
                        b = null
                    }
                }
                val label = historyItem.name
                if (label.isNullOrEmpty()) {
                    setVisibilityIfChanged(View.GONE, nameView)
                } else {
                    setVisibilityIfChanged(View.VISIBLE, nameView)
                    if (!label.contentEquals(nameView.text)) {
                        nameView.text = label
                        nameView.requestLayout()
                    }
                }
                val comment = historyItem.comment
                if (comment.isNullOrEmpty()) {
                    setVisibilityIfChanged(View.GONE, commentView)
                } else {
                    setVisibilityIfChanged(View.VISIBLE, commentView)
                    if (!comment.contentEquals(commentView.text)) {
                        commentView.text = comment
                        commentView.requestLayout()
                    }
                }
                val balanceBefore = historyItem.before
                setVisibilityIfChanged(View.VISIBLE, equalsView)
                // The tag holds the last shown balance; a match leaves the text and padding
                // untouched.
                val currentBefore = equalsView.getTag() as? Int
                val padding = if (currentBefore != null && currentBefore == balanceBefore) {
                    null
                } else {
                    val sb = SharedBuilderHolder.sharedBuilder
                    // Negative values use the Unicode minus sign followed by the absolute value,
                    // e.g. -250 becomes "−250".
                    if (balanceBefore < 0) {
                        sb.setLength(1)
                        sb[0] = '\u2212'
                        sb.append(-balanceBefore)
                    } else {
                        sb.setLength(0)
                        sb.append(balanceBefore)
                    }
                    var beforePadding: String? = null
                    // With beforeLength 6, "−250" has length 4, so two figure spaces are prepended
                    // to right-align it.
                    val padLength = beforeLength - sb.length
                    if (padLength > 0) {
                        beforePadding = blankPadding
                        // padLength never exceeds beforeLength, and blankPadding is at least that
                        // long, so the prefix range is always in bounds.
                        sb.insert(0, blankPadding, 0, padLength)
                    }
                    equalsView.text = sb.toString()
                    equalsView.tag = balanceBefore
                    beforePadding
                }
                setVisibilityIfChanged(View.VISIBLE, debitView)
                val currentSum = debitView.getTag() as? Int
                val sum = historyItem.sum
                // Sum text is rebuilt only when the value differs from the tag, and the color
                // changes along with it.
                if (currentSum == null || currentSum != sum) {
                    val sb = if (b == null) SharedBuilderHolder.sharedBuilder else b
                    var color: ColorStateList? = null
                    // Layout is a figure space, an explicit sign, then the absolute value, so plus
                    // and minus rows have the same shape as the measured sample.
                    sb.setLength(2)
                    sb[0] = '\u2007'
                    if (sum < 0) {
                        sb[1] = '\u2212'
                        sb.append(-sum)
                        color = negativeColor
                    } else {
                        sb[1] = '+'
                        sb.append(sum)
                        color = positiveColor
                    }
                    // E.g. sum -1500 gives a figure space, "−" and "1500" (length 6); with
                    // summLength 8, two more figure spaces are prepended.
                    val padLength = summLength - sb.length
                    if (padLength > 0) {
                        sb.insert(0, padding ?: blankPadding, 0, padLength)
                    }
                    color?.also {
                        // The color is reassigned only when it differs from the view's current
                        // colors.
                        if (debitView.textColors != it) {
                            debitView.setTextColor(it)
                        }
                    }
                    debitView.text = sb.toString()
                    debitView.tag = sum
                }
                // The after balance is derived rather than stored: before 250 plus sum -1500 shows
                // "−1250".
                val balanceAfter = balanceBefore + sum
                setVisibilityIfChanged(View.VISIBLE, creditView)
                val currentAfter = creditView.getTag() as? Int
                if (currentAfter == null || currentAfter != balanceAfter) {
                    val sb = if (b == null) SharedBuilderHolder.sharedBuilder else b
                    sb.setLength(0)
                    if (balanceAfter < 0) {
                        sb.append('\u2212')
                        sb.append(-balanceAfter)
                    } else {
                        sb.append(balanceAfter)
                    }
                    // Padded the same way as the other columns, to afterLength characters.
                    val padLength = afterLength - sb.length
                    if (padLength > 0) {
                        sb.insert(0, padding ?: blankPadding, 0, padLength)
                    }
                    creditView.text = sb.toString()
                    creditView.tag = balanceAfter
                }
            }
        }
        // itemView is non-null here because it is either the recycled view or the one just
        // inflated; failed inflation already returned a placeholder.
        return itemView!!
    }
}
