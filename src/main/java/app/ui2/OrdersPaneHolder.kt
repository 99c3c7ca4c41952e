/*
 * Finds the views of an orders pane by walking a view tree, storing matches in lateinit fields and
 * scaling their text through TypefaceHelper. Each bind method visits a group's children from last
 * to first and checks each child's id against a fixed set. A matched child is kept; an unmatched
 * ViewGroup is searched recursively, so the walk never looks inside a matched view's subtree.
 * bindOrders hands the areas panel to bindAreas and the tabs to bindHeader, while bindUpdateBar is
 * called on its own. A field whose view is never found stays uninitialised and throws on its first
 * read.
 */
package app.ui2

import activities.OrdersListView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.resources.Dimens
import app.resources.ResourceIds
import app.ui4.TypefaceHelper
import com.google.android.material.tabs.XTabLayout
import kotlin.math.min
import util.RatingView
import util.XSetPaddingLinearLayout

class OrdersPaneHolder {
    lateinit var preordersShadow: View
    lateinit var pager: ViewPager
    lateinit var refresh: SwipeRefreshLayout
    lateinit var orders: OrdersListView
    lateinit var ordersShadow: View
    lateinit var highlightTop: TextView
    lateinit var highlightBottom: TextView
    lateinit var preorderContainer: View
    lateinit var preorder: XSetPaddingLinearLayout
    lateinit var preorderLabel: TextView
    lateinit var preorderDate: TextView
    lateinit var ratingView: RatingView
    lateinit var ordersPanel: ViewGroup
    lateinit var updateBar: ViewGroup
    lateinit var updateText: TextView
    lateinit var updateProgress: View
    lateinit var updateButton: Button
    lateinit var orderDivider: View
    lateinit var preorderDivider: View
    lateinit var headerText: TextView
    lateinit var headerDivider: View
    lateinit var countDivider: TextView
    lateinit var discardingOrder: ViewGroup
    lateinit var discardingText: TextView
    lateinit var areasPanel: View
    lateinit var orderAreasScroll: HorizontalScrollView
    lateinit var orderAreas: ViewGroup
    lateinit var areasShadowLeft: View
    lateinit var areasShadowRight: View
    lateinit var ordersGroup: ViewGroup
    lateinit var ordersContainer: ViewGroup
    lateinit var tabs: XTabLayout
    lateinit var newOrderHeader: View
    lateinit var newOrderButton: View
    lateinit var orderCount: TextView
    lateinit var tabOrders: ViewGroup
    lateinit var preorders: OrdersListView

