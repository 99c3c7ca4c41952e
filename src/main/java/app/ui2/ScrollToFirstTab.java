/*
 * Runnable that selects the first tab of an XTabLayout. It does nothing when that tab is already
 * selected or the layout has no tab at index 0.
 */
package app.ui2;

import com.google.android.material.tabs.XTabLayout;

public final class ScrollToFirstTab implements Runnable {
    public final XTabLayout tabLayout;

    public ScrollToFirstTab(XTabLayout xTabLayout) {
        this.tabLayout = xTabLayout;
    }

    @Override
    public final void run() {
        XTabLayout xTabLayout = this.tabLayout;
        if (xTabLayout.getSelectedTabPosition() != 0) {
            XTabLayout.Tab tabAt = xTabLayout.getTabAt(0);
            if (tabAt != null) {
                tabAt.select();
            }
        }
    }
}
