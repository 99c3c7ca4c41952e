/*
 * Supplies the pages of a ViewPager that shows images from a list of URLs, reusing page frames.
 * instantiateItem takes the frame cached for the position, otherwise the last spare frame,
 * otherwise inflates a new one. destroyItem clears the frame's image, cleans up any
 * ScaleController zooming it, and returns the frame to the spare pool. The page at initialPosition
 * shows pendingDrawable at once with zoom attached, and that drawable is used once; other pages
 * show their spinner and ask the activity to download their URL.
 */
package app.ui

import activities.AdActivity
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewpager.widget.PagerAdapter
import zoom.ScaleController
import app.resources.LayoutIds

@SuppressLint("ClickableViewAccessibility")
internal class AdPagerAdapter(
    @JvmField
	val activity: AdActivity,
    imageUrls: ArrayList<String>,
    @JvmField
	var pendingDrawable: Drawable?,
    @JvmField
	val initialPosition: Int
) : PagerAdapter() {

	@JvmField
	val inflater: LayoutInflater
    @JvmField
    val frames: SparseArray<FrameLayout>
    @JvmField
    val loaders: MutableList<ScaleController>
    @JvmField
    val imageUrls: List<String> = imageUrls
    @JvmField
    val recycledFrames: SparseArray<FrameLayout>
    @JvmField
    val spareFrames: MutableList<FrameLayout>
	@JvmField
	var fullscreen: Boolean

    init {
        this.inflater = activity.layoutInflater
        this.frames = SparseArray<FrameLayout>()
        this.loaders = ArrayList()
        this.fullscreen = false
        var sparse: SparseArray<FrameLayout> = SparseArray<FrameLayout>()
        this.recycledFrames = sparse
        var mutableList: MutableList<FrameLayout> = ArrayList()
        this.spareFrames = mutableList
    }

    /**
     * The frame's child at index 1 is taken to be the ImageView, and controllers are matched by
     * that view, so only those zooming this page are cleaned up.
     */
    override fun destroyItem(group: ViewGroup, position: Int, obj: Any) {
        var frame = obj as FrameLayout
        var imgView = frame.getChildAt(1) as ImageView
        imgView.setImageDrawable(null as Drawable?)
        frames.remove(position)
        for (controller in loaders) {
            if (controller.getImageView() == imgView) {
                controller.cleanup()
            }
        }
        spareFrames.add(frame)
        recycledFrames.remove(position)
        group.removeView(frame)
    }

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun instantiateItem(group: ViewGroup, position: Int): Any {
        val cache: SparseArray<FrameLayout> = recycledFrames
        val spares = spareFrames
        val idx = spares.size
        var frame: FrameLayout? = cache[position]
        if (frame == null) {
            // Spares are taken from the end of the list, so the most recently destroyed frame is
            // reused first.
            frame = if (idx > 0) {
                spares.removeAt(idx - 1)
            } else {
                inflater.inflate(LayoutIds.ad_item_pager, group, false) as FrameLayout
            }
            cache.put(position, frame)
        }
        val localDrawable = pendingDrawable
        if (initialPosition == position && localDrawable != null) {
            val imgView = frame.getChildAt(1) as ImageView
            imgView.setImageDrawable(localDrawable)
            attachZoomer(imgView)
            // Cleared so a later instantiateItem for the same position downloads the image instead
            // of reusing the drawable.
            pendingDrawable = null
        } else {
            val spinner = frame.getChildAt(0) as ProgressBar
            spinner.setVisibility(View.VISIBLE)
            val url = imageUrls.get(position)
            activity.queueImageDownloadForPath(url)
        }
        group.addView(frame)
        return frame
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the frame itself as the page key, so comparing it with the view
        // is enough.
        return view == obj
    }

    /**
     * Example: base scale 1.5 gives max 4.5, mid 3.0 and min 1.5, while base 0.5 gives max 3.0,
     * mid 2.0 and min 0.5. Before each assignment, checkZoomLevels receives the min, mid and max
     * triple as it will be after that assignment; max is set first, then mid, then min.
     */
    fun attachZoomer(imageView: ImageView) {
        var controller = ScaleController(imageView)
        controller.update()
        val base = controller.getBaseScale()
        val largeMax = Math.max(3 * base, 3.0f)
        ScaleController.checkZoomLevels(
            controller.minScale,
            controller.midScale,
            largeMax
        )
        controller.maxScale = largeMax
        val mid = Math.max(2 * base, 2.0f)
        ScaleController.checkZoomLevels(
            controller.minScale,
            mid,
            controller.maxScale
        )
        controller.midScale = mid
        ScaleController.checkZoomLevels(
            base,
            mid,
            controller.maxScale
        )
        controller.minScale = base
        controller.activity = activity
        controller.callback = DownloadCallbacks(this, 0)
        loaders.add(controller)
        // The controller is kept in loaders so destroyItem can find it, and it is also stored as
        // the view's tag.
        imageView.setTag(controller)
    }
}
