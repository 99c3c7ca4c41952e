package lesson.ui

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui.DelayedViewAction
import app.ui.setVisibilityIfChanged
import app.ui4.MainThread

/**
 * Follows the slides of a lesson page: the dot of the shown slide is checked, back shows from the
 * second slide on and next up to the last one, and each page change restarts the 20-second wait
 * of the automatic advance (advance). On the last slide there is nothing to advance to.
 */
open class SlidePageListener(
    @JvmField val view: LessonViews,
    @JvmField val advance: DelayedViewAction,
    @JvmField val activity: Activity?,
    @JvmField val kind: Int,
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        val dots = view.dots
        for (i in dots.indices) {
            val dot = dots[i] ?: continue
            if (dot.isChecked != (i == position)) dot.isChecked = i == position
        }
        val last = position >= advance.index - 1
        setVisibilityIfChanged(if (position > 0) View.VISIBLE else View.INVISIBLE, view.prevButton)
        showLast(last)
        val handler = MainThread.getMainHandler()
        handler.removeCallbacks(advance)
        if (!last) handler.postDelayed(advance, 20000L)
    }

    /** Next is shown until the last slide. */
    open fun showLast(last: Boolean) {
        setVisibilityIfChanged(if (last) View.INVISIBLE else View.VISIBLE, view.actionButton)
    }
}
