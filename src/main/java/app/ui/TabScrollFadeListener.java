/*
 * Sets the alpha of two edge views over a horizontally scrolling tab layout to show how much tab
 * content lies beyond each edge. Size changes and horizontal scrolls both call updateFades.
 * updateFades measures how far the tab strip overflows the layout and how far it has been
 * scrolled, then sets each alpha between 0 and 1.
 */
package app.ui;

import android.view.View;

import com.google.android.material.tabs.XTabLayout;

import app.resources.Dimens;

public final class TabScrollFadeListener implements View.OnLayoutChangeListener, View.OnScrollChangeListener {

    public final XTabLayout tabLayout;
    public final View startFade;
    public final View endFade;
    public final int fadeDistance;

    public TabScrollFadeListener(final XTabLayout tabLayout, final View startFade, final View endFade) {
        this.tabLayout = tabLayout;
        this.startFade = startFade;
        this.endFade = endFade;
        // Caps the fade zone at one list-item height in pixels.
        this.fadeDistance = tabLayout.getResources().getDimensionPixelSize(Dimens.list_item_height);
    }

    @Override
    public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateFades();
        }
    }

    @Override
    public void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        if (scrollX != oldScrollX) {
            updateFades();
        }
    }

    public final void updateFades() {
        final XTabLayout tabLayout = this.tabLayout;
        float leftAlpha = 0f;
        float rightAlpha = 0f;
        final View child = tabLayout.getChildAt(0);
        if (child != null) {
            final int viewWidth = tabLayout.getWidth();
            final int totalWidth = child.getWidth();
            final int maxOverflow = totalWidth - viewWidth;
            // Fade zone is dynamic: min(viewport_width / 8, maxOverflow)
            final int fadeZone = Math.min(viewWidth >> 3, maxOverflow);
            // No overflow, or a layout narrower than 8 px, leaves both alphas at 0.
            if (fadeZone > 0) {
                final int effectiveFade = fadeZone > fadeDistance ? fadeDistance : fadeZone;
                final int padding = Math.max(0, tabLayout.getContentInsetStart());
                final int scrollX = tabLayout.getScrollX();
                // Left fade
                final int scrolledPast = scrollX - padding;
                // Example: layout 800, strip 1200, so overflow is 400 and the zone is min(100,
                // 400) = 100, assuming fadeDistance is larger. With scrollX 50 and no inset, the
                // left alpha is 0.5^0.66 ≈ 0.63. hiddenRight is 350, which gives a right alpha of
                // 1.
                leftAlpha = scrolledPast <= 0 ? 0f :
                        scrolledPast >= effectiveFade ? 1f :
                                (float) Math.pow((double) scrolledPast / effectiveFade, 0.66);
                // Right fade
                final int hiddenRight = maxOverflow - scrollX - padding;
                rightAlpha = hiddenRight <= 0 ? 0f :
                        hiddenRight >= effectiveFade ? 1f :
                                (float) Math.pow((double) hiddenRight / effectiveFade, 0.66);
            }
        }
        final View startFade = this.startFade;
        // Alpha is set only when it changes, avoiding needless setAlpha calls on every scroll
        // step.
        if (startFade.getAlpha() != leftAlpha) {
            startFade.setAlpha(leftAlpha);
        }
        final View endFade = this.endFade;
        if (endFade.getAlpha() != rightAlpha) {
            endFade.setAlpha(rightAlpha);
        }
    }
}
