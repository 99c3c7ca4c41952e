/*
 * Vertical ScrollView with overscroll turned off in three ways: overScrollBy gets zero limits,
 * onOverScrolled never reports clamping, and getOverScrollMode is fixed at OVER_SCROLL_NEVER.
 * draw, drawChild and dispatchDraw wrap the superclass call. Any Throwable is checked against that
 * method's static filter map through AppUtilsKt.shouldSuppressError and passed to
 * AppUtils.onApplicationException when the check returns true. The canvas save count is then
 * brought back to where it was before the call.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import app.AppUtils;

import app.bytes2.AppUtilsKt;

public class NoOverScrollScrollView extends ScrollView {
    /**
     * All three maps are created empty in the static block and shared across instances; each is
     * read only by shouldSuppressError.
     */
    public static final ArrayMap drawFilters;
    public static final ArrayMap drawChildFilters;
    public static final ArrayMap dispatchDrawFilters;

    public NoOverScrollScrollView(Context context, AttributeSet attrs) {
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
        // The fixed answer does not change when setOverScrollMode is called.
        return OVER_SCROLL_NEVER;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Save depth before drawing; a failure partway can leave unmatched saves that the catch
        // block undoes.
        final int saveCount = canvas.getSaveCount();
        try {
            super.draw(canvas);
        } catch (final Throwable t) {
            if (AppUtilsKt.shouldSuppressError(t, drawFilters)) {
                AppUtils.onApplicationException(t);
            }
            if (saveCount != canvas.getSaveCount()) {
                // Clamped to 1 because restoreToCount does not accept a count below 1.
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
        // Only reached when drawChild threw; false reports that no invalidate was issued.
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
