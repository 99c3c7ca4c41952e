/*
 * Aligns a dialog's rows into a column once the dialog reports a result: the first label's natural
 * width becomes the minimum width of the other labels and the left indent of the header, footer,
 * body, input and trailer.
 */
package app.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.XAlertDialog
import util.XFlowLayout

class DialogLabelAligner constructor(private val labels: Array<TextView>, private val headerView: TextView, private val bodyView: ViewGroup, private val footerView: TextView?, private val inputView: TextView?, private val trailerView: XFlowLayout?) : DialogCallback {

    override fun onDialogResult(dialog: XAlertDialog) {
        // labels must be non-empty; only the first label is measured.
        val first = labels[0]
        first.measure(0, 0)
        val minWidth = first.measuredWidth
        for (i in labels.size - 1 downTo 1)
            labels[i].minWidth = minWidth;
        // The width is added to the existing padding, so each call indents the views further.
        headerView.setPadding(headerView.paddingLeft + minWidth, headerView.paddingTop, headerView.paddingRight, headerView.paddingBottom)
        footerView?.setPadding(footerView.paddingLeft + minWidth, footerView.paddingTop, footerView.paddingRight, footerView.paddingBottom);
        bodyView.setPadding(bodyView.paddingLeft + minWidth, bodyView.paddingTop, bodyView.paddingRight, bodyView.paddingBottom)
        // The input's left margin matches the indent, and it receives focus.
        inputView?.also { inputView ->
            (inputView.getLayoutParams() as ViewGroup.MarginLayoutParams).leftMargin = minWidth
            inputView.requestFocus()
        }
        trailerView?.setPadding(trailerView.paddingLeft + minWidth, trailerView.paddingTop, trailerView.paddingRight, trailerView.paddingBottom);
    }
}
