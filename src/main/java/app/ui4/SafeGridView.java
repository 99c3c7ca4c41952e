/*
 * A GridView with a scrollbar sized from item positions rather than pixel content height, no
 * overscroll, and drawing that survives exceptions. The scroll range is the inner height. Extent
 * and offset are shares of that range, based on how many items are visible and how far the first
 * one is scrolled, plus a minimum thumb length from the static fixedHeight. Exceptions thrown by
 * draw, dispatchDraw and drawChild are caught and checked against a per-method filter; afterwards
 * the canvas save stack is restored so later drawing is not left clipped or transformed.
 */
package app.ui4;

import android.content.Context;
import android.graphics.Canvas;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import app.AppUtils;
import app.bytes2.AppUtilsKt;

public abstract class SafeGridView extends GridView {
    /**
     * Must be set before the scroll metrics are computed, because both computations unbox it and a
     * null value throws NullPointerException.
     */
    public static Integer fixedHeight;
    public static final ArrayMap drawFilter = new ArrayMap();
    public static final ArrayMap childDrawFilter = new ArrayMap();
    public static final ArrayMap dispatchDrawFilter = new ArrayMap();

    @Override
    public final int computeVerticalScrollExtent() {
        int childCount = getChildCount();
        if (childCount > 0) {
            View firstView = getChildAt(0);
            int lastIndex = childCount - 1;
            View lastView = lastIndex > 0 ? getChildAt(lastIndex) : firstView;
            int firstTop = firstView.getTop();
            int lastBottom = lastView.getBottom();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int height = getHeight();
            // When every item fits fully inside the padding, no extent is reported.
            if (getFirstVisiblePosition() > 0 || firstTop < paddingTop || getLastVisiblePosition() != lastIndex || lastBottom > height - paddingBottom) {
                // visible share of the items, with partly shown edge items counted fractionally
                double childExtent = (double) childCount;
                // Worked example: with no padding, height 1000 and fixedHeight 50, take 6
                // children. The first child has top -50 and height 200, giving firstRatio 0.25.
                // The last child has bottom 1100 and height 200, giving lastRatio 0.5. childFactor
                // is then 5.25, and 5.25/42 items times 950 is 118.75, which rounds to 119, so the
                // extent is 169.
                double firstRatio = (double) (paddingTop - firstTop) / firstView.getHeight();
                double lastRatio = (double) (lastBottom - height + paddingBottom) / lastView.getHeight();
                double childFactor = childExtent - firstRatio - lastRatio;
                int total = getCount();
                int fixed = fixedHeight;
                double count = (double) (height - paddingTop - paddingBottom - fixed);
                int tmp = (int) (0.5 + (childFactor / (double) total) * count);
                return fixed + tmp;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public final int computeVerticalScrollOffset() {
        if (getChildCount() <= 0) {
            return 0;
        } else {
            int index = getFirstVisiblePosition();
            View firstView = getChildAt(0);
            int firstTop = firstView.getTop();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int height = getHeight();
            if (index > 0 || firstTop < paddingTop) {
                // Worked example: first position 12, first top -50 of height 200 and no top
                // padding give factor 12.25. Then 12.25/42 times 950 is 277.08, which rounds to
                // 277. The fixed thumb length is taken out of the track, so offset plus extent
                // stays within the range.
                double factor = (double) index - (double) (firstTop - paddingTop) / firstView.getHeight();
                int total = getCount();
                int tmp = (int) (0.5 + (factor / (double) total) * (height - paddingTop - paddingBottom - fixedHeight.intValue()));
                return tmp;
            } else {
                return 0;
            }
        }
    }

    @Override
    public final int computeVerticalScrollRange() {
        // The range is the inner height, so extent and offset above are in the same pixel units as
        // the scrollbar track.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Clamp flags are always passed as false to the superclass.
        super.onOverScrolled(scrollX, scrollY, false, false);
    }

    @Override
    public int getOverScrollMode() {
        return View.OVER_SCROLL_NEVER;
    }

    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Maximum overscroll distances are forced to 0, so content cannot be dragged past its
        // edges.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);
    }

    @Override
    public final void draw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();

        try {
            super.draw(canvas);
        } catch (Throwable error) {
            // The error is recorded only when shouldSuppressError returns true for it against
            // drawFilter; either way it is not rethrown.
            if (AppUtilsKt.shouldSuppressError(error, drawFilter)) {
                AppUtils.recordException(error);
            }

            // undo saves left open by the failed drawing
            if (saveCount != canvas.getSaveCount()) {
                // restoreToCount rejects counts below 1, and 1 is the canvas's initial save level.
                canvas.restoreToCount(saveCount > 0 ? saveCount : 1);
            }
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();

        try {
            super.dispatchDraw(canvas);
        } catch (Throwable error) {
            if (AppUtilsKt.shouldSuppressError(error, dispatchDrawFilter)) {
                AppUtils.recordException(error);
            }

            if (saveCount != canvas.getSaveCount()) {
                canvas.restoreToCount(saveCount > 0 ? saveCount : 1);
            }
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long timestamp) {
        int saveCount = canvas.getSaveCount();
        try {
            return super.drawChild(canvas, child, timestamp);
        } catch (Throwable error) {
            if (AppUtilsKt.shouldSuppressError(error, childDrawFilter)) {
                AppUtils.recordException(error);
            }

            if (saveCount != canvas.getSaveCount()) {
                canvas.restoreToCount(saveCount > 0 ? saveCount : 1);
            }
        }
        // Reached only after drawChild threw, reporting that no invalidate was issued for this
        // child.
        return false;
    }

    public SafeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
