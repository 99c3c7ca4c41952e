/*
 * Keeps two hint labels beside a horizontal scroll row in step with the scroll position. The
 * constructor takes the scroll view, its content group and the bottomLeft and bottomRight labels
 * from HintViewFinder, and throws if any of them is missing. Layout changes and refresh compute
 * the desired visibilities with updateIndicators, which stores them in leftVisibility and
 * rightVisibility and posts refreshTask only when a label's current visibility differs. If the
 * views are not measured yet, refresh(true) posts this object, whose run calls refresh(false)
 * once.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.ui4.MainThread;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollHintController implements View.OnLayoutChangeListener, Runnable {
    /**
     * 8, 4 and 0 are View.GONE, INVISIBLE and VISIBLE; both hints start out GONE.
     */
    public int leftVisibility = 8;
    public int rightVisibility = 8;
    /**
     * Posted to the main thread whenever the stored visibilities differ from the labels' current
     * ones.
     */
    public final TaskRunnable2 refreshTask = new TaskRunnable2(this, 11);
    public final View root;
    public final HorizontalScrollView scroll;
    public final ViewGroup group;
    public final TextView bottomLeft;
    public final TextView bottomRight;

    public ScrollHintController(View root, float density, float scale) {
        HintViewFinder finder = new HintViewFinder(this, root, density, scale);
        this.root = root;
        HorizontalScrollView scroll = (HorizontalScrollView) finder.scroll;
        if (scroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
            throw null;
        }
        this.scroll = scroll;
        ViewGroup group = (ViewGroup) finder.group;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("group");
            throw null;
        }
        this.group = group;
        TextView bottomLeft = (TextView) finder.bottomLeft;
        if (bottomLeft == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomLeft");
            throw null;
        }
        this.bottomLeft = bottomLeft;
        TextView bottomRight = (TextView) finder.bottomRight;
        if (bottomRight == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomRight");
            throw null;
        }
        this.bottomRight = bottomRight;
    }

    // Shows a hint at each side only while the first or last child is at least half hidden
    public final void updateIndicators(int horizontalScrollRange, int horizontalScrollOffset, int contentWidth) {
        ViewGroup group = this.group;
        int childCount = group.getChildCount();
        // Callers pass the scroll position first, the viewport width second and the group width
        // third, so diff is how much wider the content is than the viewport.
        int diff = contentWidth - horizontalScrollOffset;
        TextView bottomLeft = this.bottomLeft;
        TextView bottomRight = this.bottomRight;

        int visLeft = 8;
        int visRight;
        // Hints need at least two children and content wider than the viewport; otherwise both are
        // GONE.
        boolean hasOverflow = childCount > 1 && diff > 0;

        if (hasOverflow) {
            // The right hint starts as INVISIBLE, which keeps its space reserved.
            visRight = 4;
            // A label with empty text never shows. When bottomLeft is empty, the left hint stays
            // GONE and the right hint is decided on its own.
            if (bottomLeft.length() > 0) {
                View first = group.getChildAt(0);
                int halfDiff = first.getWidth() >> 1;
                if (bottomRight.length() <= 0) {
                    // The left hint becomes VISIBLE once the scroll position reaches the middle of
                    // the first child. For example, a first child at left 0 with width 200 needs a
                    // scroll position of 100.
                    visLeft = horizontalScrollRange >= (first.getLeft() + halfDiff) ? 0 : 4;
                    visRight = 8;
                } else {
                    View last = group.getChildAt(childCount - 1);
                    int halfDiff2 = last.getWidth() >> 1;

                    // When the overflow is no more than half of each end child, the right hint is
                    // GONE and the left hint stays GONE.
                    if (diff <= halfDiff && diff <= halfDiff2) {
                        visRight = 8;
                    } else {
                        visLeft = horizontalScrollRange >= (first.getLeft() + halfDiff) ? 0 : 4;
                        // The right hint is VISIBLE while the viewport's right edge, scroll
                        // position plus width, is before the middle of the last child. For
                        // example, a last child at left 900 with width 200 shows the hint until
                        // that sum reaches 1000.
                        if ((horizontalScrollRange + horizontalScrollOffset) < (last.getLeft() + halfDiff2)) {
                            visRight = 0;
                        }
                    }
                }
            } else if (bottomRight.length() <= 0) {
                visRight = 8;
            } else {
                View last = group.getChildAt(childCount - 1);
                int halfRight = last.getWidth() >> 1;
                if ((horizontalScrollRange + horizontalScrollOffset) < (last.getLeft() + halfRight)) {
                    visRight = 0;
                }
            }
        } else {
            visRight = 8;
        }

        this.leftVisibility = visLeft;
        this.rightVisibility = visRight;

        // Posting only when something changed avoids queuing a task on every layout pass.
        if (bottomLeft.getVisibility() != visLeft || bottomRight.getVisibility() != visRight) {
            MainThread.runOnMain(this.refreshTask);
        }
    }

    public final void refresh(boolean immediate) {
        View scroll = this.scroll;
        int width = scroll.getWidth();
        int groupWidth = this.group.getWidth();

        // Zero widths mean the views are not laid out yet; with immediate true, the controller
        // posts itself to try once more.
        if (width <= 0 || groupWidth <= 0) {
            if (!immediate) {
                return;
            }
            MainThread.runOnMain(this);
        } else {
            this.updateIndicators(scroll.getScrollX(), width, groupWidth);
        }
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View scroll = this.scroll;
        int scrollX = scroll.getScrollX();

        // When the scroll view itself changed, its new width comes from the layout bounds;
        // otherwise the changed view is taken to be the group, and its new width is used.
        if (Intrinsics.areEqual(view, scroll)) {
            this.updateIndicators(scrollX, right - left, this.group.getWidth());
        } else {
            this.updateIndicators(scrollX, this.scroll.getWidth(), right - left);
        }
    }

    @Override
    public final void run() {
        // Passing false means a second attempt on unmeasured views does not post again, so at most
        // one retry follows refresh(true).
        this.refresh(false);
    }
}
