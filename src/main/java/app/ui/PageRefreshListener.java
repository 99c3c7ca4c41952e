/*
 * Once the pager comes to rest, tells each zoom controller whose view sits in a recycled page
 * frame other than the current page that its page is hidden. The other page callbacks do nothing.
 */
package app.ui;

import android.util.SparseArray;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import zoom.ScaleController;

import java.util.ArrayList;

public final class PageRefreshListener implements ViewPager.OnPageChangeListener {
    public final ViewPager pager;

    public PageRefreshListener(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the check runs after a swipe settles, not
        // while dragging.
        if (i == 0) {
            ViewPager viewPager = this.pager;
            AdPagerAdapter adapter = (AdPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                int currentItem = viewPager.getCurrentItem();
                for (ScaleController scaleController : (ArrayList<ScaleController>) adapter.loaders) {
                    SparseArray sparseArray = adapter.recycledFrames;
                    for (int size = sparseArray.size() - 1; -1 < size; size--) {
                        int keyAt = sparseArray.keyAt(size);
                        // A controller matches when its view is child 1 of a frame. Example: with
                        // current item 2 and frames at 1, 2 and 3, the controllers on frames 1 and
                        // 3 get onPageHidden.
                        if (keyAt != currentItem && scaleController.getView() == ((FrameLayout) sparseArray.get(keyAt)).getChildAt(1)) {
                            scaleController.onPageHidden();
                        }
                    }
                }
            }
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
    }
}
