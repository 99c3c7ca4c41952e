/*
 * Handles taps on the rows of the account-deletion screen, where view child n+1 shows content item
 * n of activity.deletionInfo. A check row flips its model item and the CompoundButton inside the
 * row. A button row opens its value as a URL when the value contains "://". Otherwise it collects
 * the names and values of checked, visible check rows plus the button's own name and value,
 * disables every row after the first, and posts the map as JSON in a "delete_account" request
 * answered by DeleteAccountResponseHandler.
 */
package app.ui

import activities.DeleteAccountActivity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import app.App
import app.search.ApiRequester
import app.search.NetInfo

class DeleteAccountClickListener(
    val activity: DeleteAccountActivity,
    @JvmField var value: Float,
    val view: ViewGroup,
    val name: View,
    val id: TextView
) : View.OnClickListener {
    var busy: Boolean = false
    // The loading header, its text and the section container, as the response handler names them.
    @JvmField val header: View = name
    @JvmField val title: TextView = id
    @JvmField val container: ViewGroup = view
    var selectedTextScale = 1

    override fun onClick(clicked: View?) {
        if (clicked == null) return
        // Nothing happens until the activity has loaded deletion content. Tapping view child 3
        // selects content item 2; child 0 maps to -1, which getOrNull turns into a no-op.
        val content = activity.deletionInfo?.content ?: return
        val i = view.indexOfChild(clicked) - 1
        val child = content.getOrNull(i) ?: return
        val type: String? = child.type
        if (type == "button") {
            var value: String? = child.value
            // Empty values become null before both the URL test and the map, so they are neither
            // opened nor sent as empty text.
            if (value == null || value.length <= 0) value = null
            val url: String? = if (value != null && value.contains(
                    "://"
                )
            ) value else null
            if (url != null) {
                if (url.startsWith("app")) {
                    activity.openUrl(1, url)
                } else {
                    activity.openUrl(0, url)
                }
            } else {
                val map: SimpleArrayMap<String?, String?> = ArrayMap()
                // count keeps getChildAt(index + 1) in range: with 4 view children, count is 3,
                // content items 0 to 2 are examined and any further items are skipped.
                val count: Int = view.childCount - 1
                var index = 0
                for (item in content) {
                    // Child views are offset by one relative to the content items.
                    val next = index + 1
                    if (item?.type == "check" && index < count) {
                        var itemName: String? = item?.name
                        if (itemName != null && (itemName).length > 0) {
                            val childAt: View = view.getChildAt(next)
                            // Hidden rows are skipped even when checked, and a row's first child
                            // must be a CompoundButton or the cast throws.
                            if (childAt.visibility == View.VISIBLE) {
                                val check: CompoundButton = (childAt as ViewGroup).getChildAt(0) as CompoundButton
                                if (check.isChecked) {
                                    var value: String? = item?.value
                                    if (value == null || value.length <= 0) value = null
                                    map.put(itemName, value)
                                }
                            }
                        }
                    }
                    index = next
                }
                var name: String? = child.name
                if (name != null) {
                    if (name.length <= 0) name = null
                    if (name != null) {
                        // The button's own name is put last, so it replaces a checked item with
                        // the same name.
                        map.put(name, value)
                    }
                }
                val childCount: Int = view.childCount
                // Rows from index 1 on are disabled, which stops further taps on them while the
                // request runs; child 0 keeps its state.
                for (i in 1 until childCount) {
                    view.getChildAt(i).isEnabled = false
                }
                val requester: ApiRequester = DeleteAccountResponseHandler(activity, 0)
                // NetInfo.paramsBuilder is shared, so it is cleared before use; the body is then
                // "data=" plus the JSON map, followed by whatever appendLocation adds.
                val sb: StringBuilder = NetInfo.paramsBuilder
                sb.setLength(0)
                sb.append("data=")
                sb.append(App.gson.toJson(map))
                NetInfo.appendLocation(SystemClock.elapsedRealtime(), sb)
                requester.enqueue(1, "delete_account", sb.toString())
            }
        } else if (type == "check") {
            // The model flag is flipped first, and then the on-screen CompoundButton is set to
            // match it.
            child.isChecked = !child.isChecked
            val checked: Boolean = child.isChecked
            val check: CompoundButton = (clicked as ViewGroup).getChildAt(0) as CompoundButton
            check.isChecked = checked
        }
    }
}
