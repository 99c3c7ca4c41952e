/*
 * Supplies the 24 hour labels 0 to 23 to a wheel, recycling TextViews and tagging each with the
 * hour it shows so an unchanged view is not rewritten. Hours below 10 get a leading figure space
 * so one-digit and two-digit labels line up.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.LayoutIds
import app.ui4.TypefaceHelper
import adapters.BaseWheelAdapter

internal class HourWheelAdapter(private val inflater:LayoutInflater,
	maxItems:Int,repeatHint:Int,repeatItems:Int):BaseWheelAdapter() {
	private val sb = StringBuilder()
	private val hasPadding:Boolean = false
	private val items:Int = 24
	private val padding:Int = 0
	
	override fun getView(position:Int,view:View?,parent:ViewGroup):View {
		val view = view as? TextView ?: (inflater.inflate(
			LayoutIds.calendar_item, parent, false
		) as TextView).also { TypefaceHelper.resetRegular(it) }
		if(hasPadding) {
			if(position <= 0) {
				if(view.tag as? Int != -1) {
					view.text = " "
					view.tag = -1
				}
			} else {
				val hour = position + this.padding - 1
				if((view.tag as? Int) != hour) {
					sb.setLength(0)
					if(hour < 10) sb.append('\u2007')
					view.text = sb.append(hour).toString()
					view.tag = hour
				}
				view.isEnabled = true
			}
		} else {
			// With padding 0 the hour equals the position, so position 7 shows " 7"; positions
			// outside 0..23 show a blank tagged -1.
			val hour = this.padding + position
			if(hour !in 0..23) {
				if(view.tag as? Int != -1) {
					view.text = " "
					view.tag = -1
				}
			} else {
				if((view.tag as? Int) != hour) {
					sb.setLength(0)
					if(hour < 10) sb.append('\u2007')
					view.text = sb.append(hour).toString()
					view.tag = hour
				}
				view.isEnabled = position in 0 until items
			}
		}
		return view
	}
	
	override fun getCount() = items
}
