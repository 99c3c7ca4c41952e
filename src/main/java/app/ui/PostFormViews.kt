/*
 * Holds the views of a post-editing form, filled in by one recursive walk over an inflated
 * hierarchy. bindViews visits each group's children from last to first and matches each child's id
 * against the form's resource ids. It stores a match in its lateinit field, scales text views by
 * the factor f with a regular or title typeface, and descends into containers. The time group is
 * handed to bindTimeViews, which only looks for the two time labels. A field whose id is absent
 * stays uninitialised and throws when read.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.resources.ResourceIds
import app.ui4.TypefaceHelper
import util.XScrollView
import util.XSpinner

class PostFormViews {
	lateinit var scrollView:XScrollView
	lateinit var progressView:View
	lateinit var progressText:TextView
	lateinit var cancelButton:Button
	lateinit var contentView:View
	lateinit var imagesView:View
	lateinit var container1:View
	/**
	 * Image slots 1 to 3 each have a container, an image and a button; bindViews reaches the image
	 * and button by descending into the container.
	 */
	lateinit var image1:ImageView
	lateinit var button1:View
	lateinit var container2:View
	lateinit var image2:ImageView
	lateinit var button2:View
	lateinit var container3:View
	lateinit var image3:ImageView
	lateinit var button3:View
	lateinit var addButton:Button
	lateinit var categorySpinner:XSpinner
	lateinit var whatLabel:TextView
	lateinit var whatCounter:TextView
	lateinit var whatCounterLabel:TextView
	lateinit var whatInput:EditText
	lateinit var timeGroup:ViewGroup
	lateinit var timeText:TextView
	lateinit var timeLocal:TextView
	lateinit var priceLabel:TextView
	lateinit var priceInput:EditText
	lateinit var commentLabel:TextView
	lateinit var commentInput:EditText
	lateinit var saveButton:Button
	lateinit var publishButton:Button
	lateinit var bottomShadow:View
	
	/**
	 * f is the text scale factor handed to TypefaceHelper for every text view found.
	 */
	fun bindViews(f:Float, group:ViewGroup) {
		for(childIdx in group.childCount - 1 downTo 0) {
			val child = group.getChildAt(childIdx)
			val id = child.id
			if(id == ResourceIds.Scroll) {
				this.scrollView = child as XScrollView
				// The scroll view's content is its first child, so binding continues from that
				// child rather than from the scroll view itself.
				bindViews(f, this.scrollView.getChildAt(0) as ViewGroup)
			} else if(id == ResourceIds.Progress) {
				this.progressView = child
				// The progress view is cast to a ViewGroup so its text and cancel button can be
				// found inside; a view of another type throws ClassCastException here.
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.ProgressText) {
				this.progressText = child as TextView
				TypefaceHelper.scaleRegular(f, this.progressText)
			} else if(id == ResourceIds.Cancel) {
				this.cancelButton = child as Button
				TypefaceHelper.scaleTitle(f, this.cancelButton)
			} else if(id == ResourceIds.Content) {
				this.contentView = child
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.Images) {
				this.imagesView = child
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.Container1) {
				this.container1 = child
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.Image1) {
				this.image1 = child as ImageView
			} else if(id == ResourceIds.Button1) {
				this.button1 = child
			} else if(id == ResourceIds.Container2) {
				this.container2 = child
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.Image2) {
				this.image2 = child as ImageView
			} else if(id == ResourceIds.Button2) {
				this.button2 = child
			} else if(id == ResourceIds.Container3) {
				this.container3 = child
				bindViews(f, child as ViewGroup)
			} else if(id == ResourceIds.Image3) {
				this.image3 = child as ImageView
			} else if(id == ResourceIds.Button3) {
				this.button3 = child
			} else if(id == ResourceIds.Add) {
				this.addButton = child as Button
				TypefaceHelper.scaleTitle(f, this.addButton)
			} else if(id == ResourceIds.Categories) {
				this.categorySpinner = child as XSpinner
			} else if(id == ResourceIds.WhatLabel) {
				this.whatLabel = child as TextView
				TypefaceHelper.scaleRegular(f, this.whatLabel)
			} else if(id == ResourceIds.WhatCounter) {
				this.whatCounter = child as TextView
				TypefaceHelper.scaleRegular(f, this.whatCounter)
			} else if(id == ResourceIds.WhatCounterLabel) {
				this.whatCounterLabel = child as TextView
				TypefaceHelper.scaleRegular(f, this.whatCounterLabel)
			} else if(id == ResourceIds.What) {
				this.whatInput = child as EditText
				TypefaceHelper.scaleRegular(f, this.whatInput)
			} else if(id == ResourceIds.Time) {
				this.timeGroup = child as ViewGroup
				// The time group uses its own walk, so no ids inside it other than the two time
				// labels are bound.
				bindTimeViews(f, this.timeGroup)
			} else if(id == ResourceIds.PriceLabel) {
				this.priceLabel = child as TextView
				TypefaceHelper.scaleRegular(f, this.priceLabel)
			} else if(id == ResourceIds.Price) {
				this.priceInput = child as EditText
				TypefaceHelper.scaleRegular(f, this.priceInput)
			} else if(id == ResourceIds.CommentLabel) {
				this.commentLabel = child as TextView
				TypefaceHelper.scaleRegular(f, this.commentLabel)
			} else if(id == ResourceIds.Comment) {
				this.commentInput = child as EditText
				TypefaceHelper.scaleRegular(f, this.commentInput)
			} else if(id == ResourceIds.Save) {
				this.saveButton = child as Button
				TypefaceHelper.scaleTitle(f, this.saveButton)
			} else if(id == ResourceIds.Publish) {
				this.publishButton = child as Button
				TypefaceHelper.scaleTitle(f, this.publishButton)
			} else if(id == ResourceIds.BottomShadow) {
				this.bottomShadow = child
			} else if(id == ResourceIds.actionbar) {
				// The action bar subtree is skipped entirely, so matching ids inside it are never
				// bound.
				continue
			} else if(child is ViewGroup) {
				bindViews(f, child)
			}
		}
	}
	
	/**
	 * Walks a subtree only for the time labels, recursing into nested groups; called on its own,
	 * it binds nothing else.
	 */
	fun bindTimeViews(f:Float, group:ViewGroup) {
		for(childIdx in group.childCount - 1 downTo 0) {
			val child = group.getChildAt(childIdx)
			val id = child.id
			if(id == ResourceIds.TimeText) {
				this.timeText = child as TextView
				TypefaceHelper.scaleTitle(f, this.timeText)
			} else if(id == ResourceIds.TimeLocal) {
				this.timeLocal = child as TextView
				TypefaceHelper.scaleRegular(f, this.timeLocal)
			} else if(child is ViewGroup) {
				bindTimeViews(f, child)
			}
		}
	}
}
