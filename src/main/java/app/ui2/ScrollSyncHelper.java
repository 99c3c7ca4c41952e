/*
 * Holds the views of a horizontally scrolling section. On construction it either wires a
 * ScrollFadeListener to scroll and layout changes or hides the two footer edge views. It keeps the
 * host activity's LayoutInflater, and hideContent collapses the header and returns the scroll to
 * the start.
 */
package app.ui2;

import activities.BaseActivity2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.sound.DeviceConstants;

public final class ScrollSyncHelper {

    public final BaseActivity2 host;
    public final boolean isScrollable;
    public final View headerView;
    public final HorizontalScrollView scrollView;
    public final ViewGroup contentContainer;
    public final View footerLeft;
    public final View footerRight;
    public final LayoutInflater inflater;

    public ScrollSyncHelper(BaseActivity2 host, boolean isScrollable, View headerView, HorizontalScrollView scrollView,
                            ViewGroup contentContainer, View footerLeft, View footerRight) {
        this.host = host;
        this.isScrollable = isScrollable;
        this.headerView = headerView;
        this.scrollView = scrollView;
        this.contentContainer = contentContainer;
        this.footerLeft = footerLeft;
        this.footerRight = footerRight;

        // One listener instance receives both the scroll callbacks of the scroll view and the
        // layout callbacks of the content container.
        if (DeviceConstants.ALWAYS_ON_B) {
            ScrollFadeListener fadeListener = new ScrollFadeListener(scrollView, footerLeft, footerRight);
            scrollView.setOnScrollChangeListener(fadeListener);
            contentContainer.addOnLayoutChangeListener(fadeListener);
        } else {
            footerLeft.setVisibility(View.GONE);
            footerRight.setVisibility(View.GONE);
        }

        this.inflater = host.getLayoutInflater();
    }

    public final void hideContent() {
        View view = this.headerView;
        // Only a visible header is hidden and scrolled back, so repeated calls do nothing after
        // the first.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            this.scrollView.scrollTo(0, 0);
        }
    }
}
