/*
 * Walks an inflated sheet layout and stores each recognised child view in a lateinit field,
 * matching children by id against ResourceIds. bindViews recurses through the tree and scales
 * fonts on text views and buttons as it stores them. The drag item subtree goes to
 * bindDragItemViews and the Order group to a new OrderListController. Fields must not be read
 * before bindViews has run on the sheet root, and any id absent from the layout leaves its field
 * uninitialized, so reading it throws UninitializedPropertyAccessException.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui4.TypefaceHelper
import app.resources.ResourceIds
import util.InterceptFrameLayout
import util.XListView
import util.XScrollView

internal class SheetViewBinder {
    lateinit var scrollView: XScrollView

    lateinit var contentFrame: InterceptFrameLayout

    lateinit var addButton: Button

    lateinit var doneButton: Button

    lateinit var resetButton: Button

    lateinit var saveButton: Button

    lateinit var searchPane: View

    lateinit var listView: XListView

    lateinit var searchEdit: EditText

    lateinit var dragItemContainer: ViewGroup

    lateinit var numberText: TextView

    lateinit var actionBarShadow: View

    lateinit var addressText: TextView

    lateinit var commentText: TextView

    lateinit var notepadText: TextView

    internal lateinit var orderPanel: OrderListController

    lateinit var backIcon: ImageView

    lateinit var tariffNotepadText: TextView

    lateinit var tariffText: TextView

    lateinit var searchContainer: View

    lateinit var backContainer: ViewGroup

    lateinit var bottomShadow: View

    lateinit var micView: View

    lateinit var progressView: View

    lateinit var clearView: View

    lateinit var tariffLoadingText: TextView

    lateinit var tariffLoadingProgress: View

    /**
     * Children are visited from last to first, and the when takes the first branch whose id
     * matches, so a matched view is walked further only if its own branch recurses; an unknown
     * ViewGroup is searched and an unknown leaf is skipped. If an id occurs twice, the view
     * reached later overwrites the field: sibling Search views at indexes 2 and 0 leave searchEdit
     * holding index 0.
     */
    fun bindViews(font: Float, view: ViewGroup, theme: Boolean) {
        var index = view.childCount - 1
        while (index >= 0) {
            val child = view.getChildAt(index)
            val id = child.id

            when {
                id == ResourceIds.ActionBarShadow -> actionBarShadow = child
                // Only the scroll view's first child is walked, and it must be an
                // InterceptFrameLayout or the cast throws ClassCastException; any other children
                // of the scroll view are never bound.
                id == ResourceIds.Scroll -> {
                    scrollView = child as XScrollView

                    val frame = scrollView!!.getChildAt(0)
                    contentFrame = frame as InterceptFrameLayout
                    bindViews(font, contentFrame!!, theme)
                }
                // The drag item subtree is searched only for the number, address and comment ids,
                // so other ids placed inside it are not bound by bindViews.
                id == ResourceIds.DragItem -> {
                    dragItemContainer = child as ViewGroup
                    bindDragItemViews(font, dragItemContainer)
                }
                // The whole Order group goes to OrderListController, and its children are not walked here.
                id == ResourceIds.Order -> orderPanel = OrderListController(font, child as ViewGroup, theme)
                id == ResourceIds.TariffNotepad -> {
                    tariffNotepadText = child as TextView
                    TypefaceHelper.scaleRegular(font, tariffNotepadText)
                }
                id == ResourceIds.Tariff -> {
                    tariffText = child as TextView
                    TypefaceHelper.scaleRegular(font, tariffText)
                }
                id == ResourceIds.TariffLoading -> {
                    tariffLoadingText = child as TextView
                    TypefaceHelper.scaleRegular(font, tariffLoadingText)
                }
                id == ResourceIds.TariffLoadingProgress -> tariffLoadingProgress = child
                // Buttons get the title font scale, while the tariff, notepad and search texts get
                // the regular scale.
                id == ResourceIds.Add -> {
                    addButton = child as Button
                    TypefaceHelper.scaleTitle(font, addButton)
                }
                id == ResourceIds.Done -> {
                    doneButton = child as Button
                    TypefaceHelper.scaleTitle(font, doneButton)
                }
                id == ResourceIds.Reset -> {
                    resetButton = child as Button
                    TypefaceHelper.scaleTitle(font, resetButton)
                }
                id == ResourceIds.Save -> {
                    saveButton = child as Button
                    TypefaceHelper.scaleTitle(font, saveButton)
                }
                // Both search groups are stored and also walked, so views with the ids handled
                // below can still be found inside them.
                id == ResourceIds.SearchContainer -> {
                    searchContainer = child
                    bindViews(font, child as ViewGroup, theme)
                }
                id == ResourceIds.SearchPane -> {
                    searchPane = child
                    bindViews(font, child as ViewGroup, theme)
                }
                // Only the first child of the back container is bound, as the back icon; it must
                // be an ImageView, and nothing else inside the container is searched.
                id == ResourceIds.Back -> {
                    backContainer = child as ViewGroup

                    val icon = backContainer!!.getChildAt(0) as ImageView
                    backIcon = icon
                }
                id == ResourceIds.Notepad -> {
                    notepadText = child as TextView
                    TypefaceHelper.scaleRegular(font, notepadText)
                }
                id == ResourceIds.Search -> {
                    searchEdit = child as EditText
                    TypefaceHelper.scaleRegular(font, searchEdit)
                }
                id == ResourceIds.Mic -> micView = child
                id == ResourceIds.Clear -> clearView = child
                id == ResourceIds.Progress -> progressView = child
                id == ResourceIds.List -> listView = child as XListView
                id == ResourceIds.BottomShadow -> bottomShadow = child
                // Any other ViewGroup is searched with the same font and theme; the theme flag
                // itself is used only when an Order group is reached.
                child is ViewGroup -> bindViews(font, child, theme)
            }

            index--
        }
    }

    /**
     * Same reverse walk as bindViews but limited to the number, address and comment ids; the
     * number text gets the main font scale and the other two the regular scale, and unmatched
     * groups are searched recursively.
     */
    fun bindDragItemViews(font: Float, container: ViewGroup) {
        var index = container.childCount - 1
        while (index >= 0) {
            val child = container.getChildAt(index)
            val id = child.id

            when {
                id == ResourceIds.Number -> {
                    numberText = child as TextView
                    TypefaceHelper.scaleMain(font, numberText)
                }
                id == ResourceIds.Address -> {
                    addressText = child as TextView
                    TypefaceHelper.scaleRegular(font, addressText)
                }
                id == ResourceIds.Comment -> {
                    commentText = child as TextView
                    TypefaceHelper.scaleRegular(font, commentText)
                }
                child is ViewGroup -> bindDragItemViews(font, child)
            }

            index--
        }
    }
}
