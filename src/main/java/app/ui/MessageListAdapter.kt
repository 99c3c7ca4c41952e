/*
 * Feeds a list view with one header row, then the rows of `messages`, then `olderMessages` and
 * `newerMessages`, then an optional status row and a footer row. getCount and getItem lay these
 * sections out by position. getItemViewType picks one of 24 row types from each item's flags,
 * sender, time and neighbour, and getView inflates or recycles a layout for that type. Message
 * rows go through getMessageView, which caches child views in a LabelHolder on the row's tag,
 * decides whether the time is shown, splits a two-line time into a second label, and sets the
 * nickname with coloured spans and the text with emoji processing and links. showFooter decides
 * whether the status row exists; it is read in the constructor and again before each
 * notifyDataSetChanged.
 */
package app.ui

import activities.BaseActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji2.text.EmojiCompat
import app.App
import app.AppUtils
import app.model.ChatMessage2
import app.model.UuidItem
import app.model.ThreadItem
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.DrawableRes
import app.resources.ResourceIds
import app.ui4.ForegroundColorTarget
import app.ui4.RelativeTimeFormatter
import app.ui4.TimeLabelCache
import app.ui4.TypefaceHelper
import app.resources.LayoutIds
import app.resources.StringIds

/**
 * The activity passed in must also implement ItemCallbacks: the constructor casts it outside any
 * try block, so any other activity fails with a ClassCastException. Row types: 0 header, 1 footer,
 * 23 status; 2 to 5, 10, 12 to 14, 16 and 18 for rows of `messages`; 6 to 9, 20 and 22 for rows of
 * the older and newer lists.
 */
