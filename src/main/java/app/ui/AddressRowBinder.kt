package app.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppUtils
import app.model.AreaEntity
import app.model.BaseRecord
import app.resources.ResourceIds
import ui.LayoutUtils
import app.ui4.TypefaceHelper
import app.resources.LayoutIds

/** Binds the numbered address rows of an order, each with an optional comment line below it. */
object AddressRowBinder {
    /** View ids for the address rows, two per row: the row and its comment. */
    @JvmField
    val addressIds: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, AddressIdProvider.ROW_IDS)

    /** Index of the first address row that owns ids in [addressIds]. */
    @JvmField
    val firstAddressIndex: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, AddressIdProvider.FIRST_INDEX)

    /**
     * Shows [address] in fixed row [index] of an order card (the caller checks it is not empty):
     * index 0 is numbered "1.", and the number view's tag keeps the index so the text is set once.
     * [comment] (the point's name) is hidden when empty.
     */
    @JvmStatic
    fun bind(index: Int, address: String, comment: String?, number: TextView, addressView: TextView, commentView: TextView) {
        val tag = number.tag
        if (tag !is Int || tag != index) {
            number.text = "${index + 1}."
            number.tag = index
        }
        setVisibilityIfChanged(View.VISIBLE, number)
        setVisibilityIfChanged(View.VISIBLE, addressView)
        addressView.text = address
        if (!comment.isNullOrEmpty()) {
            setVisibilityIfChanged(View.VISIBLE, commentView)
            commentView.text = comment
        } else {
            setVisibilityIfChanged(View.GONE, commentView)
        }
    }

    /** Binds row [index] from [areas], treating indices from [count] on as empty. */
    @JvmStatic
    fun bindAddressRowFromArray(
        inflater: LayoutInflater,
        index: Int,
        areas: Array<AreaEntity>,
        count: Int,
        arr: Array<AddressRowViews?>,
        parent: RelativeLayout,
        anchor: Int,
        actionId: Int,
        optional: Boolean,
        fontScale: Float,
    ): Int {
        // An index at or past count yields null, which hides the row. areas must hold at least
        // count entries.
        val item = if (index < count) areas[index] else null
        return bindAddressRow(inflater, index, item, arr, parent, anchor, actionId, optional, fontScale)
    }

    /** Shows [item] in row [index], inflating the row on first use, or hides the row when there is no address.
     * Returns the number of visible lines: 0, 1, or 2 when the comment is shown as well. */
    @JvmStatic
    fun bindAddressRow(
        inflater: LayoutInflater,
        index: Int,
        item: BaseRecord?,
        preInflated: Array<AddressRowViews?>,
        parent: RelativeLayout,
        anchor: Int,
        actionId: Int,
        optional: Boolean,
        fontScale: Float,
    ): Int {
        // Each row's views are cached by index. A null entry means the row was never inflated.
        val placeholder = preInflated[index]
        if (item != null) {
            val sustained = item.name
            // A record with empty text is handled like no record, so the row is hidden.
            if (!sustained.isNullOrEmpty()) {
                val row: LinearLayout
                val titleText: TextView
                val subtitleText: TextView
                val commentText: TextView
                if (placeholder != null) {
                    row = placeholder.root
                    titleText = placeholder.titleView
                    subtitleText = placeholder.subtitleView
                    commentText = placeholder.valueView
                } else {
                    val commentId: Int
                    try {
                        // Both views are built without being attached to parent. They are added
                        // only after their ids and rules are set, so a failure returns 0 and adds
                        // nothing.
                        row = inflater.inflate(LayoutIds._order_item_address, parent, false) as LinearLayout
                        titleText = row.getChildAt(0) as TextView
                        subtitleText = row.getChildAt(1) as TextView
                        commentText = inflater.inflate(
                            LayoutIds._order_item_address_comment,
                            parent,
                            false,
                        ) as TextView
                        TypefaceHelper.scaleMainKeepSpans(optional, fontScale, titleText)
                        TypefaceHelper.scaleRegularKeep(optional, fontScale, subtitleText, commentText)
                        val ids = addressIds.value as IntArray
                        // two ids per row: the row itself, then its comment
                        val idIndex = (index - (firstAddressIndex.value as Number).toInt()) shl 1
                        val rowId = ids[idIndex]
                        row.id = rowId
                        val sb = scratchBuilder
                        sb.setLength(0)
                        // The title is set only at inflation, as the 1-based number with a dot:
                        // index 2 shows "3.".
                        titleText.text = sb.append(index + 1).append('.').toString()
                        commentId = ids[idIndex + 1]
                        commentText.id = commentId
                        // below the comment of the nearest earlier row, else below Comment2
                        var anchorId = ResourceIds.Comment2
                        // Indices 0 and 1 are never searched for an anchor.
                        for (k in index - 1 downTo 2) {
                            val previous = preInflated[k]
                            if (previous != null) {
                                anchorId = previous.valueView.id
                                break
                            }
                        }
                        (row.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, anchorId)
                        (commentText.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, rowId)
                    } catch (e: Throwable) {
                        AppUtils.recordException(e)
                        return 0
                    }
                    parent.addView(row)
                    parent.addView(commentText)
                    preInflated[index] = AddressRowViews(row, titleText, subtitleText, commentText)
                    // the next existing row moves below this row's comment
                    for (k in index + 1 until 5) {
                        val next = preInflated[k]
                        if (next != null) {
                            val params = next.root.layoutParams as RelativeLayout.LayoutParams
                            // The rule is added only when the anchor actually changes.
                            if (LayoutUtils.getBelowAnchor(params) != commentId) {
                                params.addRule(RelativeLayout.BELOW, commentId)
                            }
                            break
                        }
                    }
                }
                // Baseline alignment uses child 1, the subtitle, while the row is shown. It is
                // reset to 0 when the row is hidden.
                if (row.baselineAlignedChildIndex != 1) {
                    row.baselineAlignedChildIndex = 1
                }
                setVisibilityIfChanged(View.VISIBLE, titleText)
                setVisibilityIfChanged(View.VISIBLE, row)
                if (!subtitleText.text.contentEquals(sustained)) {
                    subtitleText.text = sustained
                }
                setVisibilityIfChanged(View.VISIBLE, subtitleText)
                val commentValue = item.comment
                // The comment line is shown only when both counters are zero.
                return if (anchor == 0 && actionId == 0 && !commentValue.isNullOrEmpty()) {
                    // END ellipsis applies when the comment line is shown, MIDDLE when it is not.
                    subtitleText.ellipsize = TextUtils.TruncateAt.END
                    if (!commentValue.contentEquals(commentText.text)) {
                        commentText.text = commentValue
                    }
                    setVisibilityIfChanged(View.VISIBLE, commentText)
                    2
                } else {
                    subtitleText.ellipsize = TextUtils.TruncateAt.MIDDLE
                    // The hidden comment is also emptied, so no stale text remains in it.
                    if (commentText.length() > 0) {
                        commentText.text = ""
                    }
                    setVisibilityIfChanged(View.GONE, commentText)
                    1
                }
            }
        }
        // No address: hide the row and its comment.
        if (placeholder != null) {
            val row = placeholder.root
            if (row.baselineAlignedChildIndex > 0) {
                row.baselineAlignedChildIndex = 0
            }
            setVisibilityIfChanged(View.GONE, row)
            setVisibilityIfChanged(View.GONE, placeholder.valueView)
        }
        return 0
    }
}
