/*
 * Supplies order-note rows for an address autocomplete list in one of two modes. In plain mode it
 * shows the notes, or a single empty-state row when there are none. In similar mode it splices a
 * suggest row, and sometimes a header, into the list. computeSimilarOffset sets similarOffset, and
 * getCount, getItem and getItemViewType each apply the same position shifts from it, so the three
 * must change together. createItemView turns the view type into a layout, pads the edge rows and
 * tints how far each name matches the query. A click maps the row back to an item and hands it to
 * the activity as an UpdateCallback.
 */
package app.ui

import activities.BaseActivity
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.AppUtils
import app.model.OrderNote
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui4.ColorSpan
import app.ui4.TypefaceHelper
import app.ui4.AppUtils.getPositionOf

class AutocompleteAdapter(
    activity: BaseActivity,
    items: ArrayList<OrderNote?>,
    query: String?,
    textSize: Float,
    similar: Boolean
) : BaseThemedAdapter(activity, 1, items, textSize),
    View.OnClickListener {

    /**
     * getItem returns this blank note for every suggest row, so a click on that row reaches the
     * activity with a non-null item.
     */
    val placeholderItem: OrderNote = OrderNote()
    /**
     * This is the constructor's list object itself, which is also handed to the base adapter;
     * setItems edits it in place.
     */
    @JvmField val items: MutableList<OrderNote?> = items

    @JvmField var query: String?

    @JvmField var showEmptyState: Boolean
    /**
     * Read only while similarMode is set. A positive value puts a suggest row at that position,
     * followed by a header. A negative value puts one suggest row at its absolute value. With zero
     * there is only a suggest row after the last item.
     */
    var similarOffset: Int = 0
    var similarMode: Boolean = false

    var disabled: Boolean = false

    /**
     * These scratch buffers for the query and the name persist between calls and are only regrown
     * when too short.
     */
    var hintChars: CharArray? = null
    var itemChars: CharArray? = null

    val highlightSpan: ForegroundColorSpan

    var paddingPx: Int = 0

    /**
     * Returning false makes the list ask isEnabled for each position.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    /**
     * In similar mode the count grows by the rows getItem inserts. A positive offset adds 3: the
     * suggest row, the header and the trailing suggest row. Any other offset adds 1. Outside
     * similar mode, an empty list still shows one empty-state row while showEmptyState is set.
     */
    override fun getCount(): Int {
        var count = super.getCount()

        if (similarMode) {
            count += if (similarOffset > 0) 3 else 1
        } else if (count <= 0 && showEmptyState) {
            count = 1
        }

        return count
    }

    /**
     * Example with 6 items and similarOffset 2: positions 0 and 1 give items 0 and 1, and position
     * 2 gives the placeholder. Position 3 gives null for the header. Positions 4 to 7 give items 2
     * to 5 after shifting by 2. Position 8 shifts to 6, which equals items.size, so it gives the
     * placeholder.
     */
    override fun getItem(position: Int): OrderNote? {
        if (position < 0) {
            return null
        }
        var position = position
        val length: Int
        if (similarMode) {
            var offset = similarOffset
            if (offset != 0) {

                if (offset > 0) {

                    if (position == offset) {
                        return placeholderItem
                    }

                    if (position > offset) {
                        // After ++offset, offset is the header position, which has no item.
                        if (position == ++offset) {
                            return null
                        }
                        position -= 2
                    }
                } else {
                    // A negative offset inserts one placeholder at -offset, and later positions
                    // shift back by one.
                    val i1 = -offset

                    if (position == i1) {
                        return placeholderItem
                    }

                    if (position > i1) {
                        position -= 1
                    }
                }
            }

            length = items.size
            // One past the last item, after any shift, is the trailing suggest row.
            if (position == length) {
                return placeholderItem
            }
        } else {
            length = items.size
        }

        return if (position < length) items.get(position) else null
    }

    /**
     * A row is disabled while disabled is set, when the base adapter is empty, and at the type 4
     * header.
     */
    override fun isEnabled(position: Int): Boolean {
        return if (disabled) {
            false
        } else (super.getCount() > 0 && (getItemViewType(position) != 4))
    }

    override fun createItemView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        weak: Boolean
    ): View {

        val disabled: Boolean = this.disabled
        val type = getItemViewType(position)

        val textSize = this.textSize
        val inflater = inflater

        // Type 2 is the empty-state text view. A recycled one gets its enabled state synced, while
        // a new one is only scaled.
        if (type == 2) {
            if (convertView is TextView) {
                convertView.setEnabled(!disabled)
                return convertView
            }

            val view = inflater.inflate(LayoutIds.autocomplete_empty, parent, false) as TextView
            TypefaceHelper.scaleAlt(textSize, view)

            return view
        } else if (type == 4) {
            if (convertView is ViewGroup) {
                convertView.setEnabled(!disabled)
                return convertView
            }

            val clt =
                inflater.inflate(LayoutIds.autocomplete_similar_addresses, parent, false) as ViewGroup

            val view = clt.getChildAt(0) as TextView

            TypefaceHelper.scaleAlt(textSize, view)

            return clt
        }

        val element: View
        val nameView: TextView
        val commentView: TextView

        // Item rows cache their name and comment views in a TextViewPair tag, so a recycled row
        // skips findViewById.
        if (convertView is LinearLayout) {
            element = convertView
            val holder = element.getTag() as? TextViewPair
            if (holder == null) {
                nameView = element.findViewById<TextView>(ResourceIds.Name)
                commentView = element.findViewById<TextView>(ResourceIds.Comment)
                element.setTag(TextViewPair(nameView, commentView))
            } else {
                nameView = holder.first
                commentView = holder.second
            }
            element.setEnabled(!disabled)
        } else {
            val layoutRes: Int

            // Type 1 marks items after the header in similar mode, type 3 the suggest row, and
            // type 0 every other item.
            if (type == 1) {
                layoutRes = LayoutIds.autocomplete_light
            } else if (type != 3) {
                layoutRes = LayoutIds.autocomplete
            } else {
                layoutRes = LayoutIds.autocomplete_suggest
            }

            element = inflater.inflate(
                layoutRes,
                parent,
                false
            )

            nameView = element.findViewById<TextView>(ResourceIds.Name)
            commentView = element.findViewById<TextView>(ResourceIds.Comment)

            element.setTag(TextViewPair(nameView, commentView))

            // Only freshly inflated item rows get the click listener; recycled rows keep the one
            // set when they were inflated, and the type 2 and type 4 views have none.
            element.setOnClickListener(this)


            if (type == 0) {
                TypefaceHelper.scaleRegular(textSize, nameView)
            } else if (type != 3) {
                TypefaceHelper.scaleAlt(textSize, nameView)
            } else {
                // The suggest row shows its name underlined at regular scale.
                nameView.setPaintFlags(commentView.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
                TypefaceHelper.scaleRegular(textSize, nameView)
            }


            TypefaceHelper.scaleRegular(textSize, commentView)

            if (disabled) {
                element.setEnabled(false)
            }
        }

        val paddingTop: Int
        val paddingBottom: Int

        // Position 0 gets top padding even when it is also the last row. Any other last row gets
        // bottom padding, and horizontal padding is always 0. count includes inserted rows, so in
        // similar mode the trailing suggest row, not the last item, gets the bottom padding.
        if (position <= 0) {
            if (position == count - 1) {
                paddingTop = paddingPx
                paddingBottom = 0
            } else {
                paddingTop = paddingPx
                paddingBottom = 0
            }
        } else if (position == count - 1) {
            paddingTop = 0
            paddingBottom = paddingPx
        } else {
            paddingTop = 0
            paddingBottom = 0
        }

        if (element.getPaddingTop() != paddingTop || element.getPaddingBottom() != paddingBottom) {
            element.setPadding(0, paddingTop, 0, paddingBottom)
        }

        // A null entry in items leaves a blank row with its comment hidden.
        val orderNote = getItem(position)
        if (orderNote == null) {
            if (nameView.length() > 0) {
                nameView.text = ""
            }
            setVisibilityIfChanged(View.GONE, commentView)
            if (commentView.length() > 0) {
                commentView.text = ""
            }
            return element
        }

        val name: String? = orderNote.name

        // The suggest row ignores its item and shows the shared prompt text loaded in init.
        if (type == 3) {
            val suggestText = suggestRequestText
            if (!TextUtils.equals(suggestText, nameView.getText())) {
                nameView.setText(suggestText)
            }
        } else {
            val comment: String? = orderNote.comment

            val hasComment: Boolean

            // With a comment, the name is held to one line above it; without one, the name may
            // wrap to two lines.
            if (comment != null && (comment.length > 0)) {
                if (nameView.getMaxLines() != 1) {
                    nameView.setSingleLine(true)
                    nameView.setMaxLines(1)
                }

                if (!comment.contentEquals(commentView.getText())) {
                    commentView.setText(comment)
                }
                setVisibilityIfChanged(View.VISIBLE, commentView)
                hasComment = true
            } else {

                if (nameView.getMaxLines() != 2) {
                    nameView.setSingleLine(false)
                    nameView.setMaxLines(2)
                }

                setVisibilityIfChanged(View.GONE, commentView)
                hasComment = false
            }

            if (name != null && name.length > 0) {
                var text: CharSequence = name
                val id = orderNote.id

                val hint: String? = query

                // Tinting needs a non-empty query, no comment, and an id whose first char is not
                // 'a'. The match is only measured when items holds at least four notes; every
                // other case sets the plain name.
                if (hint != null && hint.length > 0 && !hasComment && id != null && (id.isNotEmpty()) && (id.get(0) != 'a')) {

                    if (items.size >= 4) {

                        val hintLen = hint.length
                        var hintBuf = hintChars
                        if (hintBuf == null || (hintBuf.size < hintLen)) {
                            hintBuf = CharArray(hintLen)
                            hintChars = hintBuf
                        }

                        hint.toCharArray(hintBuf, 0, 0, hintLen)

                        val nameLen = name.length
                        var nameBuf = itemChars
                        if (nameBuf == null || (nameBuf.size < nameLen)) {
                            nameBuf = CharArray(nameLen)
                            itemChars = nameBuf
                        }

                        name.toCharArray(nameBuf, 0, 0, nameLen)

                        // Find how far the name matches the query, treating Е/Ё and Ь/Ъ as equal
                        val last = Math.min(hintLen, nameLen) - 1
                        // lastCompare ends at the last matched non-space index. lastWordEnd ends
                        // just before the last matched space, that is, at the end of the last
                        // whole matched word. The walk stops at the first mismatch or at the end
                        // of the shorter text.
                        var lastCompare = 0
                        var lastWordEnd = 0

                        if (last >= 0) {
                            var k = 0
                            while (true) {
                                val c1: Char = hintBuf[k]
                                val c2: Char = nameBuf[k]

                                if (c1 == c2) {
                                    if (c1 == ' ') {
                                        lastWordEnd = k - 1
                                    } else {
                                        lastCompare = k
                                    }
                                } else {
                                    // The equivalence is one-way and uppercase only: a query Е
                                    // accepts a name Ё, and a query Ь accepts a name Ъ, but not
                                    // the reverse.
                                    if ((c1 != '\u0415' || c2 != '\u0401') && (c1 != '\u042c' || c2 != '\u042a')) {
                                        break
                                    }
                                    lastCompare = k
                                }

                                if (k == last) {
                                    break
                                }
                                k++
                            }
                        }

                        // The whole query is tinted only when it matched up to its last char and
                        // the name has a space right after it; otherwise the tint stops at the
                        // last whole matched word. Example: query "main st" against name "main
                        // street" matches all 7 chars, but name[7] is 'r', so highlightEnd =
                        // lastWordEnd = 3 and only "main" is tinted.
                        var highlightEnd = hintLen
                        if (lastCompare != hintLen - 1 || nameLen <= hintLen || nameBuf[hintLen] != ' ') {
                            highlightEnd = lastWordEnd
                        }

                        // The span runs to highlightEnd + 1, so a full-query match also covers the
                        // following space. A one-char first word gives lastWordEnd 0 and no tint.
                        if (highlightEnd > 0) {
                            val span = SpannableString(text)

                            span.setSpan(
                                highlightSpan, 0,
                                highlightEnd + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            text = span
                        }
                    }

                    if (text != nameView.getText()) {
                        nameView.setText(text)
                    }

                } else {
                    if (!name.contentEquals(nameView.getText())) {
                        nameView.setText(text)
                    }
                }
            } else if ((nameView.length()) > 0) {
                nameView.setText("")
            }
        }

        return element
    }

    /**
     * A null array keeps the current items but still takes the new query and mode. The offset is
     * only recomputed in similar mode, and its old value is not read outside it.
     */
    fun setItems(orderNotes: Array<OrderNote?>?, query: String?, similar: Boolean) {
        if (orderNotes != null) {
            this.items.clear()
            this.items.addAll(orderNotes)
        }
        this.query = query
        showEmptyState = true

        if (similar) {
            similarMode = true
            computeSimilarOffset()
        } else {
            similarMode = false
        }

        notifyDataSetChanged()
    }

    /**
     * Needs more than 4 items, else the offset is 0. If the first item is selected, the run of
     * items from the start whose names equal the third item's name, ignoring case, decides the
     * offset. A negative offset puts the suggest row right after that run, and the offset is -3
     * when the third item has no name. Otherwise the offset is the index of the first selected
     * item from index 1 on, or 0 if none is selected.
     */
    fun computeSimilarOffset() {
        val items: List<OrderNote?> = items
        val count = items.size

        if (count > 4) {
            val n1: OrderNote? = items.get(0)

            if (n1 != null && n1.selected) {
                val n3: OrderNote? = items.get(2)
                if (n3 != null) {
                    val address: String? = n3.name
                    if (address != null && (address.isNotEmpty())) {
                        for (i in 0 until count) {
                            val n: OrderNote? = items.get(i)

                            if (n == null || !address.equals(n.name, ignoreCase = true)) {
                                // Example: with 8 items named A, A, A, B and so on, and item 0
                                // selected, the scan stops at i = 3. That is below 8 - 4, so the
                                // offset is -3 and the suggest row sits at position 3. A run
                                // ending at i >= 4 gives 0 instead.
                                this.similarOffset = if (i < (count - 4)) -i else 0
                                return
                            }
                        }

                        this.similarOffset = 0
                    } else {
                        this.similarOffset = -3
                    }
                } else {
                    this.similarOffset = -3
                }
            } else {
                var i = 1

                while (i < count) {
                    val n: OrderNote? = items.get(i)
                    if (n != null && n.selected) {
                        this.similarOffset = i
                        return
                    }
                    i++
                }
            }
        }
        this.similarOffset = 0
    }

    /**
     * There are five types: 0 plain item, 1 item after the header, 2 empty state, 3 suggest row, 4
     * header.
     */
    override fun getViewTypeCount(): Int {
        return 5
    }

    /**
     * Uses items.size and the same shifts as getItem, so positions where getItem returns
     * placeholderItem get type 3. An empty list gives type 3 in similar mode, type 2 while
     * showEmptyState is set, and 0 otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < 0) {
            return 0
        }

        var position = position
        val count = items.size

        if (count <= 0) {
            return if (similarMode) 3 else (if (showEmptyState) 2 else 0)
        }

        if (similarMode) {
            val offset = similarOffset
            if (offset != 0) {
                if (offset > 0) {
                    if (position == offset) {
                        return 3
                    }
                    if (position == offset + 1) {
                        return 4
                    }
                    if (position > offset) {
                        position -= 2
                        if (position < count) {
                            return 1
                        }
                    }
                } else {
                    val i2 = -offset
                    if (position == i2) {
                        return 3
                    }
                    if (position > i2) {
                        position--
                    }
                }
            }
            if (position == count) {
                return 3
            }
        }

        return 0
    }

    /**
     * A null item is ignored. The activity must implement UpdateCallback, or the cast throws.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            val item: OrderNote? = getItem(getPositionOf(view))
            if (item != null) {
                (activity as UpdateCallback).onUpdate(this, item)
            }
        }
    }

    companion object {
        /**
         * These are shared by all instances: each is resolved once, when first null, and then
         * reused, so values from the first activity stick.
         */
        var suggestRequestText: String? = null
        var subtleSpanColor: ColorSpan? =
            null
        var subtleWhiteSpanColor: ColorSpan? =
            null
    }

    init {
        this.query = query
        this.showEmptyState = true

        if (similar) {
            similarMode = true
            computeSimilarOffset()
        }

        if (suggestRequestText == null) {
            suggestRequestText = activity.getString(StringIds.SuggestRequestQst)
        }

        val span: ForegroundColorSpan

        // buildStoreSourceIds chooses which cached span, and so which color, becomes
        // highlightSpan.
        if (activity.buildStoreSourceIds) {
            span =
                if (subtleWhiteSpanColor == null) ColorSpan(activity.getColorCompat(ColorRes.subtle2_white))
                    .also { subtleWhiteSpanColor = it } else subtleWhiteSpanColor!!
        } else {
            span =
                if (subtleSpanColor == null) ColorSpan(activity.getColorCompat(ColorRes.subtle2))
                    .also { subtleSpanColor = it } else subtleSpanColor!!
        }

        this.highlightSpan = span

        // If the lookup throws, the exception is recorded and paddingPx stays 0, so edge rows get
        // no extra padding.
        try {
            val resources = activity.resources
            this.paddingPx = resources.getDimensionPixelOffset(Dimens.autocomplete_padding)
        } catch (tt: Throwable) {
            AppUtils.recordException(tt)
        }
    }
}
