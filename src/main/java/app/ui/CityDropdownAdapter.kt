/*
 * Fills a city spinner whose rows hold RouteGeometry items behind a fixed hint at position 0.
 * createItemView builds either the dropdown row or the closed spinner's single TextView, reusing
 * convertView where its type fits. The dropdown row is a ViewGroup whose name and comment
 * TextViews are cached as a TextViewPair in its tag. Colours and the enabled flag follow darkMode.
 * If inflation fails, the error is recorded, the activity's progress is set to layoutRes and a
 * placeholder view is returned.
 */
package app.ui

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppUtils
import app.model.RouteGeometry
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui4.TypefaceHelper

/** Adapter that shows the city of residence choices, with a hint as the first item. */
class CityDropdownAdapter(activity:Activity,layoutRes:Int,items:Array<Any>,textSize:Float):
ThemedListAdapter(activity,layoutRes,items,textSize) {
	/** Renders either a dropdown row (name and comment) or the spinner view.
	 * The first item is the view hint and is disabled. */
	override fun createItemView(position: Int, convertView: View?, parent: ViewGroup, isDropDown: Boolean): View {
		if(isDropDown) {
			val itemView:ViewGroup
			val textView:TextView
			val commentView:TextView
			// A recycled row without a TextViewPair tag gets its views looked up once and the pair
			// stored, so later binds skip findViewById.
			if(convertView is ViewGroup) {
				itemView = convertView
				var holder = itemView.tag as? TextViewPair?
				if(holder == null) {
					textView = itemView.findViewById(ResourceIds.Name)
					commentView = itemView.findViewById(ResourceIds.Comment)
					itemView.tag = TextViewPair(textView, commentView);
				} else {
					textView = holder.first
					commentView = holder.second
				}
			} else {
				itemView = try {
					inflater.inflate(LayoutIds.list_item_single_line_pad_dropdown2, parent, false) as ViewGroup
				} catch(ex:Throwable) {
					AppUtils.recordException(ex)
					(activity as ProgressCallback).setProgress(this.layoutRes)
					return createPlaceholder(parent)
				}
				textView = itemView.findViewById(ResourceIds.Name)
				commentView = itemView.findViewById(ResourceIds.Comment)
				itemView.tag = TextViewPair(textView, commentView)
				// Only freshly inflated rows are scaled; recycled rows keep the scaling they got
				// when first inflated.
				TypefaceHelper.scaleRegular(textSize, textView,commentView)
			}
			val textColor:ColorStateList?
			val commentColor:ColorStateList?
			if(position <= 0) /* the hint item */ { // Item 0 is the view hint.
				textColor = if(darkMode) subtle2Color else subtleColor
				commentColor = textColor
				textView.setText(StringIds.CityOfResidence)
				setVisibilityIfChanged(View.GONE, commentView)
				itemView.isEnabled = false
			} else {
				// In dark mode every real city row is also disabled and drawn in the subtle
				// colour, the same as the hint.
				if(darkMode) {
					textColor = subtle2Color
					commentColor =  textColor
					itemView.isEnabled = false
				} else {
					textColor = primaryColor
					commentColor = subtleColor
					itemView.isEnabled = true
				}
				// A null item blanks the name and hides the comment instead of failing.
				val item:RouteGeometry? = getItem(position) as RouteGeometry?
				if(item == null) {
					if(textView.length() > 0) textView.text = ""
					setVisibilityIfChanged(View.GONE, commentView)
				} else {
					var name = item.name
					if(name == null || name.isEmpty()) {
						if(textView.length() > 0) textView.text = ""
					} else {
						// Text is assigned only when it differs from what the view shows, so
						// rebinding an unchanged row leaves the view untouched.
						if(!name.contentEquals(textView.text))
							textView.text = name
					}
					name = item.comment
					if(name == null || name.isEmpty()) {
						setVisibilityIfChanged(View.GONE, commentView)
					} else {
						setVisibilityIfChanged(View.VISIBLE, commentView)
						if(!name.contentEquals(commentView.text))
							commentView.text = name
					}
				}
			}
			// Identity comparison against the current ColorStateList skips setTextColor when that
			// same object is already applied.
			if(textColor != null && textColor !== textView.textColors)
				textView.setTextColor(textColor)
			if(commentColor != null && commentColor !== commentView.textColors)
				commentView.setTextColor(commentColor)
			return itemView
		} else {
			// The closed spinner reuses convertView only if it is a TextView; otherwise a new one
			// is inflated and scaled once.
			val textView = if(convertView is TextView) convertView else {
				try {
					inflater.inflate(LayoutIds.list_item_single_line_pad_spinner, parent, false) as TextView
				} catch(ex:Throwable) {
					AppUtils.recordException(ex)
					(activity as ProgressCallback).setProgress(this.layoutRes)
					return createPlaceholder(parent)
				}.also { us -> TypefaceHelper.scaleRegular(textSize, us) }
			}
			val textColor:ColorStateList?
			if(position <= 0) /* the hint item */{ // Item 0 is the view hint.
				textColor = if(darkMode) subtle2Color else subtleColor
				textView.setText(StringIds.CityOfResidence)
				textView.isEnabled = false
			} else {
				if(darkMode) {
					textColor = subtle2Color
					textView.isEnabled = false
				} else {
					textColor = primaryColor
					textView.isEnabled = true
				}
				val item:RouteGeometry? = getItem(position) as RouteGeometry?
				var name = item?.name
				// A null item, or a null or empty name, is shown as an empty string.
				if(name == null || name.isEmpty()) {
					name = ""
				}
				textView.text = name
			}
			if(textColor != null && textColor !== textView.textColors)
				textView.setTextColor(textColor)
			return textView
		}
	}
	
}
