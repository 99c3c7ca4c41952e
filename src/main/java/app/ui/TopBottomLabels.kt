/*
 * Takes top and bottom from the primary and secondary results of a DownloadTaskHandler that binds
 * edge labels with this as callback.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Holds the top and bottom labels found in a view.
 */
open class TopBottomLabels(view: View?, scaleFactor: Float) {
    @JvmField
    var top: TextView
    @JvmField
    var bottom: TextView

    init {
        val init = DownloadTaskHandler().also {
            it.callback = this
            // view must be a ViewGroup, and a missing label throws during construction.
            it.bindEdgeLabels(scaleFactor, view as ViewGroup)
        }
        this.top = init.primary as TextView? ?: throw UninitializedPropertyAccessException("top")
        this.bottom =
            init.secondary as TextView? ?: throw UninitializedPropertyAccessException("bottom")
    }
}
