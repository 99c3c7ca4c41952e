/*
 * WebView with overscrolling disabled. overScrollBy forwards zero overscroll limits,
 * onOverScrolled always passes unclamped flags, and getOverScrollMode always returns
 * OVER_SCROLL_NEVER.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NoOverScrollWebView extends WebView {

    public NoOverScrollWebView(Context context, AttributeSet attrs) {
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
        // Returned whatever mode was set, so the framework treats overscroll as off for this view.
        return OVER_SCROLL_NEVER;
    }
}
