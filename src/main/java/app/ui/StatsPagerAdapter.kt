package app.ui

import activities.MyStatsActivity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.model.TrackListResponse
import app.resources.LayoutIds

/**
 * One statistics page per track of my_stats. Each page lists the track's items as rows of name
 * and value (the comment, when present, on a second line). An item colour the server sends as
 * "#rrggbb" tints the row in the light theme; in the dark theme, and without a colour, the row
 * keeps the theme's text colour.
 */
class StatsPagerAdapter(
    val activity: MyStatsActivity,
    val inflater: LayoutInflater,
    val tracks: Array<TrackListResponse?>,
    val darkTheme: Boolean
) : PagerAdapter() {

    override fun getCount(): Int = tracks.size

    override fun getPageTitle(position: Int): CharSequence? = tracks[position]?.name

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = inflater.inflate(LayoutIds._my_stats_page, container, false) as ViewGroup
        val scroll = ScrollView(activity)
        val rows = LinearLayout(activity)
        rows.orientation = LinearLayout.VERTICAL
        scroll.addView(rows)
        page.addView(scroll)
        val items = tracks[position]?.items
        if (items != null) {
            for (item in items) {
                if (item == null) continue
                val row = TextView(activity)
                val sb = StringBuilder()
                if (!item.name.isNullOrEmpty()) sb.append(item.name).append(": ")
                if (!item.value.isNullOrEmpty()) sb.append(item.value)
                if (!item.comment.isNullOrEmpty()) sb.append('\n').append(item.comment)
                row.text = sb
                val color = try { item.color?.let { Color.parseColor(it) } } catch (e: IllegalArgumentException) { null }
                if (color != null && !darkTheme) row.setTextColor(color)
                rows.addView(row)
            }
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
