/*
 * Lists share targets as rows of icon and title, recycling rows by the fixed child positions of
 * the inflated layout. Entries with an empty message or "other" (case-insensitive) get a theme
 * tint, resolved once and cached, and full opacity when dimInactive is set; other entries have no
 * tint and, when dimInactive is set, 0.8 alpha.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources.ColorRes
import app.sound.DialogContent
import app.ui4.TypefaceHelper
import app.resources.LayoutIds

class ShareActivityAdapter constructor(activity: Activity, context: Context, lpts: Array<DialogContent>, private val dimInactive: Boolean) : BaseThemedAdapter(activity, 0, lpts as Array<Any?>) {
    /**
     * Resolved lazily on the first tinted row and reused for every later one.
     */
    private var tintList: ColorStateList? = null
    /**
     * Rows are inflated from the context passed in, while colors come from the activity's theme.
     */
    private val itemInflater = LayoutInflater.from(context);

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun createItemView(position: Int, convertView: View?, parent: ViewGroup, withState: Boolean): View {
        val itemView : ViewGroup
        val iconView : ImageView
        val titleView : TextView
        if (convertView is ViewGroup) {
            itemView = convertView;
            // A recycled row is assumed to hold the icon at child 0 and the title at child 1.
            iconView = itemView.getChildAt(0) as ImageView
            titleView = itemView.getChildAt(1) as TextView
        } else {
            itemView = itemInflater.inflate(LayoutIds.share_activity_item, parent, false) as ViewGroup
            iconView = itemView.getChildAt(0) as ImageView
            titleView = itemView.getChildAt(1) as TextView
            // The title typeface is reset only on fresh inflation; recycled rows keep it.
            TypefaceHelper.resetRegular(titleView)
        }
        val item = getItem(position) as DialogContent?
        if (item == null) {
            if (iconView.drawable != null)
                iconView.setImageDrawable(null)
            if (titleView.length() > 0)
                titleView.text = ""
        } else {
            iconView.setImageDrawable(item.icon)
            val message: String = item.message
            if (message.isEmpty() || "other".equals(message, ignoreCase = true)) {
                var list = tintList
                if (list == null) {
                    // dimInactive selects the subtle_white color instead of subtle.
                    list = getThemeColorStateList(activity.getResources(), if (dimInactive) ColorRes.subtle_white else ColorRes.subtle, activity.getTheme())
                    tintList = list
                }
                // Tint and alpha are written only when they differ from the view's current values.
                if (iconView.imageTintList != list)
                    iconView.imageTintList = list
                if (dimInactive && iconView.alpha != 1f)
                    iconView.alpha = 1f
            } else {
                if (iconView.imageTintList != null)
                    iconView.imageTintList = null
                if (dimInactive && iconView.alpha != 0.8f)
                    iconView.alpha = 0.8f
            }
            val title: String = item.title
            // An empty title clears the text; otherwise it is set only when the text differs.
            if (title.isEmpty()) {
                if (titleView.length() > 0)
                    titleView.text = "";
            } else if (!title.contentEquals(titleView.text)) {
                titleView.text = title;
            }
        }
        return itemView;
    }
}
