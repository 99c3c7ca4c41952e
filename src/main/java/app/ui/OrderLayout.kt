/*
 * Binds the order screen's views on top of PricePaneHolder: bindChild handles four top-level ids
 * and hands each container to one of the scale* walkers, which keep references in the nullable
 * fields and apply text scaling. Each walker visits children from last to first and recurses into
 * any unmatched ViewGroup, so a field stays null when its id is absent, and with repeated ids the
 * earliest child in layout order is stored. Several fields, such as externalNavigator, hastenView,
 * messageView, unreadView, scrollView, percentView and bottomShadow, can be set by more than one
 * walker, and the one that runs last keeps its value. Views directly inside an Order container are
 * passed to PricePaneHolder's own bindChild.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.App
import app.resources.ResourceIds
import app.ui2.PricePaneHolder
import app.ui4.TypefaceHelper.scaleMain
import app.ui4.TypefaceHelper.scaleRegular
import app.ui4.TypefaceHelper.scaleTitle
import kotlin.math.min
import util.MaxHeightFrameLayout
import util.MinHeightDrawFrameLayout
import util.XScrollView

class OrderLayout(holder: ViewGroup, textScale: Float, centerItems: Boolean, roundAvatar: Boolean) :
    PricePaneHolder(holder, textScale, centerItems, roundAvatar) {
    var preparingText: TextView? = null
    var percentView: View? = null
    var percentText: TextView? = null
    var rightContainer: ViewGroup? = null
    /**
     * Found by scaleMap with a lookup inside the OrderRight group, which itself is kept in
     * orderRightContainer.
     */
    var orderContainerRight: ViewGroup? = null
    var orderTopContainer: ViewGroup? = null
    var bottomShadow: View? = null
    var mapActionsView: View? = null
    var dividerView: View? = null
    var actionsLayout: LinearLayout? = null
    var orderShadow: View? = null
    var orderContainerTop: ViewGroup? = null
    var scrollContainer: ViewGroup? = null
    var unreadCount: TextView? = null
    var unreadView: View? = null
    var callMeView: View? = null
    var nextOrderText: TextView? = null
    var nextOrderTime: TextView? = null
    var nextOrderLabel: TextView? = null
    var nextOrderView: View? = null
    var nextOrderDeclineView: View? = null
    var nextOrderButtonView: View? = null
    var nextOrderDeclineIcon: View? = null
    var nextOrderProgress: View? = null
    var nextStatusButton: Button? = null
    var cancelButton: Button? = null
    var receiptButton: Button? = null

    var editButton: Button? = null
    var confirmButton: Button? = null
    var declineButton: Button? = null
    var messageView: View? = null
    var scrollView: XScrollView? = null
    var externalNavigator: View? = null
    var horizontalContainer: ViewGroup? = null
    var hastenView: View? = null
    var orderActionsContainer: ViewGroup? = null
    var hastenButton: TextView? = null
    var navigatorIcon: ImageView? = null
    var navigateView: View? = null

    /**
     * Returns true when the id is handled here and defers everything else to PricePaneHolder.
     * OrderTop and OrderSimple both fill orderTopContainer, and OrderTop must be a
     * MaxHeightFrameLayout.
     */
    override fun bindChild(childView: View, scale: Float): Boolean {
        val id = childView.id

        when(id) {
            // Whichever of OrderTop and OrderSimple is bound last keeps orderTopContainer; they
            // are walked by different methods, and scaleOrderTop matches fewer ids than
            // scaleOrder.
            ResourceIds.OrderTop -> {
                orderTopContainer = (childView as MaxHeightFrameLayout).also {
                    scaleOrderTop(scale, it)
                }
            }
            ResourceIds.OrderSimple -> {
                orderTopContainer = (childView as ViewGroup).also {
                    scaleOrder(scale, it)
                }
            }
            // The Horizontal container is walked by scaleMap, which sets the navigation, hasten,
            // message, unread, call-me and map fields.
            ResourceIds.Horizontal -> {
                horizontalContainer = (childView as ViewGroup).also {
                    scaleMap(scale, it)
                }
            }
            ResourceIds.NextOrder -> {
                nextOrderView = childView.also { scaleNextOrder(scale, it as ViewGroup) }
            }
            else -> {
                // Ids not handled here return PricePaneHolder's answer, so the caller still learns
                // whether some binder took the child.
                return super.bindChild(childView, scale)
            }
        }
        return true
    }

    fun scaleActions(selectedTextScale: Float, container: LinearLayout) {
        // Only direct children of the Actions layout are checked, with no recursion; each matched
        // button gets title scaling.
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.ActionNextStatus) {
                nextStatusButton =
                    (child as Button).also { scaleTitle(selectedTextScale, it) }
            } else if (id == ResourceIds.ActionCancel) {
                cancelButton =
                    (child as Button).also { scaleTitle(selectedTextScale, it) }
            } else if (id == ResourceIds.ActionReceipt) {
                receiptButton = (child as Button).also {
                    scaleTitle(selectedTextScale, it)
                    // A non-null App.defaultReceipt replaces the receipt button's layout text;
                    // when it is null, the layout text stays.
                    val text: CharSequence? = App.defaultReceipt
                    if (text != null) it.text = text
                }
            } else if (id == ResourceIds.ActionEdit) {
                editButton = (child as Button).also { scaleTitle(selectedTextScale, it) }
            } else if (id == ResourceIds.ActionConfirm) {
                confirmButton = (child as Button).also { scaleTitle(selectedTextScale, it) }
            } else if (id == ResourceIds.ActionDecline) {
                declineButton = (child as Button).also { scaleTitle(selectedTextScale, it) }
            }
        }
    }

    /**
     * Unlike scaleOrder, this walker expects Hasten and Message to be groups whose first child is
     * the text, and finds the unread count by the id Count rather than by position.
     */
    fun scaleMap(selectedTextScale: Float, container: ViewGroup) {
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.PreparingMap) {
                preparingText = (child as TextView).also {
                    scaleRegular(selectedTextScale, it)
                }
            } else if (id == ResourceIds.Navigate) {
                navigateView = child
            } else if (id == ResourceIds.ExternalNavigator) {
                externalNavigator = child
                // The icon is looked up inside the navigator view because matched children are not
                // walked further.
                navigatorIcon = child.findViewById(ResourceIds.IconNavigator)
            } else if (id == ResourceIds.MapActionsContainer) {
                // MapActionsContainer is only searched, while MapActions is stored and then
                // searched.
                scaleMap(selectedTextScale, child as ViewGroup)
            } else if (id == ResourceIds.MapActions) {
                mapActionsView = child
                scaleMap(selectedTextScale, child as ViewGroup)
            } else if (id == ResourceIds.Hasten) {
                val text = (child as ViewGroup).getChildAt(0) as TextView
                scaleTitle(selectedTextScale, text)
                hastenView = child
                hastenButton = text
            } else if (id == ResourceIds.Message) {
                messageView = child
                scaleTitle(
                    selectedTextScale, (child as ViewGroup)
                        .getChildAt(0) as TextView
                )
            } else if (id == ResourceIds.Unread) {
                val text = child.findViewById<TextView>(ResourceIds.Count)
                scaleMain(selectedTextScale, text)
                unreadView = child
                unreadCount = text
            } else if (id == ResourceIds.CallMe) {
                callMeView = child
            } else if (id == ResourceIds.MapShadow) {
                mapShadow = child
            } else if (id == ResourceIds.OrderRight) {
                // OrderRight is stored but not walked. Only OrderContainerRight and BottomShadow
                // are looked up inside it, and that lookup can overwrite a bottomShadow set by
                // scaleOrder.
                val group = child as ViewGroup
                orderRightContainer = group
                orderContainerRight = group.findViewById(ResourceIds.OrderContainerRight)
                bottomShadow = group.findViewById(ResourceIds.BottomShadow)
            } else if (id == ResourceIds.MapContainer) {
                // MapContainer must be a MinHeightDrawFrameLayout; it is stored and then walked by
                // this same method.
                mapContainer = (child as MinHeightDrawFrameLayout).also {
                    scaleMap(selectedTextScale, it)
                }
            } else if (child is ViewGroup) {
                scaleMap(selectedTextScale, child)
            }
        }
    }

    /**
     * mapContainer, mapShadow and orderRightContainer are set only by scaleMap; orderContainer is
     * set by scaleOrder and scaleOrderTop.
     */
    var mapContainer: MinHeightDrawFrameLayout? = null
    var mapShadow: View? = null
    var orderRightContainer: ViewGroup? = null
    var orderContainer: ViewGroup? = null

    fun scaleNextOrder(selectedTextScale: Float, container: ViewGroup) {
        // NextOrderButton and NextOrderDecline are stored and then searched, so the label, time,
        // text, icon and progress views nested in them are also found.
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.NextOrderButton) {
                nextOrderButtonView = child
                scaleNextOrder(selectedTextScale, child as ViewGroup)
            } else if (id == ResourceIds.NextOrderLabel) {
                nextOrderLabel = (child as TextView).also {
                    // The label's scale is capped at 1: a selected scale of 1.3 gives 1.0, while
                    // 0.8 stays 0.8.
                    scaleTitle(min(1.0f, selectedTextScale), it)
                }
            } else if (id == ResourceIds.NextOrderTime) {
                nextOrderTime = (child as TextView).also {
                    scaleTitle(selectedTextScale, it)
                }
            } else if (id == ResourceIds.NextOrderText) {
                nextOrderText = (child as TextView).also {
                    scaleRegular(selectedTextScale, it)
                }
            } else if (id == ResourceIds.NextOrderDecline) {
                nextOrderDeclineView = child

                scaleNextOrder(selectedTextScale, child as ViewGroup)
            } else if (id == ResourceIds.NextOrderDeclineIcon) {
                nextOrderDeclineIcon = child
            } else if (id == ResourceIds.NextOrderProgress) {
                nextOrderProgress = child
            } else if (child is ViewGroup) {
                scaleNextOrder(selectedTextScale, child)
            }
        }
    }

    fun scaleOrder(selectedTextScale: Float, container: ViewGroup) {
        // Walker for the OrderSimple container. The scroll container, the scroll view and
        // OrderActions2 are stored and then searched; Right, Divider and BottomShadow are stored
        // without a search.
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.OrderScrollContainer) {
                scrollContainer = (child as ViewGroup).also {
                    scaleOrder(selectedTextScale, it)
                }
            } else if (id == ResourceIds.OrderScroll) {
                scrollView = ((child as XScrollView).also {
                    scaleOrder(selectedTextScale, it)
                })
            } else if (id == ResourceIds.Percent) {
                percentView = child
                val text = (child as ViewGroup).getChildAt(0) as TextView
                percentText = text
                // The percent text always uses scale 1, whatever scale was selected.
                scaleRegular(1f, text)
            } else if (id == ResourceIds.OrderShadow) {
                orderShadow = child
            } else if (id == ResourceIds.Order) {
                val group = child as ViewGroup
                orderContainer = group
                for (j in group.childCount - 1 downTo 0) {
                    // Order's direct children go to PricePaneHolder.bindChild, bypassing this
                    // class's override, and the return value is ignored; this method does not walk
                    // them further.
                    super.bindChild(group.getChildAt(j), selectedTextScale)
                }
            } else if (id == ResourceIds.OrderActions2) {
                orderActionsContainer = (child as ViewGroup).also {
                    scaleOrder(selectedTextScale, it)
                }
            } else if (id == ResourceIds.Actions) {
                actionsLayout = (child as LinearLayout).also {
                    scaleActions(selectedTextScale, it)
                }
            } else if (id == ResourceIds.ExternalNavigator) {
                val text = child.findViewById<TextView>(ResourceIds.TextNavigator)
                scaleTitle(selectedTextScale, text)
                externalNavigator = child
                navigatorIcon = child.findViewById(ResourceIds.IconNavigator)
            } else if (id == ResourceIds.Hasten) {
                hastenView = child
                // Here Hasten must itself be a Button, not the group that scaleMap expects; the
                // same holds for Message and CallMe below.
                hastenButton = (child as Button).also {
                    scaleTitle(selectedTextScale, it)
                }
            } else if (id == ResourceIds.Message) {
                messageView = (child as Button).also { scaleTitle(selectedTextScale, it) }
            } else if (id == ResourceIds.Unread) {
                val group = child as ViewGroup
                // Unread is read by position: child 0 gets title scaling, and child 1 is the count
                // with main scaling.
                val text = group.getChildAt(1) as TextView
                scaleTitle(
                    selectedTextScale,
                    group.getChildAt(0) as TextView
                )
                scaleMain(selectedTextScale, text)
                unreadView = group
                unreadCount = text
            } else if (id == ResourceIds.CallMe) {
                callMeView = (child as Button).also { scaleTitle(selectedTextScale, it) }
            } else if (id == ResourceIds.Divider) {
                dividerView = child
            } else if (id == ResourceIds.Right) {
                rightContainer = child as ViewGroup
            } else if (id == ResourceIds.BottomShadow) {
                bottomShadow = child
            } else if (child is ViewGroup) {
                scaleOrder(selectedTextScale, child)
            }
        }
    }

    fun scaleOrderTop(selectedTextScale: Float, container: ViewGroup) {
        // Walker for the OrderTop container. It matches a subset of scaleOrder's ids, so hasten,
        // message, unread, navigator or divider views inside OrderTop are not bound by it.
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.OrderContainerTop) {
                orderContainerTop = (child as ViewGroup).also {
                    scaleOrderTop(selectedTextScale, it)
                }
            } else if (id == ResourceIds.OrderScroll) {
                scrollView = (child as XScrollView).also {
                    scaleOrderTop(selectedTextScale, it)
                }
            } else if (id == ResourceIds.Percent) {
                percentView = child
                val text = (child as ViewGroup).getChildAt(0) as TextView
                percentText = text
                // As in scaleOrder, the percent text is fixed at scale 1.
                scaleRegular(1f, text)
            } else if (id == ResourceIds.OrderShadow) {
                orderShadow = child
            } else if (id == ResourceIds.Order) {
                val group = child as ViewGroup
                orderContainer = group
                for (j in group.childCount - 1 downTo 0) {
                    // As in scaleOrder, Order's children bypass this class's bindChild and go
                    // straight to PricePaneHolder.
                    super.bindChild(group.getChildAt(j), selectedTextScale)
                }
            } else if (id == ResourceIds.Actions) {
                actionsLayout = (child as LinearLayout).also {
                    scaleActions(selectedTextScale, it)
                }
            } else if (child is ViewGroup) {
                scaleOrderTop(selectedTextScale, child)
            }
        }
    }
}
