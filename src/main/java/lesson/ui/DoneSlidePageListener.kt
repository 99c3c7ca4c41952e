package lesson.ui

import android.view.View
import app.ui.DelayedViewAction
import app.ui.setVisibilityIfChanged

/**
 * Follows the slides of a lesson that ends with a done button (a finish handler is set): on the
 * last slide done takes the place of next.
 */
class DoneSlidePageListener(view: LessonViews, advance: DelayedViewAction) : SlidePageListener(view, advance, null, 0) {

    override fun showLast(last: Boolean) {
        super.showLast(last)
        setVisibilityIfChanged(if (last) View.VISIBLE else View.INVISIBLE, view.skipButton)
    }
}
