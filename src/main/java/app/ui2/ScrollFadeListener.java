/*
 * Sets the alpha of two edge views of a HorizontalScrollView by how much content lies beyond each
 * side. It is both a layout-change and a scroll-change listener, and recomputes only when the
 * view's size or horizontal scroll changes. The ramp length is capped by the list_item_height
 * dimension in pixels.
 */
package app.ui2;

import android.view.View;
import android.widget.HorizontalScrollView;

import app.resources.Dimens;

public final class ScrollFadeListener implements View.OnLayoutChangeListener, View.OnScrollChangeListener {
    public final HorizontalScrollView scrollView;
    public final View leftFade;
    public final View rightFade;
    public final int fadeDistance;

    public ScrollFadeListener(HorizontalScrollView scrollView, View leftFade, View rightFade) {
        this.scrollView = scrollView;
        this.leftFade = leftFade;
        this.rightFade = rightFade;
        // The cap is read once, at construction.
        this.fadeDistance = scrollView.getResources().getDimensionPixelSize(Dimens.list_item_height);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int newWidth = right - left;
        int oldWidth = oldRight - oldLeft;
        int newHeight = bottom - top;
        int oldHeight = oldBottom - oldTop;
        // A move that keeps the same width and height does not change the fades, so it is ignored.
        if (newWidth != oldWidth || newHeight != oldHeight) {
            updateFadeAlpha();
        }
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only horizontal scrolling recomputes; vertical changes are ignored.
        if (scrollX != oldScrollX) {
            updateFadeAlpha();
        }
    }

    // Edge views become opaque as more content lies beyond that side.
    public final void updateFadeAlpha() {
        HorizontalScrollView scrollView = this.scrollView;
        float leftAlpha = 0.0f;
        float rightAlpha = 0.0f;
        View contentView = scrollView.getChildAt(0);
        if (contentView != null) {
            int visibleWidth = scrollView.getWidth();
            int contentWidth = contentView.getWidth();
            int maxScroll = contentWidth - visibleWidth;
            // The ramp is an eighth of the visible width, no longer than the scroll range or the
            // cap. With width 800 and content 1000 it is min(100, 200) = 100, then capped.
            int fadeDistance = Math.min(visibleWidth >> 3, maxScroll);
            // Content no wider than the view gives a ramp of 0 or less, so both alphas stay 0.
            if (fadeDistance > 0) {
                int maxFadeDistance = this.fadeDistance;
                if (fadeDistance > maxFadeDistance) {
                    fadeDistance = maxFadeDistance;
                }
                int paddingStart = Math.max(0, scrollView.getPaddingStart());
                int scrollX = scrollView.getScrollX();
                int distFromStart = scrollX - paddingStart;
                double ratio;

                if (distFromStart <= 0) {
                    leftAlpha = 0.0f;
                } else if (distFromStart >= fadeDistance) {
                    leftAlpha = 1.0f;
                } else {
                    ratio = (double) distFromStart / (double) fadeDistance;
                    // Partial distances follow a 0.66 power curve: 50 px into a 100 px ramp gives
                    // 0.5^0.66 ≈ 0.63, brighter than a straight line.
                    leftAlpha = (float) Math.pow(ratio, 0.66);
                }

                // With maxScroll 200, scrollX 150 and no padding this is 50, so the right edge is
                // partly faded.
                int distFromEnd = maxScroll - scrollX - paddingStart;
                if (distFromEnd <= 0) {
                    rightAlpha = 0.0f;
                } else if (distFromEnd >= fadeDistance) {
                    rightAlpha = 1.0f;
                } else {
                    double ratio2 = (double) distFromEnd / (double) fadeDistance;
                    rightAlpha = (float) Math.pow(ratio2, 0.66);
                }
            }
        }
        View fadeView = this.leftFade;
        // setAlpha is skipped when the value is already equal, so unchanged edges are not redrawn.
        if (fadeView.getAlpha() != leftAlpha) {
            fadeView.setAlpha(leftAlpha);
        }
        fadeView = this.rightFade;
        if (fadeView.getAlpha() != rightAlpha) {
            fadeView.setAlpha(rightAlpha);
        }
    }
}
