/*
 * Feeds a list or dropdown with the titles of LessonsActivity.lessons, and adds a first row
 * holding the recommendations title whenever App.lastBalanceTime is non-zero. getCount and getItem
 * apply the same one-row shift. getView fills reused or newly inflated rows whose first child is
 * the title TextView.
 */
package app.ui

import activities.LessonsActivity
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.App
import app.AppUtils
import app.resources.StringIds
import app.ui4.TypefaceHelper
import cache.RecommendationsHolder
import app.resources.LayoutIds

class LessonsAdapter(
    @JvmField val lessonsActivity: LessonsActivity,
    @JvmField val act: Activity
) : BaseAdapter() {

    @JvmField
    val inflater: LayoutInflater =
        lessonsActivity.layoutInflater

    /**
     * Loaded once into RecommendationsHolder.title and reused by later adapters.
     */
    @JvmField
    val recommendationsTitle: String =
        RecommendationsHolder.title
            ?: lessonsActivity.getString(StringIds.Recommendations).also {
                RecommendationsHolder.title = it
            }

    override fun getCount(): Int {
        return if (App.lastBalanceTime == 0L) {
            lessonsActivity.lessons.size
        } else {
            lessonsActivity.lessons.size + 1
        }
    }

    /**
     * Example with lastBalanceTime non-zero and 3 lessons: position 0 is the title and position 2
     * is lessons[1]. An index past the list gives null, which shows as an empty row.
     */
    override fun getItem(position: Int): String? {
        var index = position

        if (App.lastBalanceTime != 0L) {
            if (index <= 0) {
                return recommendationsTitle
            }
            index--
        }

        val lessons = lessonsActivity.lessons
        return if (index in lessons.indices) {
            val titleRes = lessons[index].title
            lessonsActivity.getString(titleRes)
        } else {
            null
        }
    }

    override fun getItemId(index: Int): Long {
        return index.toLong()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var parentViewGroup = convertView as? ViewGroup
        val titleView: TextView

        if (parentViewGroup != null) {
            titleView = parentViewGroup.getChildAt(0) as TextView
        } else {
            // A failed inflate is recorded and reported with onLoadFailed(1). The blank View
            // returned is not a ViewGroup, so when it comes back as convertView the next call
            // inflates again.
            val inflatedView = try {
                inflater.inflate(LayoutIds.list_forward_item_large, parent, false) as ViewGroup
            } catch (t: Throwable) {
                AppUtils.recordException(t)
                lessonsActivity.onLoadFailed(1)
                return View(act).apply {
                    minimumWidth = parent.width
                    minimumHeight = parent.height
                }
            }

            titleView = inflatedView.getChildAt(0) as TextView
            TypefaceHelper.resetRegular(titleView)
            parentViewGroup = inflatedView
        }

        val item = getItem(position)
        if (!item.isNullOrEmpty()) {
            // setText is skipped when the text already matches.
            if (!item.contentEquals(titleView.text)) {
                titleView.text = item
            }
        } else if (titleView.length() > 0) {
            // clear text
            titleView.text = ""
        }

        return parentViewGroup
    }
}
