package lesson.ui

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui.DelayedViewAction
import app.ui4.MainThread

/**
 * The next button of a lesson page: shows the following slide (of count) at once; the page
 * listener restarts the wait of the automatic advance.
 */
class NextClickListener(
    @JvmField val pager: ViewPager,
    @JvmField val advance: DelayedViewAction,
    @JvmField val count: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val item = pager.currentItem + 1
        if (item < count) {
            MainThread.getMainHandler().removeCallbacks(advance)
            pager.setCurrentItem(item, true)
        }
    }
}
