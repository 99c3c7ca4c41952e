/*
 * Drives a support-help screen that lists help items and turns the chosen item into a form of
 * question fields to send. restoreState reads the request id, title and items from the launching
 * intent or a saved bundle, and saveState writes them back. loadContent then builds the
 * ViewHolder2 and either shows the held items or asks the activity for topics; onTopicsLoaded
 * delivers them. bindHelpItem fills the form, and onClick checks required fields before
 * submitRequest hands them to the activity's SearchCallback, whose answer comes back through
 * onResponseLoaded. restoreState must run before loadContent, since everything else needs
 * requestId and viewHolder.
 */
package app.ui

import activities.BaseActivity
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.ArrayMap
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.sound.DialogBuilderPool
import app.common.Preferences
import app.model.ApiResponse
import app.model.Questionnaire
import app.model.TopicsResponse
import app.resources.ColorRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.search.CodecState
import app.ui4.MainThread
import app.ui4.SingleLineToggleWatcher
import app.ui4.TextFormat
import app.ui4.ToastHelper
import app.ui4.TypefaceHelper
import app.ui4.TextVisibilityWatcher
import util.XListView
import util.XScrollView
import java.util.UUID

/**
 * Presenter for support request UI
 */
class SupportFormPresenter constructor(@JvmField val activity: BaseActivity) : View.OnClickListener {

    /**
     * Screen title used when no item name applies; onTopicsLoaded replaces it when the response
     * has a non-empty title.
     */
    var title: String? = null
    /**
     * Item whose form is currently bound, or was restored from the bundle; onClick takes the id
     * and confirmation text for sending from it.
     */
    var fromItem: Questionnaire? = null
    /**
     * Items shown in the list, or null before topics arrive; loadContent decides from this whether
     * a topics request is needed.
     */
    @JvmField
    var helpItems: Array<Questionnaire>? = null
    /**
     * Stays null until loadContent creates it, so showFallbackIfEmpty, submitHelpItems and onClick
     * do nothing useful before then.
     */
    var viewHolder: ViewHolder2? = null
    /**
     * Id the presenter was opened for; responses carrying any other id are ignored by
     * onResponseLoaded.
     */
    @JvmField
    var requestId: String? = null
    /**
     * Coloured span reused for the required-field marker in every label, created once on first
     * need.
     */
    var requiredSpan: ForegroundColorSpan? = null
    /**
     * Key-to-UUID map that uuidForKey fills lazily; saveState and restoreState carry it across
     * recreation.
     */
    var tagMap: ArrayMap<String, String>? = null
    /**
     * True while a topics request started by loadContent or reloadIfNeeded is pending, so
     * reloadIfNeeded does not start a second one.
     */
    @JvmField
    var loading = false
    /**
     * Set when a final dialog is shown and saved in the bundle; the rest of this class only sets
     * it, never reads it.
     */
    @JvmField
    var finishHelp: Boolean = false
    /**
     * True from a direct send until onResponseLoaded handles the answer for this request id.
     */
    var requestSent: Boolean = false

    /**
     * Returns the same random UUID for a key on every call once one was made, creating the map on
     * first use; e.g. two calls with "a" give one UUID, and "b" gets a different one.
     */
    fun uuidForKey(key: String): String {
        var s: String
        val map = tagMap
        if (map == null) {
            val newMap = ArrayMap<String, String>()
            tagMap = newMap
            s = UUID.randomUUID().toString()
            newMap[key] = s
        } else {
            val value = map[key]
            if (value == null) {
                s = UUID.randomUUID().toString()
                map[key] = s
            } else {
                s = value
            }
        }

        return s
    }

    /**
     * Switches from the detail form back to the list and returns true, but only when the list is
     * hidden and the item count is not exactly one; otherwise it changes nothing and returns
     * false.
     */
    fun showFallbackIfEmpty(): Boolean {
        val vh = viewHolder
        if (vh != null) {
            val list: XListView = vh.getList()
            if (list.visibility != View.VISIBLE) {
                val items = helpItems
                // With exactly one item the form is the whole screen, so there is no list to go
                // back to.
                if (items == null || items.size != 1) {
                    val title = title
                    val activity = activity
                    if (!title.isNullOrEmpty()) {
                        activity.setScreenTitle(title)
                    } else {
                        activity.setScreenTitle(StringIds.Help)
                    }
                    setVisibilityIfChanged(View.VISIBLE, list)
                    setVisibilityIfChanged(View.GONE, vh.scroll as XScrollView)
                    return true
                }
            }
        }
        return false
    }

