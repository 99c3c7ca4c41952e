/*
 * On each global layout pass, hands the scroll view, tab layout and container to
 * ViewUtils.scrollToRevealView, so the scroll position is rechecked every time the view tree is
 * laid out.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.google.android.material.tabs.XTabLayout;

import util.XScrollView;

public final class TabScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ScrollView scrollView;
    public final XTabLayout tabLayout;
    public final View container;

    public TabScrollListener(XScrollView scrollView, XTabLayout tabLayout, ViewGroup container) {
       this.scrollView = scrollView;
       this.tabLayout = tabLayout;
       this.container = container;
    }

    @Override
    public final void onGlobalLayout() {
       ViewUtils.scrollToRevealView(this.scrollView, this.tabLayout, this.container);
    }
}
