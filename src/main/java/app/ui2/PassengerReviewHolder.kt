/*
 * Binds the views of a passenger review screen once, at construction: the init block keeps the
 * activity as the context and walks the tree from root. bindViews visits children from last to
 * first and recurses only into the listed container ids: the three generic containers, the scroll
 * view, the button row and the content group. Any other unmatched group is not searched. Besides
 * storing views and scaling their text, two branches set text built from a label string chosen by
 * TextFormats.labelResId. The stars and the details row are picked by child position.
 */
package app.ui2

import activities.PassengerReviewActivity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.App
import app.maps.TextFormats
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui4.TypefaceHelper
import com.google.android.material.tabs.XTabLayout
import util.LargeFontCondensedButton
import util.MaxHeightFrameLayout
import util.ReviewStar
import util.TailEditText
import util.XEditText
import util.XScrollView

class PassengerReviewHolder(activity: PassengerReviewActivity, root: ViewGroup, fontScaleFactor: Float)
{
    val context: Context
    lateinit var scrollView: XScrollView
    lateinit var bottomShadow: FrameLayout
    lateinit var commentEdit: XEditText
    lateinit var buttonsContainer: LinearLayout
    lateinit var contentContainer: LinearLayout
    lateinit var priceSpace: MaxHeightFrameLayout
    lateinit var priceContainer: LinearLayout
    lateinit var priceTitle: TextView
    lateinit var priceEdit: TailEditText
    lateinit var reviewText: TextView
    lateinit var starsContainer: LinearLayout
    lateinit var stars: Array<ReviewStar>
    lateinit var negativeList: LinearLayout
    lateinit var backButton: LargeFontCondensedButton
    lateinit var closeButton: LargeFontCondensedButton
    lateinit var positiveDetails: FrameLayout
    lateinit var tabs: XTabLayout
    lateinit var detailsLayout: LinearLayout
    lateinit var detailsFirst: View
    lateinit var detailsThird: View

    init {
        // The context must be set before bindViews runs, because the price and review branches
        // call context.getString during the walk.
        context = activity
        bindViews(fontScaleFactor, root)
    }

    fun bindViews(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            // Each container id expects a specific layout class, and the cast throws
            // ClassCastException if the inflated view is of another type.
            if (id == ResourceIds.Container1) {
                bindViews(fontScaleFactor, child as FrameLayout)
            }
            else if (id == ResourceIds.Container2) {
                bindViews(fontScaleFactor, child as LinearLayout)
            }
            else if (id == ResourceIds.Container3) {
                bindViews(fontScaleFactor, child as RelativeLayout)
            }
            else if (id == ResourceIds.PassengerReviewScroll) {
                scrollView = child as XScrollView
                bindViews(fontScaleFactor, scrollView)
            }
            else if (id == ResourceIds.BottomShadow) {
                bottomShadow = child as FrameLayout
            }
            else if (id == ResourceIds.PassengerReviewComment) {
                val edit = child as XEditText
                TypefaceHelper.scaleRegular(fontScaleFactor, edit)
                commentEdit = edit
            }
            else if (id == ResourceIds.PassengerReviewButtons) {
                buttonsContainer = child as LinearLayout
                bindViews(fontScaleFactor, buttonsContainer)
            }
            else if (id == ResourceIds.PassengerReviewContent) {
                contentContainer = child as LinearLayout
                bindViews(fontScaleFactor, contentContainer)
            }
            else if (id == ResourceIds.PassengerReviewPriceSpace) {
                priceSpace = child as MaxHeightFrameLayout
            }
            else if (id == ResourceIds.PassengerReviewPriceContainer) {
                priceContainer = child as LinearLayout
                // Views here are picked by position: the title is child 0 and the price edit is
                // child 1 of the price container, and both get regular scaling together.
                priceTitle = priceContainer.getChildAt(0) as TextView
                // The inner getString resolves the label resource, and that text fills the
                // placeholder of the title's format string; the review text below is built the
                // same way.
                priceTitle.text = context.getString(
                    StringIds.DialogCloseOrderTitleQstFmt,
                    context.getString(TextFormats.labelResId(App.yLabel, 3, true)))
                priceEdit = priceContainer.getChildAt(1) as TailEditText
                TypefaceHelper.scaleRegular(fontScaleFactor, priceTitle, priceEdit)
            }
            else if (id == ResourceIds.PassengerReviewText) {
                reviewText = child as TextView
                reviewText.text = context.getString(
                    StringIds.PassengerReviewFmt,
                    context.getString(TextFormats.labelResId(App.yLabel, 3, true)))
                TypefaceHelper.scaleRegular(fontScaleFactor, reviewText)
            }
            else if (id == ResourceIds.PassengerReviewStars) {
                starsContainer = child as LinearLayout
                // The first five children become the stars, in layout order. With fewer than five
                // children, getChildAt returns null and the cast throws.
                stars = arrayOf(
                    starsContainer.getChildAt(0) as ReviewStar,
                    starsContainer.getChildAt(1) as ReviewStar,
                    starsContainer.getChildAt(2) as ReviewStar,
                    starsContainer.getChildAt(3) as ReviewStar,
                    starsContainer.getChildAt(4) as ReviewStar)
            }
            else if (id == ResourceIds.PassengerReviewNegativeList) {
                negativeList = child as LinearLayout
            }
            else if (id == ResourceIds.PassengerReviewButtonBack) {
                backButton = child as LargeFontCondensedButton
                TypefaceHelper.scaleTitle(fontScaleFactor, backButton)
            }
            else if (id == ResourceIds.PassengerReviewButtonClose) {
                closeButton = child as LargeFontCondensedButton
                TypefaceHelper.scaleTitle(fontScaleFactor, closeButton)
            }
            else if (id == ResourceIds.PassengerReviewPositiveDetails) {
                positiveDetails = child as FrameLayout
                // The tabs are child 0 of the details frame and the details row is child 1. Of
                // that row, only children 0 and 2 are kept.
                tabs = positiveDetails.getChildAt(0) as XTabLayout
                detailsLayout = positiveDetails.getChildAt(1) as LinearLayout
                detailsFirst = detailsLayout.getChildAt(0)
                detailsThird = detailsLayout.getChildAt(2)
            }
        }
    }
}
