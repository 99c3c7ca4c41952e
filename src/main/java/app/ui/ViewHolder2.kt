/*
 * Finds and keeps the views of several screens in one set of generic fields, and what each field
 * holds depends on the constructor that filled it. Each binder walks the view tree depth first,
 * visiting children from last to first, and descends into any ViewGroup whose id it does not
 * match. Because of that order, a lower-index view overwrites an earlier match for a repeated id.
 * The form holder builds a list-type holder and copies its fields, and getList reads the field
 * where each type stores its list.
 */
package app.ui

import activities.TextSizeActivity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ResourceIds
import app.ui4.TypefaceHelper
import util.XListView
import util.XScrollView

/**
 * Holds the views of several screens; [type] tells which constructor bound them.
 */
class ViewHolder2 {

    companion object {
        private const val DEFAULT_TYPE = 0
        private const val SEARCH_TYPE = 1
        private const val LISTFRAG_TYPE = 2
        private const val FORM_TYPE = 3
        private const val PASSWORDFORM_TYPE = 4
    }

    /**
     * Set once by the constructor to one of the type constants; getList uses it to choose the
     * field that holds the list.
     */
    @JvmField val type: Int

    /**
     * Holds the number layout for car rows, the bottom shadow view for search, and the creating
     * activity, presenter or holder for the other types.
     */
    @JvmField var parent: Any? = null
    @JvmField var content: View? = null
    @JvmField var list: View? = null
    @JvmField var scroll: View? = null
    @JvmField var description: Any? = null
    @JvmField var sendButton: View? = null
    @JvmField var closeButton: View? = null
    @JvmField var shadow: View? = null
    @JvmField var loading: View? = null

    constructor(parent: ViewGroup){
        this.type = DEFAULT_TYPE
        bindCarViews(parent)
    }

    /**
     * Each of the seven values copied from the PasswordFormHolder after scaleViews must be
     * non-null, because each !! throws otherwise; content is the passed parent view.
     */
    constructor(activity: TextSizeActivity, parent: ViewGroup, scale: Float) {
        this.type = PASSWORDFORM_TYPE
        this.parent = activity
        this.content = parent
        PasswordFormHolder().apply {
            scaleViews(scale, parent)
        }.also { holder ->
            this.list = holder.scrollContainer!!
            this.description = holder.phonePrefix!!
            this.scroll = holder.phone!!
            this.sendButton = holder.password!!
            this.closeButton = holder.getPassword!!
            this.shadow = holder.add!!
            this.loading = holder.noPassword!!
        }
    }

    /**
     * Builds a list-type holder over parent, which gets this holder as its parent, and copies its
     * views. getList and each !! throw if the layout lacks one of them.
     */
    constructor(presenter: SupportFormPresenter, parent: ViewGroup) {
        this.type = FORM_TYPE
        this.parent = presenter
        ViewHolder2(this, parent).also { holder ->
            this.list = holder.getList()
            this.scroll = holder.scroll!!
            this.content = holder.content!!
            this.description = holder.description!!
            this.sendButton = holder.sendButton!!
            this.closeButton = holder.closeButton!!
            this.shadow = holder.shadow!!
            this.loading = holder.loading!!
        }
    }

    constructor(holder: ViewHolder2, parent: ViewGroup) {
        this.type = LISTFRAG_TYPE
        this.parent = holder
        bindListViews(parent)
    }

    constructor(scale: Float, parent: ViewGroup, largeProgress: Boolean) {
        this.type = SEARCH_TYPE
        bindSearchViews(parent, scale, largeProgress)
    }

    /**
     * The search holder keeps its list in shadow, because list already holds the search pane.
     */
    fun getList(): XListView {
        return when (type) {
            SEARCH_TYPE -> shadow as XListView
            else -> list as XListView
        }
    }

