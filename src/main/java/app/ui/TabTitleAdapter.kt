/*
 * Renders tab titles for an auto-sizing list and marks the entry equal to the tab's tag with a
 * trailing check mark. Each title is the first child of its row, and its tag remembers which value
 * carries the mark.
 */
package app.ui

import activities.BaseActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppUtils
import app.resources.LayoutIds
import app.ui4.TypefaceHelper
import com.google.android.material.tabs.XTabLayout

class TabTitleAdapter(activity: BaseActivity, private val tab: XTabLayout.Tab, private val progress: Int, titles: Array<String>, private val scale: Float) : AutoSizeAdapter(activity, progress, titles, scale) {
    override fun createView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val existing = convertView as? ViewGroup
        val viewGroup: ViewGroup
        val title: TextView
        if (existing != null) {
            viewGroup = existing
            title = viewGroup.getChildAt(0) as TextView
        } else {
            viewGroup = try {
                val register = LayoutIds.list_forward_item
                inflater.inflate(register, parent, false) as ViewGroup
            } catch (x: Throwable) {
                AppUtils.recordException(x)
                // This cast throws if the activity is not an ProgressCallback.
                val token = activity as ProgressCallback
                token.setProgress(progress)
                return createPlaceholder(parent!!)
            }
            title = viewGroup.getChildAt(0) as TextView
            TypefaceHelper.scaleRegular(scale, title)
        }
        val value = getItem(position) as String?
        if ((value == null) || (value.length == 0)) {
            if (title.length() > 0) {
                title.text = ("")
                title.tag = null
            }
        } else {
            val belong = tab.tag
            if (value == belong) {
                // For a tab tagged "Map", the entry "Map" reads "Map ✔"; it is built once and then
                // skipped while the title's tag still holds "Map".
                if (value != title.tag) {
                    val displayText = scratchBuilder
                    displayText.setLength(0)
                    title.text = displayText.append(value).append(' ').append('\u2714').toString()
                    title.tag = value
                }
            } else if (!value.contentEquals(title.text)) {
                title.text = value
                title.tag = null
            }
        }
        return viewGroup
    }
}
