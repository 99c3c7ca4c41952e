/*
 * Binds the views of a rating screen into lateinit fields by walking the hierarchy from last child
 * to first. It matches ids, scales text by f, and recurses into the scroll view, the content
 * layouts, both rating rows and the restore block. Any unmatched ViewGroup is searched as well, so
 * the listed views may be nested at any depth.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.ResourceIds
import app.ui4.TypefaceHelper
import util.MaxWidthLinearLayout
import util.RatingView
import util.XScrollView

class RatingViewHolder {
	lateinit var scrollView:XScrollView
	lateinit var contentLayout:MaxWidthLinearLayout
	lateinit var content2:ViewGroup
	lateinit var ratingTitle:TextView
	lateinit var rating1:View
	lateinit var rating2:View
	lateinit var ratingValue:TextView
	lateinit var ratingMax:TextView
	lateinit var ratingBar:RatingView
	lateinit var progress:View
	lateinit var progressText:TextView
	lateinit var restoreRating:View
	lateinit var restoreTitle:TextView
	lateinit var restoreComment:TextView
	lateinit var restoreIcon:View
	lateinit var bottomShadow:View
	
	fun bindViews(f:Float, group:ViewGroup) {
		for(childIdx in group.childCount - 1 downTo 0) {
			val child = group.getChildAt(childIdx)
			val id = child.id
			if(id == ResourceIds.Scroll) {
				this.scrollView = child as XScrollView
				// The scroll view itself is walked, so its child with the Content id is matched on
				// the next level down.
				bindViews(f, this.scrollView)
			} else if(id == ResourceIds.Content) {
				// The cast requires the Content view to be a MaxWidthLinearLayout; a view of
				// another type throws here.
				this.contentLayout = child as MaxWidthLinearLayout
				bindViews(f, this.contentLayout)
			} else if(id == ResourceIds.Content2) {
				this.content2 = child as ViewGroup
				bindViews(f, this.content2)
			} else if(id == ResourceIds.RatingTitle) {
				this.ratingTitle = child as TextView
				TypefaceHelper.scaleRegular(f, this.ratingTitle)
			} else if(id == ResourceIds.Rating1) {
				this.rating1 = child
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.Rating2) {
				this.rating2 = child
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.Rating) {
				this.ratingValue = child as TextView
				TypefaceHelper.scaleRegular(f, this.ratingValue)
			} else if(id == ResourceIds.RatingMax) {
				this.ratingMax = child as TextView
				TypefaceHelper.scaleRegular(f, this.ratingMax)
				this.ratingMax.alpha = 0.5f
			} else if(id == ResourceIds.RatingView) {
				this.ratingBar = child as RatingView
			} else if(id == ResourceIds.Progress) {
				this.progress = child
				// The progress text is taken as the first child of the progress group instead of
				// by id, so the layout must keep it in that place.
				this.progressText = (child as ViewGroup).getChildAt(0) as TextView
				TypefaceHelper.scaleRegular(f, this.progressText)
			} else if(id == ResourceIds.BottomShadow) {
				this.bottomShadow = child
			} else if(id == ResourceIds.RestoreRating) {
				restoreRating = child
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.RestoreTitle) {
				restoreTitle = child as TextView
				// Both restore texts use the title typeface, while the rating texts use the
				// regular one.
				TypefaceHelper.scaleTitle(f, restoreTitle)
			} else if(id == ResourceIds.RestoreComment) {
				restoreComment = child as TextView
				TypefaceHelper.scaleTitle(f, restoreComment)
			} else if(id == ResourceIds.RestoreIcon) {
				restoreIcon = child
			} else if(child is ViewGroup) {
				bindViews(f, child)
			}
		}
	}
}