    private fun bindSearchViews(parent: ViewGroup,
                                scale: Float,
                                largeProgress: Boolean){
        for (i in parent.childCount - 1 downTo 0) {
            parent.getChildAt(i).apply {
                when (id) {
                    ResourceIds.Progress -> {
                        // Inside apply, this is the child view, and bare field names resolve to
                        // the holder unless View has a member with the same name.
                        content = this
                    }

                    ResourceIds.SearchPane -> {
                        list = this
                        bindSearchViews(this as ViewGroup, scale, largeProgress)
                    }

                    ResourceIds.Back -> {
                        scroll = this as ViewGroup
                        // The back view must be a ViewGroup whose first child is an ImageView.
                        loading = (this as ViewGroup).getChildAt(0) as ImageView
                    }

                    ResourceIds.Search -> {
                        TypefaceHelper.scaleRegular(scale, this as EditText)
                        description = this
                    }

                    ResourceIds.Clear -> {
                        sendButton = this
                    }

                    ResourceIds.Mic -> {
                        closeButton = this
                    }

                    ResourceIds.List -> {
                        when (type) {
                            SEARCH_TYPE -> shadow = this as XListView
                            else -> list = this as XListView
                        }
                    }

                    // The label is needed here because a bare parent would name the child view's
                    // own parent.
                    ResourceIds.ShadowBottom -> this@ViewHolder2.parent = this

                    else -> {
                        if (this is ViewGroup) {
                            bindSearchViews(this, scale, largeProgress)
                        }
                    }
                }
            }
        }

    }

    /**
     * Car rows map brand and model to description and sendButton, color and year to closeButton
     * and shadow, and the number to loading. Their containers go to content, list, parent and
     * scroll and are searched further, and every text is scaled at 1.0f.
     */
    private fun bindCarViews(group: ViewGroup) {
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i)
            when (child.id) {

                ResourceIds.LandscapeBrandModel -> {
                    content = child as ViewGroup
                    bindCarViews(content as ViewGroup)
                }

                ResourceIds.CarBrand -> {
                    description = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, description as TextView)
                }

                ResourceIds.CarModel -> {
                    sendButton = child as TextView

                    TypefaceHelper.scaleRegular(1.0f, sendButton as TextView)
                }

                ResourceIds.LandscapeColorYear -> {
                    list = child as ViewGroup
                    bindCarViews(list as ViewGroup)
                }

                ResourceIds.CarColor -> {
                    closeButton = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, closeButton as TextView)
                }

                ResourceIds.CarYear -> {
                    shadow = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, shadow as TextView)
                }

                ResourceIds.LandscapeNumber -> {
                    parent = child as LinearLayout
                    bindCarViews(parent as ViewGroup)
                }

                ResourceIds.NumberContainer -> {
                    scroll = child as ViewGroup
                    bindCarViews(scroll as ViewGroup)
                }

                ResourceIds.CarNumber -> {
                    loading = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, loading as TextView)
                }

                else -> {
                    if (child is ViewGroup) {
                        bindCarViews(child)
                    }
                }
            }
        }
    }

    private fun bindListViews(parent: ViewGroup) {
        for (i in parent.childCount - 1 downTo 0) {
            val child = parent.getChildAt(i)
            when (child.id) {

                ResourceIds.List -> {
                    when (type) {
                        SEARCH_TYPE -> shadow = child as XListView
                        else -> list = child as XListView
                    }
                }

                // A matched action bar is neither stored nor searched, so views inside it are
                // never bound.
                ResourceIds.actionbar -> {
                }

                ResourceIds.Scroll -> {
                    scroll = child as XScrollView
                    bindListViews(scroll as ViewGroup)
                }

                ResourceIds.Content -> {
                    content = child as ViewGroup
                    bindListViews(content as ViewGroup)
                }

                ResourceIds.Description -> {
                    description = child as TextView
                    TypefaceHelper.resetRegular(description as TextView)
                }

                ResourceIds.Send -> {
                    sendButton = child as Button
                    TypefaceHelper.resetTitleDefault(sendButton as TextView)
                }

                ResourceIds.Close -> {
                    closeButton = child as Button
                    TypefaceHelper.resetTitleDefault(closeButton as TextView)
                }

                ResourceIds.BottomShadow -> {
                    shadow = child
                }

                ResourceIds.Loading -> {
                    loading = child
                }

                else -> {
                    if (child is ViewGroup) {
                        bindListViews(child)
                    }
                }
            }
        }
    }
}
