/*
 * Lists name items in a tab's dropdown, optionally preceded by a header item that takes position 0
 * whenever its name is non-null. The tab's tag string drives both parts. A tag starting with a
 * check mark and longer than one character supplies the header text, and any item whose name
 * matches the tag's text is drawn with a trailing check mark. getCount, getItem and positionOf all
 * shift positions by one while the header is present. updateHeader brings the header back in line
 * with the tag and notifies the adapter after any change.
 */
package app.ui

import activities.BaseActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppUtils
import app.ui4.TypefaceHelper
import com.google.android.material.tabs.XTabLayout
import app.model.NameItem
import app.resources.LayoutIds

abstract class TabHeaderAdapter(activity: BaseActivity, tab: XTabLayout.Tab, layoutRes: Int, items: List<*>?, height: Float, header: NameItem) : AutoSizeAdapter(activity, layoutRes, items, height) {
    @JvmField
    val header: NameItem = header
    val tab: XTabLayout.Tab = tab

    init {
        // A tab tag starting with a check mark carries the header text after it
        val tabText = tab.tag as? String
        if (tabText != null) {
            // For a tag "✔Work" the header becomes "Work". A tag without the mark, or just the
            // mark, leaves the header unchanged.
            val headerText = if (tabText.length > 1 && tabText[0] == '✔') tabText.substring(1) else null
            if (headerText != null) {
                header.name = headerText
            }
        }
    }

    final override fun getCount(): Int {
        val baseCount = super.getCount()
        return if (header.name != null) baseCount + 1 else baseCount
    }

    final override fun createView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layout: ViewGroup
        val textView: TextView

        if (convertView is ViewGroup) {
            layout = convertView
            textView = layout.getChildAt(0) as TextView
        } else {
            layout = try {
                inflater.inflate(LayoutIds.list_forward_item, parent, false) as ViewGroup
            } catch (error: Throwable) {
                // On inflation failure the activity, which must implement ProgressCallback,
                // receives layoutRes, and a placeholder view is returned instead.
                AppUtils.recordException(error)
                (activity as ProgressCallback).setProgress(layoutRes)
                return createPlaceholder(parent)
            }
            textView = layout.getChildAt(0) as TextView
            TypefaceHelper.scaleRegular(textSize, textView)
        }

        val item = getItem(position)
        val text = item?.name?.takeIf { it.length > 0 }
        if (text != null) {
            val currentTabText = tab.tag as? String
            if (currentTabText != null) {
                val length = currentTabText.length
                // The name matches when its length equals the tag's length without the mark and
                // the tag contains it. With tag "✔Work", item "Work" is drawn as "Work ✔" and
                // tagged with its plain name.
                if (text.length == (if (length > 1 && currentTabText[0] == '✔') length - 1 else length) && currentTabText.contains(text)) {
                    val builder = scratchBuilder
                    builder.setLength(0)
                    builder.append(text)
                    builder.append(' ')
                    builder.append('✔')
                    textView.text = builder.toString()

                    textView.tag = text
                    return layout
                }
            }

            if (!text.contentEquals(textView.text)) {
                textView.text = text
                textView.tag = null
            }
        } else {
            if (textView.text.length > 0) {
                textView.text = ""
                textView.tag = null
            }
        }

        return layout
    }

    /**
     * With a header named and base items A and B, getCount is 3, position 0 is the header and
     * position 1 maps to A.
     */
    final override fun getItem(position: Int): NameItem? {
        var adjustedPosition = position
        if (header.name != null) {
            if (adjustedPosition == 0) {
                return header
            }

            adjustedPosition--
        }
        return super.getItem(adjustedPosition) as NameItem?
    }

    fun positionOf(text: String): Int {
        val headerName = header.name
        val isHeaderEmpty = headerName == null
        if (!isHeaderEmpty) {
            if (text == headerName) return 0
        }
        // Scanning from the end returns the last matching position when names repeat; -1 means no
        // match.
        for (position in getCount() - 1 downTo 0) {
            val item = getItem(position)
            if (text == item?.name) {
                return position
            }
        }
        return -1
    }

    fun setHeaderText(text: String?) {
        header.name = text
        notifyDataSetChanged()
    }

    fun updateHeader(forceUpdate: Boolean) {
        val tabText = tab.tag as? String
        var skipUpdate = false
        val currentHeader: String?

        if (tabText != null) {
            if (tabText.length > 1) {
                if (tabText[0] == '✔') {
                    currentHeader = tabText
                } else {
                    currentHeader = null
                }
            } else {
                currentHeader = null
            }
        } else {
            currentHeader = null
        }

        if (currentHeader != null) {
            val headerText = header.name
            // The header already matches when it is one character shorter than the tag and
            // contained in it, so nothing changes; otherwise it takes the tag's text after the
            // mark. With no marked tag, a set header is cleared. forceUpdate triggers a
            // notification only when neither change happened.
            if (headerText != null && headerText.length == currentHeader.length - 1 && currentHeader.contains(headerText)) {
                skipUpdate = true
            } else {
                header.name = currentHeader.substring(1)
                notifyDataSetChanged()
                return
            }
        }

        if (!skipUpdate) {
            val headerText = header.name
            if (headerText != null) {
                header.name = null
                notifyDataSetChanged()
                return
            }
        }

        if (!forceUpdate) return

        notifyDataSetChanged()
    }
}
