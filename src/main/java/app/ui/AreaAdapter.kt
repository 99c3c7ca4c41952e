/*
 * Feeds desired areas to a list view with a header row at position 0, so each area appears one row
 * lower. Counting, item lookup, enabled state and view type all apply this same shift: position p
 * maps to areas[p - 1], and the header can never be clicked. getView recycles rows through view
 * tags. A header layout keeps its TextView in its tag, that TextView keeps the last header string,
 * and an item row keeps a CheckItemHolder.
 */
package app.ui

import activities.DesiredAddressActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import app.model.DesiredArea
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui4.TypefaceHelper
import java.util.ArrayList

class AreaAdapter(activity: DesiredAddressActivity, var header: String?,
    @JvmField val areas: ArrayList<DesiredArea>) : ArrayAdapter<DesiredArea>(activity, 0, areas) {
    private val inflater: LayoutInflater = activity.layoutInflater
    /**
     * Read once at construction; the header text always ends with this string.
     */
    private val chooseAnAreaString: String

    init {
        val resources = activity.resources
        chooseAnAreaString = resources.getString(StringIds.ChooseAnArea)
    }

    override fun getCount(): Int {
        val count = super.getCount()
        // The header row exists only when there are areas: three areas give 4 rows, while an empty
        // list gives 0 rows and no header.
        return if (count > 0) count + 1 else count
    }

    override fun getItem(position: Int): DesiredArea? {
        // Position 0 is the header and has no area, so callers must handle null here.
        if (position == 0) return null
        return super.getItem(position - 1)
    }

    override fun isEnabled(position: Int) = position != 0

    /**
     * Type 0 is the header and type 1 is an area row, so the list view recycles each kind only
     * into its own kind.
     */
    override fun getViewTypeCount() = 2

    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val type = getItemViewType(position)
        return if (type == 0) {
            var layout: ViewGroup
            var headerText: TextView
            // A recycled header is reused only while its tag still holds the header TextView;
            // otherwise a fresh header layout is inflated and its TextView is cached in the tag.
            if (view !is ViewGroup || view.tag !is TextView) {
                val inflated = inflater.inflate(LayoutIds.desired_areas_header, parent, false)
                layout = inflated as ViewGroup
                headerText = layout.findViewById(ResourceIds.Header)
                TypefaceHelper.resetRegular(headerText)
                layout.tag = headerText
            } else {
                layout = view
                headerText = view.tag as TextView
            }
            // A null or empty header counts as no header.
            val text = header.takeIf { it?.isNotEmpty() == true }

            if (text != null) {
                // The TextView's tag keeps the header string last rendered, so the text is rebuilt
                // only when the header changes.
                if (text != headerText.tag) {
                    headerText.tag = text
                    // The builder is emptied first; for a header "North" the result is "North",
                    // then a blank line, then the choose-an-area string.
                    val builder = scratchBuilder
                    builder.setLength(0)
                    val result = builder.append(text).append("\n\n").append(chooseAnAreaString)
                    headerText.text = result.toString()
                }
            } else if (!headerText.text.contentEquals(chooseAnAreaString)) {
                headerText.text = chooseAnAreaString
                // Clearing the layout tag makes the next reuse of this view fail the tag check
                // above, so a new header is inflated then.
                layout.tag = null
            }
            layout
        } else {
            var layout: ViewGroup
            var name: TextView
            var comment: TextView
            var checkbox: CheckBox
            val itemLayout = view as? ViewGroup
            if (itemLayout == null) {
                val inflated = inflater.inflate(LayoutIds.desired_area_item, parent, false)
                layout = inflated as ViewGroup
                val container = layout.findViewById<ViewGroup>(ResourceIds.Container)
                name = container.findViewById(ResourceIds.Name)
                comment = container.findViewById(ResourceIds.Comment)
                TypefaceHelper.resetRegular(name, comment)
                checkbox = layout.findViewById(ResourceIds.Check)
                val holder = CheckItemHolder(checkbox, name, comment)
                layout.tag = holder
            } else {
                val holder = itemLayout.tag
                // A recycled view without a holder has its child views looked up again and a
                // holder attached, with no new inflation and no typeface reset.
                if (holder !is CheckItemHolder) {
                    layout = itemLayout
                    val container = layout.findViewById<ViewGroup>(ResourceIds.Container)
                    name = container.findViewById(ResourceIds.Name)
                    comment = container.findViewById(ResourceIds.Comment)
                    checkbox = layout.findViewById(ResourceIds.Check)
                    val localHolder = CheckItemHolder(checkbox, name, comment)
                    layout.tag = localHolder
                } else {
                    layout = itemLayout
                    name = holder.titleView
                    comment = holder.subtitleView
                    checkbox = holder.checkBox
                }
            }
            val item = getItem(position)
            if (item == null) {
                setVisibilityIfChanged(View.GONE, layout)
            } else {
                setVisibilityIfChanged(View.VISIBLE, layout)
                val areaItemName = item.name
                val areaItemComment = item.comment
                // Name and comment are each hidden when null or empty, and their text is assigned
                // only when it differs from what the view already shows.
                if ((areaItemName == null) || (areaItemName.length == 0)) {
                    setVisibilityIfChanged(View.GONE, name)
                } else {
                    setVisibilityIfChanged(View.VISIBLE, name)
                    if (!areaItemName.contentEquals(name.text)) {
                        name.text = areaItemName
                    }
                }
                if ((areaItemComment == null) || (areaItemComment.length == 0)) {
                    setVisibilityIfChanged(View.GONE, comment)
                } else {
                    setVisibilityIfChanged(View.VISIBLE, comment)
                    if (!areaItemComment.contentEquals(comment.text)) {
                        comment.text = areaItemComment
                    }
                }
                // Only state 1 checks the box; any other state leaves it unchecked.
                val flag = item.state == 1
                checkbox.setCheckedIfChanged(flag)
            }
            layout
        }
    }

    /**
     * True when any area started selected, meaning value is above 0. An empty list gives
     * false.
     */
    fun hasSelected(): Boolean {
        for (area in areas) {
            if (area.value > 0) return true
        }
        return false
    }

    /**
     * True once any area's state differs from its value. An empty list gives false.
     */
    fun hasPartialSelection(): Boolean {
        for (area in areas) {
            if (area.value != area.state) return true
        }
        return false
    }
}