    /**
     * A null bundle means a fresh start: id, title and items come from intent extras, and
     * fromItem, finishHelp and the tag map keep their current values. A bundle restores all of
     * these. An empty id ends in closeHelp, leaving the fields unchanged.
     */
    fun restoreState(bundle: Bundle?) {
        val activity = activity
        val requestId: String?
        val title: String?
        val rawItems: kotlin.Array<out Parcelable>?
        if (bundle == null) {
            val intent = activity.intent
            requestId = intent.getStringExtra("id")
            title = intent.getStringExtra("title")
            // From API 34 on, typed extras are read through PlatformCompat; older releases use the
            // untyped getters.
            if (Build.VERSION.SDK_INT >= 34) {
                rawItems = PlatformCompat.getHelpFromIntent(intent) as kotlin.Array<out Parcelable>?
            } else {
                val array = intent.getParcelableArrayExtra("help")
                // An empty extra array is treated as missing so later checks need only test for
                // null.
                rawItems = if (!array.isNullOrEmpty()) array.copyOf() else null
            }
        } else {
            requestId = bundle.getString("id")
            title = bundle.getString("title")
            if (Build.VERSION.SDK_INT >= 34) {
                rawItems = PlatformCompat.getHelpFromBundle(bundle) as kotlin.Array<out Parcelable>?
            } else {
                val array = bundle.getParcelableArray("help")
                rawItems = if (!array.isNullOrEmpty()) array.copyOf() else null
            }
            val fromItem: Parcelable?
            if (Build.VERSION.SDK_INT >= 34) {
                fromItem = PlatformCompat.getSenderFromBundle(bundle) as Parcelable?
            } else {
                val parcelable = bundle.getParcelable<Parcelable>("from")
                fromItem = if (parcelable is Questionnaire) parcelable else null
            }
            this.fromItem = fromItem as Questionnaire?
            finishHelp = bundle.getBoolean("finish_help")

            // Saved as alternating key/value pairs
            val tags = bundle.getStringArray("tag")
            if (tags != null) {
                val count = tags.size
                // Restores the alternating key/value pairs written by saveState. An
                // array of fewer than two strings leaves tagMap unset.
                if (count > 1) {
                    val newMap = ArrayMap<String, String>()
                    var pos = 0
                    while (pos < count) {
                        newMap[tags[pos]] = tags[pos + 1]
                        pos += 2
                    }
                    tagMap = newMap
                }
            }
        }
        // An id is required; without it the screen is closed rather than left without anything to
        // show.
        if (requestId.isNullOrEmpty()) {
            (activity as SearchCallback).closeHelp()
        } else {
            // Stays null when no usable items were stored, which makes loadContent fetch topics
            // instead.
            var helpItems: kotlin.Array<Questionnaire>? = null
            if (!rawItems.isNullOrEmpty()) {
                val list = ArrayList<Questionnaire>()
                // Entries that are not Questionnaire are dropped, so helpItems may be shorter than the
                // saved array.
                for (item in rawItems) {
                    if (item is Questionnaire) {
                        list.add(item)
                    }
                }
                val size = list.size
                val array = kotlin.arrayOfNulls<Questionnaire>(size)
                for (index in 0 until size) {
                    array[index] = list[index]
                }

                @Suppress("UNCHECKED_CAST")
                helpItems = array as kotlin.Array<Questionnaire>
            }
            this.requestId = requestId
            this.helpItems = helpItems
            this.title = title
        }
    }

    /**
     * Handles the answer to a send made by submitRequest. A null response shows a connection
     * error, success 2 shows a dialog with the server message or a default text, and any other
     * value calls onFinish. In every case requestSent is cleared first, so items can be tapped
     * again.
     */
    fun onResponseLoaded(
            requestId: String?,
            apiResponse: ApiResponse?
    ) {
        if (requestId == this.requestId) {
            requestSent = false
            val activity = activity
            // The progress dialog is dismissed only when the activity reports a non-zero
            // dialogDeadlineMillis.
            if (activity.dialogDeadlineMillis != 0L) {
                activity.dismissDialog()
            }
            if (apiResponse == null) {
                activity.showErrorMessage(StringIds.NoConnection)
            } else if (apiResponse.success == 2) {
                finishHelp = true
                val message = apiResponse.message
                val resources = activity.resources
                // A null or empty server message falls back to the generic "request is sent"
                // string.
                val builder = DialogBuilderPool.obtain(if (message == null || message.length == 0) resources.getString(StringIds.RequestIsSent) else message)
                builder.positiveText = resources.getString(StringIds.OK)
                builder.positiveListener = ActionClickListener(this, 5)
                activity.enqueueDialog(builder)
            } else {
                (activity as SearchCallback).onFinish()
            }
        }
    }