    fun bindAreas(fontScaleFactor: Float, root: ViewGroup) {
        // Children are visited from last to first, so when siblings share an id, the field ends up
        // holding the one earliest in layout order.
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.OrderAreasScroll) {
                orderAreasScroll = child as HorizontalScrollView
                // The scroll view's content group is taken as its child 0, which is the single
                // child a HorizontalScrollView holds.
                orderAreas = orderAreasScroll.getChildAt(0) as ViewGroup
            }
            else if (id == ResourceIds.AreasShadowLeft) {
                areasShadowLeft = child
            }
            else if (id == ResourceIds.AreasShadowRight) {
                areasShadowRight = child
            }
            else {
                val vg = child as? ViewGroup
                if (vg != null) {
                    bindAreas(fontScaleFactor, vg)
                }
            }
        }
    }

    fun bindOrders(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id

            if (id == ResourceIds.OrdersContainer2) {
                ordersContainer = child as ViewGroup
                // The recursion must come first, because the two assignments below read preorder,
                // preorderContainer and highlightBottom. These fields are set only when their
                // views are met, so those views must lie inside this container or in a sibling
                // visited earlier. Otherwise the lateinit read throws.
                bindOrders(fontScaleFactor, ordersContainer)
                // Link the preorder panel to its container and the bottom highlight
                preorder.preorderContainer = preorderContainer
                preorder.highlightBottom = highlightBottom
            }
            else if (id == ResourceIds.DiscardingOrder) {
                discardingOrder = child as ViewGroup
                discardingText = discardingOrder.getChildAt(0) as TextView
                TypefaceHelper.scaleRegular(fontScaleFactor, discardingText)
            }
            else if (id == ResourceIds.AreasPanel) {
                areasPanel = child
                val vg = child as ViewGroup
                bindAreas(fontScaleFactor, vg)
            }
            else if (id == ResourceIds.Tabs) {
                tabs = child as XTabLayout
                // The scale passed to bindHeader is the smaller of fontScaleFactor and the pixel
                // value that getDimension returns. If that value were 1.2 and the factor 1.5, the
                // header would scale by 1.2, while a factor of 0.9 would pass through unchanged.
                bindHeader(
                    min(child.getResources().getDimension(Dimens.orders_tabs_max_text_size),
                        fontScaleFactor), tabs)
            }
            else if (id == ResourceIds.Pager) {
                pager = child as ViewPager
                // Only pages the ViewPager has already added as children are visited, so views in
                // pages it creates later are not bound here.
                bindOrders(fontScaleFactor, pager)
            }
            else if (id == ResourceIds.TabOrders) {
                this.tabOrders = child as ViewGroup
                bindOrders(fontScaleFactor, tabOrders)
            }
            else if (id == ResourceIds.Preorders) {
                preorders = child as OrdersListView
            }
            else if (id == ResourceIds.PreordersShadow) {
                preordersShadow = child
            }
            else if (id == ResourceIds.Refresh) {
                refresh = child as SwipeRefreshLayout
                // findViewById searches the whole refresh subtree, so the list may sit at any
                // depth below it, not only among direct children.
                orders = refresh.findViewById(ResourceIds.Orders)
            }
            else if (id == ResourceIds.OrdersShadow) {
                ordersShadow = child
            }
            else if (id == ResourceIds.HighlightTop) {
                highlightTop = child as TextView
                TypefaceHelper.scaleRegular(fontScaleFactor, highlightTop)
            }
            else if (id == ResourceIds.HighlightBottom) {
                highlightBottom = child as TextView
                TypefaceHelper.scaleRegular(fontScaleFactor, highlightBottom)
            }
            else if (id == ResourceIds.PreorderContainer) {
                preorderContainer = child as ViewGroup
                // The preorder panel is looked up anywhere under its container, and the label and
                // date anywhere under that panel; both texts get title scaling.
                preorder = preorderContainer.findViewById(ResourceIds.Preorder)
                preorderLabel = preorder.findViewById(ResourceIds.PreorderLabel)
                TypefaceHelper.scaleTitle(fontScaleFactor, preorderLabel)
                preorderDate = preorder.findViewById(ResourceIds.PreorderDate)
                TypefaceHelper.scaleTitle(fontScaleFactor, preorderDate)
            }
            else {
                // Any other group is searched by the same rules, so the ids above are found at any
                // depth unless they sit under a view that was already matched.
                val vg = child as? ViewGroup;
                if (vg != null) {
                    bindOrders(fontScaleFactor, vg)
                }
            }
        }
    }

    /**
     * Walks the tabs subtree using the capped scale from bindOrders. Text1 is kept as
     * newOrderHeader, while Text2 is only scaled and not kept. The views with ids Text1, Text2,
     * NewOrder and Count must all be TextViews, or the casts throw.
     */
    fun bindHeader(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.Text1) {
                newOrderHeader = child
                TypefaceHelper.scaleTitle(fontScaleFactor, child as TextView)
            }
            else if (id == ResourceIds.Text2) {
                TypefaceHelper.scaleTitle(fontScaleFactor, child as TextView)
            }
            else if (id == ResourceIds.NewOrder) {
                newOrderButton = child
                TypefaceHelper.scaleRegular(fontScaleFactor, newOrderButton as TextView)
            }
            else if (id == ResourceIds.Count) {
                orderCount = child as TextView
                TypefaceHelper.scaleMain(fontScaleFactor, orderCount)
            }
            else {
                val vg = child as? ViewGroup
                if (vg != null) {
                    bindHeader(fontScaleFactor, vg)
                }
            }
        }
    }

    /**
     * Unlike the other walks, this one recurses only into the UpdateBar group. The update text,
     * progress and button are therefore found only as direct children of root or of that bar, and
     * any other group is skipped.
     */
    fun bindUpdateBar(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.UpdateBar) {
                updateBar = child as ViewGroup
                bindUpdateBar(fontScaleFactor, updateBar)
            }
            else if (id == ResourceIds.UpdateText) {
                updateText = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, updateText)
            }
            else if (id == ResourceIds.UpdateProgress) {
                updateProgress = child
            }
            else if (id == ResourceIds.UpdateButton) {
                updateButton = child as Button
                TypefaceHelper.scaleTitle(fontScaleFactor, updateButton)
            }
        }
    }
}
