/*
 * Guards this LinearLayout's touch dispatch, interception and handling so that a Throwable from
 * the base class never propagates out of them. All instances share one static map, which
 * AppUtilsKt.shouldSuppressError uses to decide which failures get recorded.
 */
package util;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.AppUtils;

import app.bytes2.AppUtilsKt;

public class XLinearLayout extends LinearLayout {
    /**
     * Shared by every instance; here it is only passed to AppUtilsKt.shouldSuppressError.
     */
    public static final ArrayMap ignoredErrors = new ArrayMap();

    public XLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // Each handler swallows crashes, reports them when asked to, and cancels the current gesture.
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (final Throwable error) {
            // The error is recorded only when shouldSuppressError returns true for it.
            if (AppUtilsKt.shouldSuppressError(error, ignoredErrors)) {
                AppUtils.recordException(error);
            }
            try {
                // The cancel event goes through the same super method, and anything it throws is
                // dropped, so the first failure is the only one handled.
                super.dispatchTouchEvent(AppUtils.createCancelEvent());
            } catch (final Throwable unused) {
            }
            // Returning true reports the event as consumed even though handling failed.
            return true;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (final Throwable error) {
            if (AppUtilsKt.shouldSuppressError(error, ignoredErrors)) {
                AppUtils.recordException(error);
            }
            try {
                super.onInterceptTouchEvent(AppUtils.createCancelEvent());
            } catch (final Throwable unused) {
            }
            return true;
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (final Throwable error) {
            if (AppUtilsKt.shouldSuppressError(error, ignoredErrors)) {
                AppUtils.recordException(error);
            }
            try {
                super.onTouchEvent(AppUtils.createCancelEvent());
            } catch (final Throwable unused) {
            }
            return true;
        }
    }
}
