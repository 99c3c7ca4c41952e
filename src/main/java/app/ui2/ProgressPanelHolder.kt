/*
 * Binds the views of a progress panel at construction: the init block stores root and walks it
 * with bindViews. The walk visits children from last to first, keeping each matched text view and
 * giving it title scaling. It recurses into the progress bar, the progress group and any other
 * unmatched group, so these ids are found at any depth.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.ResourceIds
import app.ui4.TypefaceHelper

class ProgressPanelHolder(root: View, fontScaleFactor: Float) {
    @JvmField
    val root: View
    lateinit var topRight: TextView
    lateinit var progressBar: ViewGroup
    lateinit var progress: ViewGroup
    lateinit var progressText: TextView
    lateinit var bottomLeft: TextView
    lateinit var bottomCenter: TextView
    lateinit var bottomRight: TextView

    init {
        this.root = root
        // The root passed in must be a ViewGroup, otherwise this cast throws ClassCastException.
        bindViews(fontScaleFactor, root as ViewGroup)
    }

    fun bindViews(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            // The top-left text gets title scaling, but no field keeps it.
            if (id == ResourceIds.TopLeft) {
                TypefaceHelper.scaleTitle(fontScaleFactor, child as TextView)
            }
            else if (id == ResourceIds.TopRight) {
                topRight = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, topRight)
            }
            else if (id == ResourceIds.ProgressBar) {
                progressBar = child as ViewGroup
                bindViews(fontScaleFactor, progressBar)
            }
            else if (id == ResourceIds.Progress) {
                progress = child as ViewGroup
                bindViews(fontScaleFactor, progress)
            }
            else if (id == ResourceIds.ProgressText) {
                progressText = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, progressText)
            }
            else if (id == ResourceIds.BottomLeft) {
                bottomLeft = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, bottomLeft)
            }
            else if (id == ResourceIds.BottomCenter) {
                bottomCenter = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, bottomCenter)
            }
            else if (id == ResourceIds.BottomRight) {
                bottomRight = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, bottomRight)
            }
            else if (child is ViewGroup)
                bindViews(fontScaleFactor, child)
        }
    }
}