class MessageListAdapter(
    a: BaseActivity, useDarkTheme: Boolean, @JvmField val chat: ThreadItem,
    val messages: List<ChatMessage2>,
        val olderMessages: List<UuidItem>?,
        val newerMessages: List<UuidItem>?,
        val layoutMode: Int,
    val selectable: Boolean, val autoRefresh: Boolean) : InflaterAdapter(a) {

    var loading: Boolean = false

    /**
     * Shared scratch buffer for formatting times in getMessageView; every bind reuses it, so binds
     * must not overlap across threads.
     */
    val timeBuilder = StringBuilder(5)

    /**
     * LazyThreadSafetyMode.NONE leaves these lazies unsynchronized; each is built on first read
     * and then reused for every row. This string is the status row's fallback when getChatTitle
     * returns null.
     */
    val defaultStatusText = lazy(LazyThreadSafetyMode.NONE) { activity.getString(StringIds.ManagerRoomStatusMessage) }

    /**
     * Background for the status row while multi-select is active; the row gets null otherwise.
     */
    val statusBackground = lazy(LazyThreadSafetyMode.NONE) { activity.getDrawable(DrawableRes.layer_multiselect) }

    /**
     * One span instance, shared by every nickname SpannableString, colours the part of the name
     * after the highlighted range.
     */
    val textColorSpan = lazy(LazyThreadSafetyMode.NONE) { ForegroundColorSpan(activity.getColor(ColorRes.text_color)) }

    /**
     * The colour is chosen from App.darkMode at first use; later mode changes do not rebuild the
     * span.
     */
    val highlightColorSpan = lazy(LazyThreadSafetyMode.NONE) {
        val color = if (App.darkMode)
            app.ui4.AppUtils.getHighlightDarkColor(activity)
        else
            activity.getColor(ColorRes.text_highlight3)
        ForegroundColorSpan(color)
    }

    /**
     * Colour passed to ForegroundColorTarget.setPhoregroundColor on rows treated as outgoing; it
     * stays 0 if the lookup in init failed.
     */
    val foregroundColor: Int

    /**
     * Pixel sizes applied to freshly inflated message text; 0 means keep the layout's own size.
     */
    val mediumTextSize: Float
    val smallTextSize: Float

    @JvmField
    val showHeaders: Boolean
    /**
     * Gates the Linkify pass in getMessageView; taken from ItemCallbacks.isEditable().
     */
    val linkifyEnabled: Boolean
    /**
     * When true, getCount adds one row and getItemViewType returns type 23 for it, the status row
     * placed before the footer.
     */
    var showFooter = false

    init {
        var foregroundColor = 0
        var mediumTextSize = 0f
        var smallTextSize = 0f

        // The locals are filled inside the try so that a resource failure leaves them at 0 while
        // the vals are still assigned exactly once below.
        try {
            val res = a.resources
            foregroundColor = a.getColorCompat(if (useDarkTheme)
                ColorRes.background_black_half
            else
                ColorRes.messages_background_half)

            val username = chat.id
            // Chats whose id starts with '!' keep the layout's text sizes because the sizes stay
            // 0; a null or empty id still loads them.
            if (username == null || username.isEmpty() || username[0] != '!') {
                mediumTextSize = res.getDimension(Dimens.text_medium)
                smallTextSize = res.getDimension(Dimens.text_small)
            }
        }
        catch (t: Throwable) {
            AppUtils.recordException(t)
        }

        this.foregroundColor = foregroundColor
        this.mediumTextSize = mediumTextSize
        this.smallTextSize = smallTextSize

        val a2 = (a as ItemCallbacks)
        showHeaders = a.buildStoreSourceIds
        linkifyEnabled = a2.isEditable()

        // Without autoRefresh showFooter stays false here and in notifyDataSetChanged, so no
        // status row is ever added.
        if (autoRefresh)
            showFooter = a2.hasFooter()
    }

    /**
     * Bare view sized to the container, returned when inflation fails so the list still gets a
     * non-null row after the failure was reported through onLoadFailed.
     */
    fun createPlaceholderView(container: View): View {
        val v = View(activity)
        v.minimumWidth = container.width
        v.minimumHeight = container.height
        return v
    }

    /**
     * Makes the list ask isEnabled for each position, so only some message rows respond to
     * selection.
     */
    override fun areAllItemsEnabled() = false

    /**
     * Positions above 0 are shifted down by one for the header row, then walked through messages,
     * olderMessages and newerMessages in turn, subtracting each section's size. Example: with 3
     * messages and 2 older items, position 5 becomes index 4, minus 3 gives olderMessages[1].
     * Positions past the three sections, such as the status and footer rows, return null.
     */
    override fun getItem(position: Int): ChatMessage2? {
        var position = position
        if (position > 0)
            --position

        if (position >= 0) {
            val messages = messages
            if (position < messages.size)
                return messages[position]

            position -= messages.size
            val olderMessages = olderMessages
            if (olderMessages != null) {
                if (position < olderMessages.size)
                    return olderMessages[position]

                position -= olderMessages.size
            }

            val newerMessages = newerMessages
            if (newerMessages != null && position < newerMessages.size)
                return newerMessages[position]

        }

        return null
    }

    /**
     * Counts all three sections, then adds the header and footer rows plus one status row when
     * showFooter is set: 3 messages, 2 older and showFooter true give 3 + 2 + 1 + 2 = 8. With no
     * items it returns 0, so no header or footer appears either.
     */
    override fun getCount(): Int {
        var count = messages.size

        val olderMessages = olderMessages
        if (olderMessages != null) {
            count += olderMessages.size
        }

        val newerMessages = newerMessages
        if (newerMessages != null) {
            count += newerMessages.size
        }

        if (count > 0) {
            if (showFooter)
                ++count

            return count + 2
        }

        return 0
    }

    /**
     * Position 0 is the header. Message rows are typed from bits 0 and 1 of flags, the sender in
     * `from`, the previous message and whether `to` is in AppUtils.flagVoice; later rows are typed
     * by their place in olderMessages and newerMessages.
     */
    override fun getItemViewType(position: Int): Int {
        if (position <= 0)
            return 0

        val messages = messages
        if (position <= messages.size) {
            val message = messages[position - 1]
            val flags = message.flags
            val nickname = message.from
            val hasNickname = nickname != null && nickname.isNotEmpty()

            // Bit 1 set with bit 0 clear gives a row type of its own regardless of neighbours: 18
            // with a sender name, 16 without.
            val isOutgoing = flags and 1 != 0
            if (!isOutgoing && flags and 2 != 0)
                return if (hasNickname) 18 else 16

            // A row continues the previous message's group when both share bit 0, the previous one
            // has bit 1 clear, their times differ by less than 300 and the sender matches, with
            // null and empty counting as equal. Example: same sender, times 1000 and 1200, both
            // bit 0 clear, gives 3, or 13 if `to` is flagged. Index position - 2 is the previous
            // message because position 1 maps to index 0; for the first message getOrNull yields
            // null.
            val previous = messages.getOrNull(position - 2)
            if (previous != null
                    && isOutgoing == (previous.flags and 1 != 0)
                    && previous.flags and 2 == 0
                    && Math.abs(message.time - previous.time) < 300L) {
                val previousNickname = previous.from
                if (if (hasNickname)
                        nickname == previousNickname
                    else
                        previousNickname == null || previousNickname.isEmpty()) {
                    if (isOutgoing)
                        return 5

                    if (!hasNickname)
                        return 3

                    val key = message.to
                    return if (key != null && key.isNotEmpty()) {
                        // The flag set is shared with other code, so it is only read while holding
                        // flagVoiceLock.
                        synchronized(AppUtils.flagVoiceLock.value) {
                            if (AppUtils.flagVoice.value.contains(key)) 13 else 3
                        }
                    }
                    else
                        3
                }
            }

            // Rows that start a group: 4 or 2 without a sender, 12 for bit 0 set with a sender,
            // otherwise 14 or 10 depending on whether `to` is flagged.
            if (!hasNickname)
                return if (isOutgoing) 4 else 2

            if (isOutgoing)
                return 12

            val key = message.to
            return if (key != null && key.isNotEmpty()) {
                synchronized(AppUtils.flagVoiceLock.value) {
                    if (AppUtils.flagVoice.value.contains(key)) 14 else 10
                }
            }
            else
                10
        }

        val olderMessages = olderMessages
        val newerMessages = newerMessages
        // actualPosition counts from 1 across olderMessages followed by newerMessages.
        val actualPosition = position - messages.size
        val olderCount = olderMessages?.size ?: 0
        val totalCount = olderCount + (newerMessages?.size ?: 0)

        // Rows past both lists: the first is the status row (23) when showFooter is set, every
        // other one is the footer (1). Example: 3 messages, 2 older, showFooter true: position 6
        // gives actualPosition 3 = totalCount + 1, so 23, and position 7 gives 1.
        if (actualPosition > totalCount) {
            return if (showFooter && actualPosition == 1 + totalCount) 23 else 1
        }

        var message: UuidItem? = null
        if (actualPosition <= olderCount) {
            if (olderMessages != null)
                message = olderMessages[actualPosition - 1]
        }
        else if (newerMessages != null)
            message = newerMessages[actualPosition - 1 - olderCount]

        var nickname = message?.from
        if (message == null || nickname == null || nickname.isEmpty())
            nickname = null

        // The first row of the lists joins the group of the last item of messages when that item
        // has bit 0 set and bit 1 clear and the sender matches. Later rows join the item before
        // them on the sender alone; neither time nor flags of the earlier item are checked.
        if (actualPosition < 2) {
            val last = messages.getOrNull(messages.size - 1)
            if (last != null) {
                val flags = last.flags
                if (flags and 1 != 0 && flags and 2 == 0) {
                    if (message == null) {
                        // Grouped rows are 7 when they are the last row of the lists and 9
                        // otherwise.
                        return if (actualPosition == totalCount)
                            7
                        else
                            9
                    }
                    else {
                        val lastNickname = last.from
                        if (if (nickname == null) lastNickname == null || lastNickname.isEmpty() else nickname == lastNickname) {
                            return if (actualPosition == totalCount)
                                7
                            else
                                9
                        }
                    }
                }
            }
        }
        else {
            var previous: UuidItem? = null
            // At actualPosition = olderCount + 1 the row is newerMessages[0], and its predecessor
            // is the last of olderMessages, read with getOrNull at index actualPosition - 2.
            if (actualPosition <= olderCount + 1) {
                if (olderMessages != null)
                    previous = olderMessages.getOrNull(actualPosition - 2)
            }
            else if (newerMessages != null)
                previous = newerMessages.getOrNull(actualPosition - 2 - olderCount)

            if (previous != null) {
                if (message == null) {
                    return if (actualPosition == totalCount)
                        7
                    else
                        9
                }
                else {
                    val previousNickname = previous.from
                    if (if (nickname == null) previousNickname == null || previousNickname.isEmpty() else nickname == previousNickname) {
                        return if (actualPosition == totalCount)
                            7
                        else
                            9
                    }
                }
            }
        }

        // Rows that start a group: 6 or 8 without a sender, 22 or 20 with one, the first of each
        // pair being the last row of the lists.
        return if (nickname == null)
            if (actualPosition == totalCount) 6 else 8
        else
            if (actualPosition == totalCount) 22 else 20
    }

    /**
     * Header and footer layouts are inflated once and then returned unchanged on rebinds. Every
     * inflation failure is recorded, reported through onLoadFailed and replaced by a placeholder
     * view.
     */
    override fun getView(position: Int, container: View?, parent: ViewGroup): View? {
        var v = container
        val a = activity as ItemCallbacks

        when (val type = getItemViewType(position)) {
            0 -> {
                if (v == null) {
                    try {
                        v = inflater.inflate(LayoutIds.messages_header, parent, false)
                    }
                    catch (t: Throwable) {
                        AppUtils.recordException(t)
                        a.onLoadFailed(adapterId)
                        return createPlaceholderView(parent)
                    }
                }

                return v
            }

            1 -> {
                if (v == null) {
                    try {
                        v = inflater.inflate(LayoutIds.messages_footer, parent, false)
                    }
                    catch (t: Throwable) {
                        AppUtils.recordException(t)
                        a.onLoadFailed(adapterId)
                        return createPlaceholderView(parent)
                    }
                }

                // Each bind of the footer row calls onSelectionCleared, including rebinds of a
                // recycled footer.
                a.onSelectionCleared()

                return v
            }

            23 -> {
                val messageView: TextView
                // The row's tag caches its message TextView so recycled rows skip findViewById.
                if (v is ViewGroup) {
                    val cached = v.tag as? TextView
                    if (cached == null) {
                        messageView = v.findViewById(ResourceIds.Message)
                        v.tag = messageView
                    }
                    else
                        messageView = cached
                }
                else {
                    try {
                        v = inflater.inflate(LayoutIds.message_status_item, parent, false)
                        messageView = v!!.findViewById(ResourceIds.Message)
                        v.tag = messageView
                    }
                    catch (t: Throwable) {
                        AppUtils.recordException(t)
                        a.onLoadFailed(adapterId)
                        return createPlaceholderView(parent)
                    }
                }

                // Text and background are assigned only when they differ, so a rebind with
                // unchanged values triggers no relayout.
                var s = a.getChatTitle()
                if (s == null)
                    s = defaultStatusText.value

                val oldStatus = messageView.text
                if (!s.contentEquals(oldStatus))
                    messageView.text = s

                val b = if (a.isMultiSelect()) statusBackground.value else null
                if (messageView.background != b)
                    messageView.background = b

                return v
            }

            else -> return getMessageView(position, type, v, parent, a)
        }
    }

    /**
     * Recycled rows reuse the LabelHolder stored in their tag, creating it on first reuse; other
     * rows are inflated from the layout chosen by type. It then sets the enabled state and
     * foreground colour, the time labels, the nickname and the message text, and returns the row,
     * or a placeholder after an inflation failure.
     */
    private fun getMessageView(position: Int, type: Int, container: View?, parent: ViewGroup, a: ItemCallbacks): View? {
        var v = container
        val timeView: TextView
        var timeLabel2View: TextView?
        val nicknameView: TextView?
        val messageView: TextView
        val holder: ForegroundColorTarget?
        val labelHolder: LabelHolder
        val isOutgoing: Boolean

        if (v is ViewGroup) {
            val cached = v.tag as? LabelHolder
            if (cached == null) {
                timeView = v.findViewById(ResourceIds.Date)
                timeLabel2View = v.findViewById(ResourceIds.DateTime2)
                nicknameView = v.findViewById(ResourceIds.Nickname)
                messageView = v.findViewById(ResourceIds.Message)
                var f = messageView as? ForegroundColorTarget
                if (f == null) {
                    val f2 = v.findViewById<View>(ResourceIds.Foreground)
                    f = f2 as? ForegroundColorTarget
                }

                holder = f

                labelHolder = LabelHolder(timeView, holder, nicknameView, messageView, timeLabel2View)
                v.tag = labelHolder
            }
            else {
                labelHolder = cached
                timeLabel2View = labelHolder.footer
                timeView = labelHolder.title
                holder = labelHolder.info
                nicknameView = labelHolder.subtitle
                messageView = labelHolder.caption
            }

            // Recycled rows derive the outgoing state from the type, matching the values set per
            // type in the inflate branch below.
            isOutgoing = type >= 6 && type <= 9 || type == 16 || type == 18 || type == 20 || type == 22
        }
        else {
            // Types 3, 10, 13, 14, 16, 18 and the default keep mediumTextSize; all others shown
            // here switch to smallTextSize. Type 2 falls to the default layout.
            var textSize = mediumTextSize
            val layout: Int
            when (type) {
                3 -> {
                    isOutgoing = false
                    layout = LayoutIds.message_in
                }

                4 -> {
                    isOutgoing = false
                    layout = LayoutIds.message_out_first
                    textSize = smallTextSize
                }

                5 -> {
                    isOutgoing = false
                    layout = LayoutIds.message_out
                    textSize = smallTextSize
                }

                6 -> {
                    isOutgoing = true
                    layout = LayoutIds.message_out_progress_first
                    textSize = smallTextSize
                }

                7 -> {
                    isOutgoing = true
                    layout = LayoutIds.message_out_progress
                    textSize = smallTextSize
                }

                8 -> {
                    isOutgoing = true
                    layout = LayoutIds.message_out_first
                    textSize = smallTextSize
                }

                9 -> {
                    isOutgoing = true
                    layout = LayoutIds.message_out
                    textSize = smallTextSize
                }

                10 -> {
                    isOutgoing = false
                    layout = LayoutIds.message_in_first_nickname
                }

                12 -> {
                    isOutgoing = false
                    layout = LayoutIds.message_out_first_nickname
                    textSize = smallTextSize
                }

                13 -> {
                    isOutgoing = false
                    layout = LayoutIds.message_highlight
                }

                14 -> {
                    isOutgoing = false
                    layout = LayoutIds.message_highlight_first
                }

                16 -> {
                    isOutgoing = true
                    layout = LayoutIds.message_in_first
                }

                18 -> {
                    isOutgoing = true
                    layout = LayoutIds.message_in_first_nickname
                }

                20 -> {
                    isOutgoing = true
                    layout = LayoutIds.message_out_first_nickname
                    textSize = smallTextSize
                }

                22 -> {
                    isOutgoing = true
                    layout = LayoutIds.message_out_progress_first_nickname
                    textSize = smallTextSize
                }

                else -> {
                    isOutgoing = false
                    layout = LayoutIds.message_in_first
                }
            }

            try {
                v = inflater.inflate(layout, parent, false)
            }
            catch (t: Throwable) {
                AppUtils.recordException(t)
                a.onLoadFailed(adapterId)
                return createPlaceholderView(parent)
            }

            timeView = v!!.findViewById(ResourceIds.Date)
            nicknameView = v.findViewById(ResourceIds.Nickname)
            messageView = v.findViewById(ResourceIds.Message)
            // When the message view is not a ForegroundColorTarget a separate Foreground child is
            // tried; holder stays null if neither exists.
            var f = messageView as? ForegroundColorTarget
            if (f == null) {
                val f2 = v.findViewById<View>(ResourceIds.Foreground)
                f = f2 as? ForegroundColorTarget
            }

            holder = f

            // A zero size from init leaves the layout's size; setting it only when different
            // avoids a needless relayout.
            if (textSize != 0f && textSize != messageView.textSize) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            // Fresh rows start without a second time label; one is added later only when a
            // formatted time contains a newline.
            labelHolder = LabelHolder(timeView, holder, nicknameView, messageView, null)
            v.tag = labelHolder

            TypefaceHelper.resetRegular(timeView, messageView)
            TypefaceHelper.resetMain(nicknameView)
            timeLabel2View = null
        }

        // Outgoing rows disable the message view and get foregroundColor; others are re-enabled
        // and reset, so a recycled row never keeps the previous row's state.
        if (holder != null) {
            if (isOutgoing) {
                messageView.isEnabled = false
                holder.setPhoregroundColor(foregroundColor)
            }
            else {
                messageView.isEnabled = true
                holder.reset()
            }
        }

        val message = getItem(position)
        // Without an item the row is blanked: time set to "00:00" with its cache cleared and made
        // INVISIBLE so it keeps its space, nickname and second label gone, text emptied.
        if (message == null) {
            if (nicknameView != null)
                setVisibilityIfChanged(View.GONE, nicknameView)

            if (!"00:00".contentEquals(timeView.text)) {
                timeView.text = "00:00"
                timeView.tag = null
            }

            if (timeLabel2View != null) {
                if (timeLabel2View.length() > 0)
                    timeLabel2View.text = ""

                setVisibilityIfChanged(View.GONE, timeLabel2View)
            }

            setVisibilityIfChanged(View.INVISIBLE, timeView)

            if (messageView.length() > 0) {
                messageView.text = ""
                messageView.requestLayout()
            }

            return v
        }

        val time = message.time
        val showTime: Boolean
        val combineTime: Boolean
        if (time != 0L) {
            // With showFooter false, getCount adds one header and one footer row, so count - 2 is
            // the last row of the lists; e.g. 5 items give count 7 and position 5. That row always
            // shows its time.
            if (position == count - 2) {
                showTime = true
                combineTime = type >= 4 && type <= 9 || type == 12 || type == 20 || type == 22
            }
            else if (type != 20 && type != 22) {
                when (type) {
                    // In a run of grouped rows only the last one shows the time: it is hidden
                    // while the next row is type 5 with a nonzero time. Example: a 4 followed by
                    // two 5s shows the time only on the second 5.
                    5, 4, 12 -> {
                        combineTime = true

                        val next = if (getItemViewType(position + 1) == 5)
                            this.getItem(position + 1)
                        else
                            null

                        showTime = next == null || next.time == 0L
                    }

                    // Rows of the older and newer lists other than the last row never show a time
                    // here.
                    6, 7, 8, 9 -> {
                        showTime = false
                        combineTime = true
                    }

                    else -> {
                        combineTime = false

                        // Same rule for the other message rows: the time is hidden while the next
                        // row is type 3 or 13 with a nonzero time.
                        val next = if (getItemViewType(position + 1).let { it == 3 || it == 13 })
                            this.getItem(position + 1)
                        else
                            null

                        showTime = next == null || next.time == 0L
                    }
                }
            }
            else {
                showTime = false
                combineTime = true
            }
        }
        else {
            showTime = false
            combineTime = false
        }

        if (showTime) {
            // The TimeLabelCache on the time view's tag remembers what was last formatted; text is
            // rebuilt only when there is no cache, the time moved by more than 0x3E8, or the day
            // relation changed.
            val currentTime = AppUtils.toLocalTime(time)
            val otherTimeLabel = timeView.tag as? TimeLabelCache
            val currentDay = RelativeTimeFormatter.getDayRelation(currentTime)
            if (otherTimeLabel == null || Math.abs(otherTimeLabel.timestamp - currentTime) > 0x3E8L || otherTimeLabel.dayRelation != currentDay) {
                val timeBuilder = timeBuilder
                RelativeTimeFormatter.formatTimeMode(currentTime, timeBuilder, true, currentDay)
                // Pad short times with a figure space so they line up
                if (timeBuilder.length < 5) {
                    // The figure space goes before the text on combined rows and after it
                    // otherwise, e.g. "9:05" becomes " 9:05" or "9:05 ".
                    if (combineTime)
                        timeBuilder.insert(0, '\u2007')
                    else
                        timeBuilder.append('\u2007')
                }

                // A newline in the formatted time splits it: the part after the newline goes to a
                // second label below the time.
                val nl = timeBuilder.indexOf("\n")
                if (nl > 0) {
                    // The first time this happens on a row, the time view is moved into a new
                    // column from _message_date_time2 at its old index in the parent, with the
                    // column's first child as the second label. Its left and right margins move to
                    // the column so the position stays the same, and storing the label in
                    // labelHolder.footer lets rebinds reuse it.
                    if (timeLabel2View == null) {
                        try {
                            val p = timeView.parent as ViewGroup
                            val col = inflater.inflate(LayoutIds._message_date_time2, p, false) as ViewGroup
                            timeLabel2View = col.getChildAt(0) as? TextView
                            TypefaceHelper.applyTypeface(App.fontSetting, false, TypefaceHelper.regularTypeface, timeLabel2View)
                            val i = p.indexOfChild(timeView)
                            p.removeView(timeView)
                            col.addView(timeView, 0)
                            p.addView(col, i)

                            var leftMargin = 0
                            var rightMargin = 0
                            val lp1 = timeView.layoutParams as ViewGroup.MarginLayoutParams
                            if (lp1.leftMargin != 0 || lp1.rightMargin != 0) {
                                leftMargin = lp1.leftMargin
                                rightMargin = lp1.rightMargin
                                lp1.leftMargin = 0
                                lp1.rightMargin = 0
                                val lp2 = col.layoutParams as ViewGroup.MarginLayoutParams
                                lp2.leftMargin = leftMargin
                                lp2.rightMargin = rightMargin
                            }

                            labelHolder.footer = timeLabel2View
                        }
                        catch (t: Throwable) {
                            // On failure the second label is hidden and dropped, so the whole
                            // text, newline included, stays in the time view.
                            AppUtils.recordException(t)
                            if (timeLabel2View != null)
                                setVisibilityIfChanged(View.GONE, timeLabel2View)
                            timeLabel2View = null
                        }
                    }

                    if (timeLabel2View != null) {
                        timeLabel2View.text = timeBuilder.substring(nl + 1)
                        // Truncating the buffer at the newline leaves only the first line for the
                        // time view.
                        timeBuilder.setLength(nl)
                        setVisibilityIfChanged(View.VISIBLE, timeLabel2View)
                    }
                }
                else if (timeLabel2View != null) {
                    if (timeLabel2View.length() > 0)
                        timeLabel2View.text = ""

                    setVisibilityIfChanged(View.GONE, timeLabel2View)
                }

                timeView.text = timeBuilder.toString()

                // An existing cache is updated in place, so rebinds allocate no new cache object.
                if (otherTimeLabel == null)
                    timeView.tag = TimeLabelCache(currentTime, currentDay)
                else {
                    otherTimeLabel.timestamp = currentTime
                    otherTimeLabel.dayRelation = currentDay
                }
            }
            else if (timeLabel2View != null) {
                // On a cache hit the text is still current; only the second label's visibility is
                // restored from whether it holds text.
                setVisibilityIfChanged(if (timeLabel2View.length() > 0) View.VISIBLE else View.GONE, timeLabel2View)
            }

            setVisibilityIfChanged(View.VISIBLE, timeView)
        }
        else {
            // Hidden times get the same reset as a missing item.
            if (!"00:00".contentEquals(timeView.text)) {
                timeView.text = "00:00"
                timeView.tag = null
            }

            if (timeLabel2View != null) {
                if (timeLabel2View.length() > 0)
                    timeLabel2View.text = ""

                setVisibilityIfChanged(View.GONE, timeLabel2View)
            }

            setVisibilityIfChanged(View.INVISIBLE, timeView)
        }

        // Odd types and layoutMode 1 never show a sender; even types use message.from, which for
        // the types chosen without a sender is null or empty and so hides the view.
        val nickname = if (layoutMode == 1 || type % 2 != 0)
            null
        else
            message.from

        val nicknameLength = nickname?.length ?: 0

        // Items with bit 0 of flags clear are reported through onItemUpdated on every bind, not
        // only the first.
        if (message.flags and 1 == 0)
            a.onItemUpdated(chat, message.id)

        val messageText = message.text
        var text: CharSequence? = messageText ?: ""

        if (nicknameView != null) {
            if (nickname == null || nicknameLength <= 0) {
                setVisibilityIfChanged(View.GONE, nicknameView)
            }
            else if (!nickname.contentEquals(nicknameView.text)) {
                // fromLength splits the name: the highlight span covers up to three characters
                // starting one past it, and textColorSpan covers the rest. Example: length 12 and
                // fromLength 5 give the highlight on 6 to 9 and text colour on 9 to 12; a
                // fromLength of 0 or less shows the plain name.
                val highlightStart = message.fromLength
                if (highlightStart > 0) {
                    val s = SpannableString(nickname)
                    val spanStart = highlightStart + 1
                    if (spanStart < nicknameLength) {
                        s.setSpan(
                            highlightColorSpan.value,
                            spanStart,
                            Math.min(nicknameLength, highlightStart + 4),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    val spanStart1 = highlightStart + 4
                    if (spanStart1 < nicknameLength) {
                        s.setSpan(
                            textColorSpan.value,
                            spanStart1,
                            nicknameLength,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    nicknameView.text = s
                }
                else {
                    nicknameView.text = nickname
                }
                setVisibilityIfChanged(View.VISIBLE, nicknameView)
                nicknameView.requestLayout()
            }
        }

        // The raw text is compared with the shown text, so an unchanged message skips emoji
        // processing and linkifying.
        if (!TextUtils.equals(text, messageView.text)) {
            if (App.pushEnabled) {
                // With App.pushEnabled, EmojiCompat output is computed once and stored in
                // message.cachedText; if processing throws, the unprocessed text is stored instead
                // and is not processed again.
                val cached = message.cachedText
                if (cached == null) {
                    try {
                        text = EmojiCompat.get().process(text)
                    }
                    catch (t: Throwable) {
                        AppUtils.recordException(t)
                    }
                    message.cachedText = text
                }
                else
                    text = cached
            }
            messageView.text = text
            val username = chat.id
            // Links are only added when `linkifyEnabled` is set and the chat username is
            // "MANAGER", or starts with '@' on a message that was not rewritten.
            if (linkifyEnabled && ("MANAGER" == username
                        || username != null && username.isNotEmpty() && username[0] == '@' && message.originalText == null)) {
                // Emails get "mailto:", URLs keep their own scheme, and phone numbers get "tel:"
                // after the match and transform filters. A NullPointerException is dropped
                // silently; any other failure is recorded and the text is left as set.
                try {
                    Linkify.addLinks(
                        messageView,
                        app.ui4.AppUtils.emailPattern(),
                        "mailto:")

                    Linkify.addLinks(
                        messageView,
                        app.ui4.AppUtils.urlPattern(),
                        null)

                    Linkify.addLinks(
                        messageView,
                        app.ui4.AppUtils.phonePattern(),
                        "tel:",
                        app.ui4.AppUtils.phoneMatchFilter,
                        Linkify.sPhoneNumberTransformFilter)
                }
                catch (ignored: NullPointerException) {
                }
                catch (t: Throwable) {
                    AppUtils.recordException(t)
                }
            }

            messageView.requestLayout()
        }

        return v
    }

    /**
     * Types run from 0 to 23, so the list keeps 24 separate recycling pools.
     */
    override fun getViewTypeCount() = 24

    /**
     * Only message rows typed 2, 3, 10, 13 or 14, all of which have bits 0 and 1 of flags clear,
     * can be selected, and only when selectable is set.
     */
    override fun isEnabled(position: Int): Boolean {
        if (selectable) {
            when (getItemViewType(position)) {
                2, 3, 10, 13, 14 -> return true
            }
        }

        return false
    }

    /**
     * showFooter is refreshed before super so the list's next getCount and getItemViewType calls
     * see the new value.
     */
    override fun notifyDataSetChanged() {
        if (autoRefresh) {
            showFooter = (activity as ItemCallbacks).hasFooter()
        }

        super.notifyDataSetChanged()
    }
}
