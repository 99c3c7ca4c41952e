package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Holds the top and bottom labels found in a view.
 */
open class TopBottomLabels(view: View?, scaleFactor: Float) {
    var top: TextView
    var bottom: TextView

    /**
     * view must be a ViewGroup holding both labels as TextViews; otherwise construction throws.
     */
    init {
        val init = DownloadTaskHandler().also {
            it.callback = this
            it.applyTextSize(scaleFactor, view as ViewGroup)
        }
        this.top = init.primary as TextView? ?: throw UninitializedPropertyAccessException("top")
        this.bottom =
            init.secondary as TextView? ?: throw UninitializedPropertyAccessException("bottom")
    }
}
