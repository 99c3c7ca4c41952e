/*
 * ListView whose scroll thumb is measured in items rather than pixels, with a minimum thumb length
 * read once from a dimension resource. Range, extent and offset share one pixel scale: the padded
 * height. Each drawing entry point catches any Throwable, reports it if the filter allows, and
 * restores the canvas save count. Over-scrolling is turned off.
 */
package app.ui4;

import android.content.Context;
import android.graphics.Canvas;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import app.AppUtils;
import errors.ErrorFilter;
import app.resources.Dimens;

public abstract class ScrollBarListView extends ListView {

    /**
     * Static maps shared by every instance; each is handed to ErrorFilter.shouldReport by one
     * drawing method.
     */
    public static final ArrayMap drawFilters = new ArrayMap<>();
    public static final ArrayMap childDrawFilters = new ArrayMap<>();
    public static final ArrayMap dispatchFilters = new ArrayMap<>();

    /**
     * Loaded from the first constructed view's resources and reused by all later views; both
     * extent and offset subtract it from the track.
     */
    public static Integer scrollBarMinSize;

    public ScrollBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (scrollBarMinSize == null) {
            scrollBarMinSize = context.getResources().getDimensionPixelSize(Dimens.scroll_bar_min_size);
        }
    }

    @Override
    public final int computeVerticalScrollExtent() {
        int i = getChildCount();
        if (i <= 0) return 0;
        View child0 = getChildAt(0); // top-most child
        // With one child, both ends are the same view.
        View childN = i - 1 > 0 ? getChildAt(i - 1) : child0; // bottom-most child
        int top0 = child0.getTop();
        int btm = childN.getBottom();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int h = getHeight();
        int first = getFirstVisiblePosition();
        // No thumb when every item fits inside the padded area
        if (first > 0 || top0 < paddingTop
                || getLastVisiblePosition() != i - 1 || btm > h - paddingBottom) {
            int itemCount = getCount();
            // frac1 is the share of the first child hidden above the top padding; frac2 is the
            // share of the last child below the bottom padding.
            double frac1 = (double) (paddingTop - top0) / child0.getHeight();
            double frac2 = (double) (btm - h + paddingBottom) / childN.getHeight();
            int thumbLen = scrollBarMinSize;
            return thumbLen + (int) (0.5 + ((i - frac1 - frac2) / itemCount) *
                    (h - paddingTop - paddingBottom - thumbLen));
        }
        // Zero means no thumb, because everything already fits.
        return 0;
    }

    @Override
    public final int computeVerticalScrollOffset() {
        int i = getChildCount();
        if (i <= 0) return 0;
        int first = getFirstVisiblePosition();
        View child0 = getChildAt(0);
        int top = child0.getTop();
        int p = getPaddingTop();
        // At the very top the offset is 0.
        if (first <= 0 && top >= p) return 0;
        int count = getCount();
        double frac = (double) (top - p) / child0.getHeight();
        return (int) (0.5 + ((first - frac) / count) * (getHeight() - p - getPaddingBottom() - scrollBarMinSize));
    }

    @Override
    public final int computeVerticalScrollRange() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int n = canvas.getSaveCount();
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable t) {
            if (ErrorFilter.shouldReport(t, dispatchFilters)) {
                AppUtils.recordException(t);
            }
            if (n != canvas.getSaveCount()) {
                canvas.restoreToCount(n > 0 ? n : 1);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        int n = canvas.getSaveCount();
        try {
            super.draw(canvas);
        } catch (Throwable t) {
            if (ErrorFilter.shouldReport(t, drawFilters)) {
                AppUtils.recordException(t);
            }
            if (n != canvas.getSaveCount()) {
                canvas.restoreToCount(n > 0 ? n : 1);
            }
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int n = canvas.getSaveCount();
        try {
            return super.drawChild(canvas, child, drawingTime);
        } catch (Throwable t) {
            if (ErrorFilter.shouldReport(t, childDrawFilters)) {
                AppUtils.recordException(t);
            }
            if (n != canvas.getSaveCount()) {
                canvas.restoreToCount(n > 0 ? n : 1);
            }
            return false;
        }
    }

    @Override
    public int getOverScrollMode() {
        return OVER_SCROLL_NEVER;
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, false, false);
    }

    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                      int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                0, 0, isTouchEvent);
    }
}
