/*
 * HorizontalScrollView that cannot overscroll and that contains failures thrown while drawing.
 * overScrollBy passes zero overscroll limits, onOverScrolled always reports unclamped values, and
 * getOverScrollMode always answers OVER_SCROLL_NEVER. draw, drawChild and dispatchDraw each catch
 * any Throwable from the superclass, hand it with that method's static map to
 * AppUtilsKt.shouldSuppressError, report it through AppUtils.onApplicationException when that
 * returns true, and unwind the canvas save stack.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.AppUtils;

import app.bytes2.AppUtilsKt;

public class NoOverScrollHorizontalScrollView extends HorizontalScrollView {
    /**
     * Created empty in the static block below and shared by every instance; each map is used only
     * as the second argument to shouldSuppressError for its matching method.
     */
    public static final ArrayMap drawFilters;
    public static final ArrayMap drawChildFilters;
    public static final ArrayMap dispatchDrawFilters;

    public NoOverScrollHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Never report the scroll as clamped
        super.onOverScrolled(scrollX, scrollY, false, false);
    }

    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Disregard all attempts to over scroll, all the time
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);
    }

    @Override
    public int getOverScrollMode() {
        // Ignores any mode set through setOverScrollMode.
        return OVER_SCROLL_NEVER;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Recorded before drawing so a throw that leaves extra saves on the canvas can be unwound
        // to this depth.
        final int saveCount = canvas.getSaveCount();
        try {
            super.draw(canvas);
        } catch (final Throwable t) {
            if (AppUtilsKt.shouldSuppressError(t, drawFilters)) {
                AppUtils.onApplicationException(t);
            }
            if (saveCount != canvas.getSaveCount()) {
                // The count passed is at least 1, because Canvas.restoreToCount rejects smaller
                // values.
                canvas.restoreToCount(saveCount > 0 ? saveCount : 1);
            }
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final int saveCount = canvas.getSaveCount();
        try {
            return super.drawChild(canvas, child, drawingTime);
        } catch (final Throwable t) {
            if (AppUtilsKt.shouldSuppressError(t, drawChildFilters)) {
                AppUtils.onApplicationException(t);
            }
            if (saveCount != canvas.getSaveCount()) {
                canvas.restoreToCount(saveCount > 0 ? saveCount : 1);
            }
        }
        // Reached only after a caught failure; false reports that no invalidate was issued for the
        // child.
        return false;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        final int saveCount = canvas.getSaveCount();
        try {
            super.dispatchDraw(canvas);
        } catch (final Throwable t) {
            if (AppUtilsKt.shouldSuppressError(t, dispatchDrawFilters)) {
                AppUtils.onApplicationException(t);
            }
            if (saveCount != canvas.getSaveCount()) {
                canvas.restoreToCount(saveCount > 0 ? saveCount : 1);
            }
        }
    }

    static {
        drawFilters = new ArrayMap<>();
        drawChildFilters = new ArrayMap<>();
        dispatchDrawFilters = new ArrayMap<>();
    }
}
