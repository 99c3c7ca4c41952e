/*
 * Binds an array of Option entries into list rows of two kinds: switch rows for on/off values and
 * spinner rows for a choice among numbers. getItemViewType picks the kind from each option's
 * values and names. createItemView then reuses or inflates the matching layout, keeps its views in
 * a tag holder, and pushes the option's text, value and enabled state into them. Each spinner
 * keeps one ProfileNumberAdapter and one SelectionListener, which are retargeted on every bind.
 */
package app.ui

import activities.ProfileInfoActivity
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.AppUtils
import app.model.Option
import app.resources.Dimens
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.sound.DeviceConstants
import app.ui4.Marker
import app.ui4.TypefaceHelper
import b8.DimenCache
import util.ProfileInfoListLayout
import util.XSpinner

class ProfileInfoAdapter(
    activity: Activity,
    layoutRes: Int,
    objects: Array<out Option>
) :
    BaseThemedAdapter(activity, layoutRes, objects as Array<Any?>) {

    /**
     * Must be assigned before the list asks for rows, because getCount and createItemView read it
     * directly. Position lookups use getOrNull, so a position past the end gives a placeholder
     * row.
     */
    lateinit var items: Array<out Option>

    override fun createItemView(
        position: Int,
        convert: View?,
        parent: ViewGroup,
        recycle: Boolean
    ): View {
        var view = convert
        // A missing option, or one with neither a name nor a comment, is drawn as a placeholder
        // instead of a real row.
        val item = items.getOrNull(position)
        if (item == null ) {
            return createPlaceholder(parent)
        }
        var text1 = item.name
        var text2 = item.comment
        if (text1 == null && text2 == null) {
            return createPlaceholder(parent)
        }
        val mustEnable = item.isEnabled
        val viewType = getItemViewType(position)
        when (viewType) {
            0 -> {

                // Switches
                val nameView: TextView
                val commentView: TextView
                val toggle: SwitchCompat
                // A recycled row is used as is, and view keeps convert's value. If its tag holds
                // no SwitchRow, the views are looked up once and the holder is stored on the tag
                // for the next bind.
                if (convert is ViewGroup) {
                    val viewHolder = convert.tag as? SwitchRow
                    if (viewHolder != null) {
                        nameView = viewHolder.firstText
                        commentView = viewHolder.secondText
                        toggle = viewHolder.toggle
                    } else {
                        nameView = convert.findViewById(ResourceIds.Name) as TextView
                        commentView = convert.findViewById(ResourceIds.Comment) as TextView
                        toggle = convert.findViewById(ResourceIds.Check) as SwitchCompat
                        convert.tag = SwitchRow(nameView, commentView, toggle)
                    }
                } else {
                    // When inflation fails, the error is recorded and reported to the host
                    // ProfileInfoActivity with this adapter's layout resource, and a placeholder
                    // takes the row's place.
                    try {
                        view = inflater.inflate(
                            LayoutIds.profile_info_item_check,
                            parent,
                            false
                        )
                    } catch (e: Throwable) {
                        AppUtils.recordException(e)
                        val activity = activity as ProfileInfoActivity
                        activity.onLoadFailed(layoutRes)
                        return createPlaceholder(parent)
                    }
                    nameView = view.findViewById(ResourceIds.Name) as TextView
                    commentView = view.findViewById(ResourceIds.Comment) as TextView
                    toggle = view.findViewById(ResourceIds.Check) as SwitchCompat
                    view.tag = SwitchRow(nameView, commentView, toggle)
                    TypefaceHelper.resetRegular(nameView, commentView)
                }
                toggle.isEnabled = mustEnable
                // Any value above zero shows as on, so zero and negative values show as off.
                toggle.setCheckedIfChanged(item.value > 0)
                val id = item.id
                // The toggle's tag holds the id of the option whose click handler is attached. A
                // row recycled from option "a" to option "b" gets a new ClickHandler, while
                // rebinding "b" leaves the handler alone.
                if (toggle.tag as? String != id) {
                    view?.setOnClickListener(
                        ClickHandler(toggle, item, 1)
                    )
                    toggle.tag = id
                }
                bindTextPair(text1, nameView, text2, commentView)
            }

            1 -> {

                // Spinners
                val nameView: TextView
                val commentView: TextView
                val spinner: XSpinner
                if (convert is ViewGroup) {
                    val viewHolder = convert.tag as? SpinnerPairView
                    if (viewHolder != null) {
                        nameView = viewHolder.firstText
                        commentView = viewHolder.secondText
                        spinner = viewHolder.spinner
                    } else {
                        nameView = convert.findViewById(ResourceIds.Name) as TextView
                        commentView = convert.findViewById(ResourceIds.Comment) as TextView
                        spinner = convert.findViewById(ResourceIds.List) as XSpinner
                        convert.tag = SpinnerPairView(nameView, commentView, spinner)
                    }
                } else {
                    try {
                        view = inflater.inflate(
                            LayoutIds.profile_info_item_list,
                            parent,
                            false
                        )
                    } catch (e: Throwable) {
                        AppUtils.recordException(e)
                        val activity = activity as ProfileInfoActivity
                        activity.onLoadFailed(layoutRes)
                        return createPlaceholder(parent)
                    }
                    nameView = view.findViewById(ResourceIds.Name) as TextView
                    commentView = view.findViewById(ResourceIds.Comment) as TextView
                    spinner = view.findViewById(ResourceIds.List) as XSpinner
                    spinner.host = activity as Marker
                    // The inflated root must be a ProfileInfoListLayout, and it is handed the
                    // name, comment, spacer and spinner views.
                    val list = view as ProfileInfoListLayout
                    val space = view.findViewById(ResourceIds.Space) as View

                    list.valueView = nameView
                    list.labelView = commentView
                    list.topView = space
                    list.spinnerView = spinner

                    // Cached margin below the comment
                    var margin = DimenCache.commentMargin
                    // Int.MIN_VALUE marks the shared cache as empty. The dimension is read from
                    // resources once, and every later spinner row takes the cached pixel value.
                    if (margin == Int.MIN_VALUE) {
                        margin = context.resources.getDimensionPixelOffset(
                            Dimens.add_price_comment_below_margin
                        )
                        DimenCache.commentMargin = margin
                    }
                    list.spinnerTopMargin = margin

                    // The spacer takes the spinner's top padding
                    val params = space.layoutParams
                    // The height is changed on the existing params object. For example, a spinner
                    // with 12 px top padding gets a 12 px spacer.
                    params.height = spinner.paddingTop
                    view.tag = SpinnerPairView(nameView, commentView, spinner)
                    TypefaceHelper.resetRegular(nameView, commentView)
                }

                // Set adapter
                val numbers = item.values
                val labels = item.names
                val id = item.id
                var adapter = spinner.adapter
                // Picks the option's value in numbers first, then the entry 0, then the first
                // entry. With numbers [0, 5, 10] and value 7, 7 is absent and 0 sits at index 0,
                // so index 0 is selected; with value 10, index 2 is selected.
                var selectedPosition = numbers.indexOf(item.value)
                if (selectedPosition < 0) {
                    selectedPosition = numbers.indexOf(0)
                    if (selectedPosition < 0)
                        selectedPosition = 0
                }
                // itemId holds the item id the spinner adapter was filled for. An existing
                // ProfileNumberAdapter filled for another id is refilled in place. In every other
                // case a fresh one is built.
                if (adapter is ProfileNumberAdapter && adapter.itemId != id) {
                    adapter.numbers = numbers
                    adapter.labels = labels
                    adapter.notifyDataSetChanged()
                    adapter.itemId = id
                    spinner.adapter = adapter
                } else {
                    // With the listener cleared, the check below finds no SelectionListener and
                    // attaches a fresh one for this item.
                    spinner.onItemSelectedListener = null
                    adapter = ProfileNumberAdapter(
                        activity as ProfileInfoActivity,
                        0,
                        DeviceConstants.EMPTY_STRINGS_A
                    )
                    adapter.labels = labels
                    adapter.numbers = numbers
                    adapter.itemId = id
                    spinner.adapter = adapter
                }

                // Set selection only when it differs
                if (spinner.selectedItemPosition != selectedPosition) {
                    spinner.setSelection(selectedPosition)
                }

                // Set current target
                val listener = spinner.onItemSelectedListener
                // Retargeting on each bind makes a selection apply to the option this row now
                // shows, not the option the view was first built for.
                if (listener is SelectionListener) {
                    listener.target = item
                } else {
                    val decorated = SelectionListener()
                    decorated.target = item
                    spinner.onItemSelectedListener = decorated
                }
                spinner.isEnabled = mustEnable
                bindTextPair(text1, nameView, text2, commentView)
            }
            else -> view = createPlaceholder(parent)
        }
        // Every branch leaves view set (the recycled convert, a new inflation or a placeholder),
        // so the !! holds here; the whole row follows the option's enabled flag.
        view!!.isEnabled = mustEnable
        return view
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Option? {
        return items.getOrNull(position)
    }

    /**
     * Ids are plain positions, and hasStableIds reports them as stable.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Returns 2 for a missing option. Returns 1 (spinner) for more than two values, or for at most
     * two values with non-empty names, and 0 (switch) otherwise. For example, values [0, 1] with
     * no names give 0, the same values with names ["Off", "On"] give 1, and values [0, 1, 2] give
     * 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item == null) {
            2
        } else {
            val values = item.values
            if (values == null) {
                DEFAULT_VIEW_TYPE
            } else if (values.size > 2) {
                1
            } else {
                val labels = item.names
                if (labels == null || labels.size == 0)
                    DEFAULT_VIEW_TYPE
                else
                    1
            }
        }
    }

    /**
     * Counts the switch type, the spinner type and the placeholder type 2, which createItemView
     * handles in its else branch.
     */
    override fun getViewTypeCount(): Int {
        return 3
    }

    companion object {

        const val DEFAULT_VIEW_TYPE = 0

        /**
         * A null or empty text hides its view with GONE. Text is written only when it differs from
         * what the view shows, so rebinding the same option leaves it untouched.
         */
        @JvmStatic
        fun bindTextPair(
            text1: String?,
            view1: TextView,
            text2: String?,
            view2: TextView
        ) {
            if (text1.isNullOrEmpty()) {
                setVisibilityIfChanged(View.GONE, view1)
            } else {
                setVisibilityIfChanged(View.VISIBLE, view1)
                if(view1.text != text1) {
                    view1.text = text1
                }
            }
            if (text2.isNullOrEmpty()) {
                setVisibilityIfChanged(View.GONE, view2)
            } else {
                setVisibilityIfChanged(View.VISIBLE, view2)
                if(view2.text != text2) {
                    view2.text = text2
                }
            }
        }
    }

}
