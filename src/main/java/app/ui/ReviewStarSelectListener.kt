package app.ui

import activities.BaseActivity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.sound.DialogBuilder
import util.ReviewStar

/**
 * A star of the review dialog. Clicking star n selects stars 1 to n, names the rating under them
 * and keeps it in the dialog content's extras ("item") so a rebuilt dialog restores it. A rating
 * of 4 or 5 offers the store (message and button), a lower one the review pane; NotNow and Never
 * are shown either way. Stars already locked by a restored rating cannot be clicked.
 */
class ReviewStarSelectListener(
    val dialog: DialogBuilder,
    val targetId: Long,
    val activity: BaseActivity,
    val textBad: TextView,
    val textGood: TextView,
    val padLeft: View,
    val padRight: View,
    val stars: Array<ReviewStar>,
    val reviewPane: View,
    val messageView: View,
    val button: View,
    val notNowButton: View,
    val neverButton: View,
    val market: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val index = stars.indexOf(view)
        if (index < 0) return
        val rating = index + 1
        for (i in stars.indices) {
            stars[i].isSelected = i < rating
        }
        updateRatingLabel(rating, textBad, textGood, padLeft, padRight)
        val content = dialog.contentView
        if (content != null) {
            val extras = content.extras ?: Bundle().also { content.extras = it }
            extras.putInt("item", rating)
        }
        if (rating >= 4) {
            setVisibilityIfChanged(View.GONE, reviewPane)
            setVisibilityIfChanged(View.VISIBLE, messageView)
            setVisibilityIfChanged(View.VISIBLE, button)
        } else {
            setVisibilityIfChanged(View.GONE, messageView)
            setVisibilityIfChanged(View.GONE, button)
            setVisibilityIfChanged(View.VISIBLE, reviewPane)
        }
        setVisibilityIfChanged(View.VISIBLE, notNowButton)
        setVisibilityIfChanged(View.VISIBLE, neverButton)
    }
}
