/*
 * Keeps the alpha of two edge views in step with the horizontal scroll of a tab layout whose first
 * child is the tab strip. Size changes and horizontal scrolls both call updateFade, which computes
 * each edge's alpha from how far the strip is scrolled from that edge.
 */
package app.ui2;

import android.view.View;

import app.resources.Dimens;

import com.google.android.material.tabs.XTabLayout;

public final class TabScrollAlphaListener implements View.OnLayoutChangeListener, View.OnScrollChangeListener {

    public final XTabLayout tabLayout;
    public final View leftFade;
    public final View rightFade;
    public final int fadeDistance;

    public TabScrollAlphaListener(XTabLayout tabLayout, View leftFade, View rightFade) {
        this.tabLayout = tabLayout;
        this.leftFade = leftFade;
        this.rightFade = rightFade;
        // Caps the length of the fade ramp; taken from the list item height dimension.
        this.fadeDistance = tabLayout.getResources().getDimensionPixelSize(Dimens.list_item_height);
    }

    // Fades the edge views in as the tab strip scrolls away from each edge.
    public final void updateFade() {
        XTabLayout tabLayout = this.tabLayout;
        View tabStrip = tabLayout.getChildAt(0);

        // Example: an 800 px layout gives edgeDistance 100. A 1200 px strip then gives scrollRange
        // 400, so minDistance is 100 before the fadeDistance cap.
        int edgeDistance = tabLayout.getWidth() >> 3;
        int scrollRange = tabStrip.getWidth() - tabLayout.getWidth();
        int minDistance = Math.min(edgeDistance, scrollRange);

        float leftAlpha;
        float rightAlpha;
        // A strip no wider than the layout hides both fades.
        if (minDistance <= 0) {
            leftAlpha = 0.0F;
            rightAlpha = 0.0F;
        } else {
            int currentFadeDistance = this.fadeDistance;
            // Continuing the example, a fadeDistance of 60 px would shorten the ramp from 100 to
            // 60.
            if (minDistance > currentFadeDistance) {
                minDistance = currentFadeDistance;
            }
            int contentInsetStart = Math.max(0, tabLayout.getContentInsetStart());
            int scrollX = tabLayout.getScrollX();

            // Distance scrolled past the content inset; at or before the inset the left fade is
            // hidden.
            int scrolledDistance = scrollX - contentInsetStart;
            if (scrolledDistance <= 0) {
                leftAlpha = 0.0F;
            } else if (scrolledDistance >= minDistance) {
                leftAlpha = 1.0F;
            } else {
                // The 0.66 exponent makes the fade rise quickly at first: halfway along a 100 px
                // ramp, 50/100 gives about 0.63.
                leftAlpha = (float) Math.pow((double) scrolledDistance / minDistance, 0.66);
            }

            // The inset is subtracted for the right edge too: with scrollRange 400, scrollX 350
            // and inset 0 this leaves 50, again about 0.63 on a 100 px ramp.
            int remainingDistance = scrollRange - scrollX - contentInsetStart;
            if (remainingDistance <= 0) {
                rightAlpha = 0.0F;
            } else if (remainingDistance >= minDistance) {
                rightAlpha = 1.0F;
            } else {
                rightAlpha = (float) Math.pow((double) remainingDistance / minDistance, 0.66);
            }
        }

        View leftFadeView = this.leftFade;
        // Alpha is set only when it changes, which avoids redundant view updates.
        if (leftFadeView.getAlpha() != leftAlpha) {
            leftFadeView.setAlpha(leftAlpha);
        }

        View rightFadeView = this.rightFade;
        if (rightFadeView.getAlpha() != rightAlpha) {
            rightFadeView.setAlpha(rightAlpha);
        }
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only size changes count; a move that keeps width and height leaves the fades as they
        // are.
        if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
            updateFade();
        }
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Vertical scroll changes are ignored.
        if (scrollX != oldScrollX) {
            updateFade();
        }
    }
}