    /**
     * Handles a topics answer and always clears loading first. A null result shows a throttled
     * toast and schedules a retry. Otherwise the non-null topics become helpItems and go to
     * submitHelpItems, unless none remain or success is 0 or less, which closes help.
     */
    @Suppress("UNCHECKED_CAST")
    fun onTopicsLoaded(
            requestId: String?,
            searchResult: TopicsResponse?,
            state: CodecState
    ) {
        loading = false
        val viewHolder = viewHolder
        val activity = activity
        if (searchResult == null) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // The toast shows at most once per 5000 ms across all presenters, because the next
            // allowed time is kept in the companion object.
            if (elapsedRealtime >= lastNoConnectionToast) {
                lastNoConnectionToast = elapsedRealtime + 5000
                ToastHelper.showResource(activity, StringIds.NoConnection, false)
            }
            // The retry waits 10000 ms on a slow network and 1000 ms otherwise, and the loading
            // view stays visible meanwhile.
            MainThread.runOnMainDelayed(RunnableDispatcher(13, this, requestId), if (state.slowNetwork) 10000L else 1000L)
            if (viewHolder != null) {
                val loading = viewHolder.loading
                if (loading != null) {
                    setVisibilityIfChanged(View.VISIBLE, loading)
                }
            }
        } else {
            if (viewHolder != null) {
                val loading = viewHolder.loading
                if (loading != null) {
                    setVisibilityIfChanged(View.GONE, loading)
                }
            }
            // The compaction below reorders searchResult.topics in place instead of copying it
            // first.
            val topics = searchResult.topics
            var newItems: kotlin.Array<Questionnaire?>? = null
            if (topics != null) {
                val size = topics.size
                var pos = 0
                var posIndex = 0

                // Move the non-null topics to the front, keeping their order
                while (pos < size) {
                    val item = topics[pos]
                    if (item != null) {
                        // Example: [a, null, b] becomes [a, b, null] with posIndex 2, and
                        // copyOf(2) then yields [a, b].
                        if (posIndex < pos) {
                            topics[pos] = topics[posIndex]
                            topics[posIndex] = item
                        }
                        posIndex++
                    }
                    pos++
                }

                // All-null topics count as no topics; when nothing was null the original array is
                // kept without copying.
                if (posIndex == 0) {
                    newItems = null
                } else {
                    newItems = if (posIndex == size) topics else topics.copyOf(posIndex)
                }
            }
            val success = searchResult.success
            if (newItems.isNullOrEmpty() || success <= 0) {
                (activity as SearchCallback).closeHelp()
            } else {
                val newList = ArrayList<Questionnaire>()
                for (item in newItems) {
                    newList.add((item as Questionnaire))
                }

                if (newList.size <= 0) {
                    (activity as SearchCallback).closeHelp()
                } else {
                    // success 2 also notifies onRetry, but the items are still shown.
                    if (success == 2) {
                        (activity as SearchCallback).onRetry()
                    }
                    helpItems = newItems as kotlin.Array<Questionnaire>
                    // A non-empty response title replaces the stored title; otherwise the stored
                    // one is used for display.
                    var newTitle = searchResult.title
                    if (newTitle.isNullOrEmpty()) {
                        newTitle = title
                    } else {
                        title = newTitle
                    }
                    val finalArray = newList.toTypedArray()
                    submitHelpItems(finalArray, newTitle)
                }
            }
        }
    }

    /**
     * Shows the form for an item. An item with a description or questions gets the scroll view,
     * with one row per question that has both an id and a name, reusing existing rows before
     * inflating new ones. An item with neither is sent straight away when it has an id. Rows sit
     * at content indices 1 to childCount minus 3.
     */
    @Suppress("UNCHECKED_CAST")
    fun bindHelpItem(item: Questionnaire, vh: ViewHolder2) {
        // While a request is in flight, taps on items are ignored until onResponseLoaded clears
        // requestSent.
        if (requestSent) {
            return
        }

        val description = item.description

        val requestId = item.id
        val questions = item.questions
        // An item counts as a form when it has a description or questions; otherwise it is treated
        // as a direct action.
        if (!description.isNullOrEmpty() || !questions.isNullOrEmpty()) {
            val name = item.name
            val activity = activity
            if (!name.isNullOrEmpty()) {
                activity.setScreenTitle(name)
            } else {
                val title = this.title
                if (!title.isNullOrEmpty()) {
                    activity.setScreenTitle(title)
                } else {
                    activity.setScreenTitle(StringIds.Help)
                }
            }
            setVisibilityIfChanged(View.GONE, vh.getList())
            setVisibilityIfChanged(View.VISIBLE, vh.scroll!!)
            val descriptionView = vh.description as TextView
            setVisibilityIfChanged(View.VISIBLE, descriptionView)
            // The description is kept in the view's tag so an unchanged text is not reset on every
            // bind.
            if (descriptionView.tag != description) {
                descriptionView.text = description
                descriptionView.tag = description
            }
            val content = vh.content as ViewGroup
            val childCount = content.childCount
            // The last two children of content are not question rows, so rows run from index 1 up
            // to this index; e.g. 6 children allow rows 1 to 3.
            val lastFieldIndex = childCount - 3
            // Without an id nothing can be sent, so every child of content is hidden below instead
            // of being filled.
            if (!requestId.isNullOrEmpty()) {
                fromItem = item
                // The string "MANAGER" as request id changes keyboard options for new rows and
                // hides the close button when there are no fields.
                val isManagerRequest = "MANAGER" == this.requestId
                var pos: Int
                if (!questions.isNullOrEmpty()) {
                    var colorSpan: ForegroundColorSpan? = requiredSpan
                    pos = 0
                    var inflater: LayoutInflater? = null
                    var builder: StringBuilder? = null
                    for (question in questions) {
                        if (question != null) {
                            val questionId = question.id
                            if (!questionId.isNullOrEmpty()) {
                                val questionTitle = question.name

                                if (!questionTitle.isNullOrEmpty()) {
                                    val holder: FieldViewHolder
                                    val editText: EditText
                                    val labelView: TextView
                                    // Existing rows are reused first: the row's error view is
                                    // hidden, old input is cleared and the row is made visible.
                                    // Only when rows run out is a new one inflated.
                                    if (pos < lastFieldIndex) {
                                        pos++
                                        val child = content.getChildAt(pos)
                                        val childTag = child.tag
                                        // The row's FieldViewHolder is kept in its tag and made on
                                        // first use, so a row's views are looked up only once.
                                        var existing: FieldViewHolder? = if (childTag is FieldViewHolder) childTag else null
                                        if (existing == null) {
                                            existing = FieldViewHolder(child)
                                            child.tag = existing
                                        }
                                        holder = existing
                                        val errorView = holder.errorView
                                        if (errorView != null) {
                                            setVisibilityIfChanged(View.GONE, errorView)
                                        }
                                        editText = holder.inputView
                                        if (editText.length() > 0) {
                                            editText.setText("")
                                        }
                                        setVisibilityIfChanged(View.VISIBLE, child)
                                        labelView = holder.labelView
                                    } else {
                                        if (inflater == null) {
                                            inflater = activity.layoutInflater
                                        }

                                        val inflated = inflater.inflate(LayoutIds._help_question, content, false)
                                        holder = FieldViewHolder(inflated)
                                        inflated.tag = holder
                                        labelView = holder.labelView
                                        editText = holder.inputView
                                        TypefaceHelper.resetRegular(labelView, editText)
                                        pos++
                                        editText.addTextChangedListener(TextVisibilityWatcher(labelView))
                                        // One watcher serves as key, editor-action and text
                                        // listener; these listeners are attached only when a row
                                        // is inflated, so reused rows keep the ones they already
                                        // have.
                                        val watcher = EnterKeyFocusWatcher(this, content, inflated, editText)
                                        editText.setOnKeyListener(watcher)
                                        editText.setOnEditorActionListener(watcher)
                                        editText.addTextChangedListener(watcher)
                                        // For the "MANAGER" request, private IME options are set,
                                        // and if the incognito keyboard preference is on,
                                        // personalized learning is turned off with a send action.
                                        if (isManagerRequest) {
                                            editText.privateImeOptions =
                                                    "nm,noMicrophoneKey,com.google.android.inputmethod.latin.noMicrophoneKey"
                                            if (Preferences.incognitoKeyboard) {
                                                editText.imeOptions = EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING or EditorInfo.IME_ACTION_SEND
                                            }
                                        }

                                        // Inserted at pos, directly after the previous field,
                                        // which keeps the fixed children at the end of content.
                                        content.addView(inflated, pos)
                                    }

                                    // A maxLength of 0 or less means the default of 500
                                    // characters.
                                    var maxLength = question.maxLength
                                    if (maxLength <= 0) {
                                        maxLength = 500
                                    }

                                    // holder.maxLength caches the applied limit so the filters are
                                    // rebuilt only when the limit changes.
                                    if (holder.maxLength != maxLength) {
                                        val lengthFilter = InputFilter.LengthFilter(maxLength)
                                        var filters: kotlin.Array<InputFilter>? = editText.filters
                                        // An existing LengthFilter is replaced in place and other
                                        // filters are kept; e.g. [A] becomes [A,
                                        // LengthFilter(500)], and [A, LengthFilter(100)] becomes
                                        // [A, LengthFilter(500)].
                                        if (filters != null && filters.isNotEmpty()) {
                                            val filtersCount = filters.size
                                            var index = 0

                                            var found = -1
                                            while (index < filtersCount) {
                                                val currentFilter = filters[index]
                                                if (currentFilter is InputFilter.LengthFilter) {
                                                    found = index
                                                    break
                                                }
                                                index++
                                            }
                                            if (found >= 0) {
                                                filters[found] = lengthFilter
                                            } else {
                                                val expandedFilters = arrayOfNulls<InputFilter>(filtersCount + 1)
                                                for (i in 0..filtersCount) {
                                                    expandedFilters[i] = if (i < filtersCount) filters[i] else lengthFilter
                                                }

                                                filters = expandedFilters as kotlin.Array<InputFilter>
                                            }
                                        } else {
                                            filters = arrayOf<InputFilter>(lengthFilter)
                                        }
                                        editText.filters = filters
                                        // A new limit does not cut text that is already there, so
                                        // text longer than the limit is cut here by hand.
                                        if (editText.length() > maxLength) {
                                            editText.setText(editText.text.subSequence(0, maxLength))
                                        }
                                        holder.maxLength = maxLength
                                    }

                                    // Flag bits: 4 selects phone input, 2 turns off the
                                    // SingleLineToggleWatcher, and 1 marks the field as required.
                                    val flags = question.flags
                                    val tag = editText.tag
                                    val rawInputType: Int
                                    val inputType: Int
                                    val phoneInput: Boolean
                                    // Text fields allow several lines with sentence capitals, and
                                    // the raw input type drops the multi-line flag.
                                    if (flags and 4L == 0L) {
                                        rawInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                        phoneInput = false
                                    } else {
                                        inputType = InputType.TYPE_CLASS_PHONE
                                        phoneInput = true
                                        rawInputType = InputType.TYPE_CLASS_PHONE
                                    }

                                    if (flags and 2L == 0L) {
                                        val watcher: TextWatcher
                                        // The watcher is kept in the EditText tag and is removed
                                        // before being added again, so repeated binds never stack
                                        // copies of it.
                                        if (tag is TextWatcher) {
                                            watcher = tag
                                            editText.removeTextChangedListener(watcher)
                                            if (watcher is SingleLineToggleWatcher) {
                                                watcher.updating = phoneInput
                                            }
                                        } else {
                                            watcher = SingleLineToggleWatcher(editText, phoneInput)
                                            editText.tag = watcher
                                        }

                                        editText.addTextChangedListener(watcher)
                                        editText.setSingleLine(false)
                                        editText.inputType = inputType
                                        editText.setRawInputType(rawInputType)
                                    } else {
                                        // With bit 2 set, any watcher left from an earlier bind is
                                        // detached, and only the input type is set.
                                        if (tag is TextWatcher) {
                                            editText.removeTextChangedListener(tag)
                                        }
                                        editText.setSingleLine(false)
                                        editText.inputType = inputType
                                    }

                                    editText.setHorizontallyScrolling(false)
                                    if (flags and 1L == 0L) {
                                        labelView.text = questionTitle
                                        editText.hint = questionTitle
                                    } else {
                                        // scratchBuilder is a shared builder that is cleared
                                        // before each use.
                                        if (builder == null) {
                                            builder = scratchBuilder
                                        }

                                        builder.setLength(0)
                                        builder.append(questionTitle)
                                        // A no-break space keeps the asterisk on the same line as
                                        // the title.
                                        builder.append("\u00a0*")
                                        val spannable = SpannableString(builder.toString())
                                        // The span colour is looked up once and then reused
                                        // through requiredSpan.
                                        if (colorSpan == null) {
                                            val color = activity.getColorCompat(if (activity.buildStoreSourceIds) ColorRes.red_light else ColorRes.red)
                                            colorSpan = ForegroundColorSpan(color)
                                            requiredSpan = colorSpan
                                        }

                                        // The span covers just the two added characters; e.g. the
                                        // title "Email" has length 5, so the span runs from 5 to
                                        // 7.
                                        val length = questionTitle.length
                                        spannable.setSpan(colorSpan, length, length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        labelView.text = spannable
                                        editText.hint = spannable
                                    }

                                    // onClick reads the question from holder.item to get the field
                                    // key and required flag.
                                    holder.item = question
                                }
                            }
                        }
                    }
                } else {
                    // With no questions, pos stays 0, which hides every row and gives the button
                    // the help label.
                    pos = 0
                }

                // Rows after the last filled one, up to lastFieldIndex, are hidden. When rows were
                // inflated, pos is already past lastFieldIndex and nothing is hidden.
                var hiddenIndex = pos + 1
                if (hiddenIndex <= lastFieldIndex) {
                    do {
                        setVisibilityIfChanged(View.GONE, content.getChildAt(hiddenIndex))
                        if (hiddenIndex == lastFieldIndex) {
                            break
                        }

                        hiddenIndex++
                    } while (true)
                }

                // The label resource is kept in the tag so setText runs only when the label
                // changes.
                val button = vh.sendButton as TextView
                setVisibilityIfChanged(View.VISIBLE, button)
                // The send label is used when at least one field is shown, and the support-service
                // label otherwise.
                val labelRes = if (pos > 0) sendLabelRes else helpLabelRes
                if (button.tag != labelRes) {
                    button.setText(labelRes)
                    button.tag = labelRes
                }

                setVisibilityIfChanged(if (isManagerRequest && pos <= 0) View.GONE else View.VISIBLE, vh.closeButton!!)
            } else {
                for (pos in 0 until childCount) {
                    setVisibilityIfChanged(View.GONE, content.getChildAt(pos))
                }
            }
        } else {
            // An item with neither description nor questions is sent at once with its own id and
            // confirmation text, without fields.
            if (!requestId.isNullOrEmpty()) {
                this.submitRequest(requestId, item.confirm, null)
            }
        }
    }

    /**
     * Does nothing while the activity is finishing. The ViewHolder2 is created here, so
     * submitHelpItems, bindHelpItem and onClick work only after this has run.
     */
    fun loadContent() {
        val activity = activity
        if (!activity.isFinishing) {
            val requestId = requestId
            if (requestId.isNullOrEmpty()) {
                (activity as SearchCallback).closeHelp()
            } else {
                val viewHolderObj = ViewHolder2(this, activity.findViewById<ViewGroup>(ResourceIds.Container))
                this.viewHolder = viewHolderObj
                val helpItems: kotlin.Array<Questionnaire>? = this.helpItems
                // Items from the intent or bundle are shown at once without a request, and the
                // loading view is hidden.
                if (helpItems != null) {
                    val loadingView = viewHolderObj.loading!!
                    loadingView.visibility = View.GONE
                    submitHelpItems(helpItems, title)
                } else {
                    // With no items yet, loading is set and onError is called with the id.
                    // onTopicsLoaded clears the flag.
                    loading = true
                    (activity as SearchCallback).onError(requestId)
                    val title = title
                    if (!title.isNullOrEmpty()) {
                        activity.setScreenTitle(title)
                    } else {
                        activity.setScreenTitle(StringIds.Help)
                    }
                }
            }
        }
    }

    /**
     * Asks for topics again when no items are held, unless a request is already pending; an empty
     * id closes help instead.
     */
    fun reloadIfNeeded() {
        val activity = activity
        if (!activity.isFinishing) {
            val requestId = requestId
            if (requestId.isNullOrEmpty()) {
                (activity as SearchCallback).closeHelp()
            } else {
                val helpItems = helpItems
                if (helpItems == null || helpItems.isEmpty()) {
                    if (!loading) {
                        loading = true
                        (activity as SearchCallback).onError(requestId)
                    }
                }
            }
        }
    }

    /**
     * Writes only non-empty id, title and items and a non-null fromItem, so restoreState sees
     * missing keys as null. finish_help is always written.
     */
    fun saveState(bundle: Bundle) {
        val requestId = requestId
        if (!requestId.isNullOrEmpty()) {
            bundle.putString("id", requestId)
        }
        val title = title
        if (!title.isNullOrEmpty()) {
            bundle.putString("title", title)
        }
        // An empty item array is not saved; restoreState would read it as missing anyway.
        val helpItems: kotlin.Array<Questionnaire>? = helpItems?.let {
            if (!it.isEmpty()) it else null
        }
        if (helpItems != null) {
            bundle.putParcelableArray("help", helpItems as kotlin.Array<out Parcelable>)
        }
        val fromItem = fromItem
        if (fromItem != null) {
            bundle.putParcelable("from", fromItem)
        }
        val tagMap = tagMap
        if (tagMap != null) {
            val size = tagMap.size
            // The map is flattened into key/value pairs; e.g. 3 entries give 6 slots: k0, v0, k1,
            // v1, k2, v2.
            val tagArray = kotlin.arrayOfNulls<String>(size shl 1)
            var pos = 0

            var index = 0
            while (pos < size) {
                tagArray[index] = tagMap.keyAt(pos)
                tagArray[index + 1] = tagMap.valueAt(pos)
                pos++
                index += 2
            }
            bundle.putStringArray("tag", tagArray)
        }

        bundle.putBoolean("finish_help", finishHelp)
    }

    /**
     * text is the chosen item's id, while this.requestId is the screen's id; both go to onResult.
     * A non-empty confirmation message first shows a Continue/Back dialog whose listener holds
     * text and fields, and nothing is sent here in that case.
     */
    fun submitRequest(
            text: String,
            message: String?,
            fields: List<Pair<String, String>>?
    ) {
        val activity = this.activity
        if (!message.isNullOrEmpty()) {
            val builder = DialogBuilderPool.obtain(message)
            val resources = activity.resources
            builder.positiveText = resources.getString(StringIds.Continue)
            builder.neutralText = resources.getString(StringIds.Back)
            builder.positiveListener = DialogActionListener5(this, text, fields, 8)
            activity.enqueueDialog(builder)
        } else {
            // requestId must be non-null at this point.
            activity.setResult(Activity.RESULT_OK)
            val searchCallback = activity as SearchCallback

            // fields may be null when no field had input or the item had no questions.
            searchCallback.onResult(requestId!!, text, fields)
            // Set after onResult so that bindHelpItem ignores further taps until onResponseLoaded.
            requestSent = true
            // The progress dialog is not cancelable, which keeps the form blocked while the
            // request is sent.
            activity.showProgressDialog(StringIds.SendingSupportRequest, null, false, true)
        }
    }

    /**
     * Connects the list and scroll view to the shared shadow indicator, sets the adapter and the
     * send and close listeners, and then decides between list and form.
     */
    fun submitHelpItems(
            items: kotlin.Array<Questionnaire>,
            text: String?
    ) {
        val vh = viewHolder
        if (vh != null) {
            val shadow = vh.shadow
            val list = vh.getList()
            list.setIndicator(shadow)
            val activity = activity
            list.setAdapter(HelpItemAdapter(activity, items, vh, this))
            list.setItemsCanFocus(true)
            (vh.scroll as XScrollView).setIndicator(shadow)
            vh.sendButton!!.setOnClickListener(this)
            vh.closeButton!!.setOnClickListener(this)
            // A single item is always opened directly; otherwise the item from saved state is
            // reopened, if there is one.
            val fromItem: Questionnaire?
            if (items.size == 1) {
                fromItem = items[0]
            } else {
                fromItem = this.fromItem
            }
            // Only an item with a description opens the form here; bindHelpItem then sets the
            // title itself, so this method returns early.
            if (fromItem != null) {
                val description = fromItem.description
                if (!description.isNullOrEmpty()) {
                    bindHelpItem(fromItem, vh)
                    return
                }
            }
            if (!text.isNullOrEmpty()) {
                activity.setScreenTitle(text)
            } else {
                activity.setScreenTitle(StringIds.Help)
            }
        }
    }


    /**
     * The close button closes help; any other click is handled as send and checks the form first.
     */
    override fun onClick(v: View?) {
        val activity = activity
        if (v != null && v.id == ResourceIds.Close) {
            (activity as SearchCallback).closeHelp()
        } else {
            val vh = viewHolder
            val item = fromItem
            // Without a bound view or item there is nothing to send, so an error dialog is shown
            // and finishHelp is set.
            if (vh == null || item == null) {
                finishHelp = true
                val resources = activity.resources
                val builder = DialogBuilderPool.obtain(resources.getString(StringIds.ErrorTryAgain))
                builder.positiveText = resources.getString(StringIds.OK)
                builder.positiveListener = ActionClickListener(this, 5)
                activity.enqueueDialog(builder)
            } else {
                val content: ViewGroup = vh.content as ViewGroup
                val count = content.childCount
                var firstMissing: FieldViewHolder? = null
                var fields: ArrayList<Pair<String, String>>? = null
                var inflater: LayoutInflater? = null

                // Goes over the same row range that bindHelpItem fills, index 1 to childCount
                // minus 3, skipping hidden rows.
                var i = 1
                while (i < count - 2) {
                    val child = content.getChildAt(i)
                    if (child.visibility == View.VISIBLE) {
                        val itemTag = child.tag
                        val localViewHolder: FieldViewHolder? = if (itemTag is FieldViewHolder) itemTag else null
                        if (localViewHolder != null) {
                            val field = localViewHolder.item
                            if (field != null) {
                                val key = field.id
                                if (!key.isNullOrEmpty()) {
                                    val editText = localViewHolder.inputView
                                    val currentText = TextFormat.removeMatches(editText.text)
                                    val errorView = localViewHolder.errorView
                                    // Emptiness is tested on the text after
                                    // TextFormat.removeMatches, and that same text is what gets
                                    // sent.
                                    if (currentText.isEmpty()) {
                                        // An empty required field is marked. Its error view is
                                        // inflated on first need and is hidden again by a
                                        // TextVisibilityWatcher once the user types.
                                        if (field.flags and 1L != 0L) {
                                            if (firstMissing == null) {
                                                firstMissing = localViewHolder
                                            }

                                            if (errorView == null) {
                                                if (inflater == null) {
                                                    inflater = activity.layoutInflater
                                                }

                                                val group = child as ViewGroup
                                                val newErrorView = inflater.inflate(LayoutIds._help_question_error, group, false) as TextView
                                                group.addView(newErrorView)
                                                localViewHolder.errorView = newErrorView
                                                editText.addTextChangedListener(TextVisibilityWatcher(newErrorView))
                                            } else {
                                                setVisibilityIfChanged(View.VISIBLE, errorView)
                                            }
                                        }
                                    } else {
                                        if (errorView != null) {
                                            setVisibilityIfChanged(View.GONE,
                                                    errorView)
                                        }

                                        // Values are collected only until the first missing field
                                        // is found, but later required fields still get their
                                        // error marks.
                                        if (firstMissing == null) {
                                            if (fields == null) {
                                                fields = ArrayList()
                                            }

                                            fields.add(Pair(key, currentText))
                                        }
                                    }
                                }
                            }
                        }
                    }

                    i++
                }

                // With no missing field the form is sent with the bound item's id and confirmation
                // text.
                if (firstMissing == null) {
                    val requestId = item.id
                    this.submitRequest(requestId!!, item.confirm, fields)
                } else {
                    // Otherwise focus and the keyboard go to the first missing field, and the
                    // scroll to it is posted to the main thread.
                    val editText = firstMissing.inputView
                    editText.requestFocus()
                    activity.showSoftInput(editText)
                    MainThread.runOnMain(ScrollToViewRunnable(vh.scroll as XScrollView, content, firstMissing,
                            activity.getMinScrollDistance()))
                }
            }
        }
    }

    companion object {

        @JvmField
        val sendLabelRes = StringIds.Send
        @JvmField
        val helpLabelRes = StringIds.SupportService
        /**
         * Earliest elapsedRealtime, in milliseconds, at which the next no-connection toast may
         * show; shared by every presenter.
         */
        @JvmField
        var lastNoConnectionToast: Long = 0L
    }
}
