/*
 * Builds the rows of a list of chat threads, showing each ThreadItem's name, a relative date, its
 * last message and any recent draft, or a single hint row when the list is empty and a hint is
 * set. getCount, getItemViewType and createItemView all test the same empty-with-hint condition,
 * so the hint row is counted, typed and built the same way. Unread and read rows get different
 * view types and layouts, so a recycled view always already has the styling its row needs.
 * createItemView first gets the four TextViews, from a RoomRowViews holder in the row's tag or by
 * inflating, and then binds the fields. Most fields are written only when their value differs from
 * what is shown, and view tags cache the last hint, the last date values and the last draft text.
 */
package app.ui

import android.app.Activity
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.emoji2.text.EmojiCompat
import activities.BaseActivity
import app.App
import app.AppUtils.getCacheMap
import app.model.ThreadItem
import app.AppUtils.recordException
import app.AppUtils.toLocalTime
import app.ui4.TimeLabelCache
import app.ui4.DraftEntry
import app.ui4.RelativeTimeFormatter
import app.ui4.TypefaceHelper
import app.resources.LayoutIds
import app.resources.ResourceIds

internal class RoomListAdapter(
    activity: BaseActivity, rows: Array<ThreadItem?>,
    @JvmField val nightMode: Boolean,
    clickListener: ViewListener
): BaseThemedAdapter(activity, 1, rows as Array<Any?>) {
    @JvmField val clickListener: View.OnClickListener = clickListener
    /**
     * Created on first use by MessageDraftSpanProvider with selector 0, without synchronization;
     * createItemView casts it to ForegroundColorSpan and lays it over the whole draft line.
     */
    @JvmField val highlightSpan: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, MessageDraftSpanProvider(this, 0))
    /**
     * A single builder shared by every row for formatting its date label.
     */
    @JvmField val timeBuilder = StringBuilder()
    /**
     * Created by MessageDraftSpanProvider with selector 1; cast to String and placed before the
     * draft text.
     */
    @JvmField val draftPrefix: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, MessageDraftSpanProvider(this, 1))
    /**
     * A nonzero hintRes takes precedence over hintText when the hint row is built; either one
     * turns on the hint row for an empty list.
     */
    @StringRes @JvmField var hintRes: Int = 0
    @JvmField var hintText: String? = null

    /**
     * Whenever a hint is set, position 0 is reported as disabled, whatever the number of items.
     */
    override fun isEnabled(position: Int): Boolean =
        position > 0 || hintRes == 0 && hintText == null

    override fun areAllItemsEnabled(): Boolean = false

    /**
     * With 0 items and hintRes set this returns 1, for the hint row; with 5 items it returns 5.
     */
    override fun getCount(): Int {
        val count: Int = super.getCount()
        return if (count <= 0 && (hintRes != 0 || hintText != null)) 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        // super.getCount is needed here because this class's own getCount reports 1 in the hint
        // case.
        if (super.getCount() <= 0 && (hintRes != 0 || hintText != null)) return 0
        val item: ThreadItem? = getItem(position) as ThreadItem?
        return if (item != null && item.unreadCount > 0) 2 else 1
    }

    /**
     * View type 0 is the hint row, 1 is a read thread and 2 is a thread with unread messages.
     */
    override fun getViewTypeCount(): Int = 3

    override fun createItemView(
        position: Int, oldView: View?,
        parent: ViewGroup, useOld: Boolean
    ): View {
        var view: View? = oldView
        val layout: Int = layoutRes
        val activity: Activity = activity
        val textSize: Float = textSize
        val inflater: LayoutInflater = inflater
        var nameView: TextView
        var dateView: TextView
        var messageView: TextView
        var statusView: TextView
        val unread: Boolean
        val item: ThreadItem?
        run {
            if (position <= 0 && super.getCount() <= 0) {
                val hintRes: Int = hintRes
                val hintText: String? = hintText
                if (hintRes != 0 || hintText != null) {
                    // A recycled hint TextView is reused, and its text is set again only if its
                    // cached text or resource id differs.
                    if (view is TextView) {
                        if (hintRes == 0) {
                            if (!hintText.contentEquals((view as TextView).text)) {
                                (view as TextView).text = hintText
                                // The tag is cleared so that a later switch to a resource hint
                                // sees no matching Int tag and calls setText.
                                view.tag = null
                            }
                        } else {
                            (view as TextView).apply {
                                // The tag holds the last resource id set, so binding the same
                                // hintRes again skips setText.
                                val oldTag: Int? = tag as? Int
                                if (oldTag == null || oldTag != hintRes) {
                                    setText(hintRes)
                                    tag = hintRes
                                }
                            }
                        }
                        return@createItemView view!!
                    } else try {
                        // If inflation fails, the error is recorded, the activity, which must
                        // implement ProgressCallback or the cast throws, is given the layout id,
                        // and a placeholder view is returned.
                        view = inflater.inflate(LayoutIds.list_hint, parent, false)
                    } catch (t: Throwable) {
                        recordException(t)
                        (activity as ProgressCallback).setProgress(layout)
                        return@createItemView createPlaceholder(parent)
                    }
                    if (hintRes == 0) {
                        (view as TextView).apply {
                            text = hintText
                            tag = hintText
                        }
                    } else {
                        (view as TextView).apply {
                            setText(hintRes)
                            tag = hintRes
                        }
                    }
                    TypefaceHelper.scaleRegular(textSize, view as TextView)
                    return@createItemView view!!
                }
            }
            item = getItem(position) as ThreadItem?
            unread = item != null && item.unreadCount > 0
            // A recycled row keeps its layout, so the unread or read styling and the click
            // listener set at inflation carry over; only the RoomRowViews holder is looked up or
            // rebuilt.
            if (view is ViewGroup) {
                // A tag that is not a RoomRowViews, such as one on a view not built here, falls
                // back to findViewById, and the new holder is stored for the next recycle.
                view.tag.let {
                    when (it) {
                        is RoomRowViews -> {
                            nameView = it.nameView
                            dateView = it.dateView
                            messageView = it.messageView
                            statusView = it.draftView
                        }

                        else -> {
                            nameView = view!!.findViewById(ResourceIds.Name)
                            dateView = view!!.findViewById(ResourceIds.Date)
                            messageView = view!!.findViewById(ResourceIds.Message)
                            statusView = view!!.findViewById(ResourceIds.Draft)
                            view!!.tag =
                                RoomRowViews(nameView, dateView, messageView, statusView)
                        }
                    }
                }
            } else {
                val layoutResource: Int
                if (unread) {
                    // Unread rows use a separate layout with a night variant; in night mode their
                    // name and message are scaled as titles, and the date is always scaled as main
                    // text.
                    layoutResource = if (nightMode) LayoutIds.room_unread_night
                    else LayoutIds.room_unread
                    try {
                        view = inflater.inflate(layoutResource, parent, false)
                    } catch (t: Throwable) {
                        recordException(t)
                        (activity as ProgressCallback).setProgress(layout)
                        return@createItemView createPlaceholder(parent)
                    }
                    nameView = view.findViewById(ResourceIds.Name)
                    dateView = view.findViewById(ResourceIds.Date)
                    messageView = view.findViewById(ResourceIds.Message)
                    statusView = view.findViewById(ResourceIds.Draft)
                    view.tag = RoomRowViews(
                        nameView, dateView, messageView, statusView
                    )
                    if (nightMode) TypefaceHelper.scaleTitle(textSize, nameView, messageView)
                    else TypefaceHelper.scaleMain(textSize, nameView, messageView)
                    TypefaceHelper.scaleMain(textSize, dateView)
                } else {
                    // Read rows use one layout for both modes, and all four text views get the
                    // regular scale.
                    layoutResource = LayoutIds.room
                    try {
                        view = inflater.inflate(layoutResource, parent, false)
                    } catch (t: Throwable) {
                        recordException(t)
                        (activity as ProgressCallback).setProgress(layout)
                        return@createItemView createPlaceholder(parent)
                    }
                    nameView = view.findViewById(ResourceIds.Name)
                    dateView = view.findViewById(ResourceIds.Date)
                    messageView = view.findViewById(ResourceIds.Message)
                    statusView = view.findViewById(ResourceIds.Draft)
                    view.tag = RoomRowViews(nameView, dateView, messageView, statusView)
                    TypefaceHelper.scaleRegular(
                        textSize,
                        nameView, dateView, messageView, statusView
                    )
                }
                // The click listener is attached only when the view is inflated; a recycled view
                // keeps the one it got then.
                view.setOnClickListener(clickListener)
            }
        }
        // With no item, the name is cleared and the other three views are hidden.
        if (item == null) {
            if (nameView.length() > 0) nameView.text = ""
            setVisibilityIfChanged(View.GONE, dateView)
            setVisibilityIfChanged(View.GONE, messageView)
            setVisibilityIfChanged(View.GONE, statusView)
        } else {
            item.name.let { newName ->
                if (newName == null || newName.isEmpty()) {
                    if (nameView.length() > 0) nameView.text = ""
                } else {
                    if (!newName.contentEquals(nameView.text)) {
                        nameView.text = newName
                        nameView.requestLayout()
                    }
                    // An item position of -1 or -2 lets the name wrap to two lines; for example
                    // position -2 with maxLines 1 sets maxLines to 2. Any other position makes the
                    // name single-line again if it is not already.
                    item.position.let {
                        when (it) {
                            -1,
                            -2 -> if (nameView.maxLines != 2) {
                                nameView.isSingleLine = false
                                nameView.maxLines = 2
                            }
                            else -> {
                                if (nameView.maxLines != 1) nameView.isSingleLine = true
                            }
                        }
                    }
                }
            }
            val time: Long = item.sortTime
            // A sortTime of 0 hides the date view.
            if (time == 0L) {
                setVisibilityIfChanged(View.GONE, dateView)
            } else {
                val then: Long = toLocalTime(time)
                val dayRelation: Int = RelativeTimeFormatter.getDayRelation(then)
                dateView.tag.let {
                    val dateState: TimeLabelCache? = it as? TimeLabelCache
                    // The date is reformatted only if the timestamp moved by more than 1000 ms or
                    // the day relation changed; the TimeLabelCache in the tag caches the last values.
                    if (dateState == null || Math.abs(dateState.timestamp - then) > 1000
                        || dateState.dayRelation != dayRelation
                    ) {
                        val builder: StringBuilder = timeBuilder
                        RelativeTimeFormatter.formatTimeMode(then, builder, false, dayRelation)
                        dateView.text = builder
                        // The first format attaches a TimeLabelCache, and later ones update it in
                        // place. For example, a timestamp that moved by 500 ms on the same day
                        // relation reuses the old label.
                        if (dateState == null) dateView.tag =
                            TimeLabelCache(then, dayRelation)
                        else {
                            dateState.timestamp = then
                            dateState.dayRelation = dayRelation
                        }
                    }
                }
                setVisibilityIfChanged(View.VISIBLE, dateView)
            }
            item.lastMessage.let {
                if (it != null && it.isNotEmpty()) {
                    // TextUtils.equals compares characters, so a styled CharSequence with the same
                    // characters counts as equal and the text is not set again.
                    if (TextUtils.equals(it, messageView.text).not()) {
                        // When App.pushEnabled is on, the EmojiCompat result is stored in
                        // item.displayText so each item is processed once. If processing throws,
                        // the plain text is shown and also stored there.
                        if (App.pushEnabled) {
                            (item.displayText ?: try {
                                EmojiCompat.get().process(it)
                            } catch (t: Throwable) {
                                recordException(t)
                                it
                            }.also { item.displayText = it }).let {
                                messageView.text = it
                            }
                        } else messageView.text = it
                    }
                    setVisibilityIfChanged(View.VISIBLE, messageView)
                } else setVisibilityIfChanged(View.GONE, messageView)
            }
            // Drafts come from a shared map keyed by the thread id.
            val map: ArrayMap<String, DraftEntry> = getCacheMap()
            val id: String = item.id
            map[id].let {
                val entry: DraftEntry? = it
                if (entry == null) setVisibilityIfChanged(View.GONE, statusView)
                else {
                    val message: String = entry.text
                    // Drafts older than one hour are no longer shown
                    if (message.isEmpty() || SystemClock.elapsedRealtime() - entry.time
                            >= 3600000L
                    ) {
                        // Empty or expired drafts are removed from the shared map during binding,
                        // so later binds find no entry and hide the draft view at once.
                        setVisibilityIfChanged(View.GONE, statusView)
                        map.remove(id)
                    } else {
                        // The draft view's tag holds the raw draft text, so the spanned line is
                        // rebuilt only when the draft changes.
                        if (message != statusView.tag) {
                            val builder: SpannableStringBuilder = SpannableStringBuilder()
                            builder.append(draftPrefix.value as String)
                            builder.append(message)
                            // The span runs from 0 to builder.length, so it covers both the prefix
                            // and the message.
                            builder.setSpan(
                                highlightSpan.value as ForegroundColorSpan, 0,
                                builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            statusView.setText(builder)
                            statusView.tag = message
                        }
                        setVisibilityIfChanged(View.VISIBLE, statusView)
                    }
                }
            }
        }
        return view!!
    }
}
