/*
 * A PagerAdapter for lesson slides that inflates each slide's view once and caches it in
 * slideViews until the view is destroyed. instantiateItem does not attach views itself. It queues
 * them in pendingViews by position, and finishUpdate adds them to the container. destroyItem
 * removes the view and drops it from both the queue and the cache, so the next instantiateItem for
 * that position inflates a fresh view.
 */
package lesson.ui

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.AppUtils
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui4.TypefaceHelper

internal class SlidePagerAdapter(
    val inflater: LayoutInflater,
    val slides: Array<Slide>,
) : PagerAdapter() {
    /**
     * This array is indexed by position. A null entry means the slide is not inflated yet or its
     * view was destroyed.
     */
    val slideViews = arrayOfNulls<View>(slides.size)
    val pendingViews = SparseArray<View>()

    override fun getCount(): Int {
        return slides.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = slideViews[position]
        if (view == null) {
            view = inflater.inflate(LayoutIds.lesson_slide, container, false)
            slideViews[position] = view

            val item = slides[position]
            // An image failure is only recorded, so the slide still shows its text.
            try {
                val imageIv = view.findViewById<View>(ResourceIds.Image) as ImageView
                imageIv.setImageResource(item.imageRes)
            } catch (th: Throwable) {
                AppUtils.recordException(th)
            }

            val textTv = view.findViewById<TextView>(ResourceIds.Text)
            TypefaceHelper.scaleMain(1f, textTv)
            textTv.text = item.text
        }
        pendingViews.put(position, view!!) // attached to the container in finishUpdate
        return view
    }

    override fun getItemPosition(obj: Any): Int {
        val view = obj as View
        // Views no longer cached are reported as POSITION_NONE so the pager drops them; cached
        // views keep their position.
        if (slideViews.indexOf(view) < 0) {
            return PagerAdapter.POSITION_NONE
        }
        return PagerAdapter.POSITION_UNCHANGED
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as? View
        container.removeView(view)
        // The queued view is removed only if it is this same object, so a newer view queued for
        // the position stays.
        if (pendingViews.get(position) === obj) {
            pendingViews.remove(position)
        }
        val indexOfView = slideViews.indexOf(view)
        if (indexOfView >= 0) {
            slideViews[indexOfView] = null
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        // Add pending views
        val pendingViewLen = pendingViews.size()
        for (i in 0 until pendingViewLen) {
            // SparseArray keeps its keys sorted, so views are added in position order. The index
            // is capped at childCount because addView rejects an index past the current children.
            // For example, position 3 with one child already present is added at index 1.
            container.addView(
                pendingViews.valueAt(i),
                Math.min(pendingViews.keyAt(i), container.childCount)
            )
        }
        pendingViews.clear()
    }
}
