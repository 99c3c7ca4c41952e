/*
 * Keeps a ViewPager and an XTabLayout on the same position. Selecting a page selects its tab, and
 * selecting a tab scrolls the pager there, each only when the two differ. The constructor takes
 * its child views from a StatsLayoutBinder and fails at once if any of them is missing.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.XTabLayout;
import kotlin.jvm.internal.Intrinsics;

public final class TabPagerSync implements ViewPager.OnPageChangeListener, XTabLayout.OnTabSelectedListener {

    /**
     * Neither controller is assigned by the constructor, so both start as null.
     */
    public ScrollHintController tabsAdapter;
    public ScrollShadowController sectionAdapter;

    /**
     * The container passed to the constructor, kept as given.
     */
    public final ViewGroup verticalContainer;
    public final ViewGroup contentContainer;

    public final TextView title;
    public final XTabLayout tabs;
    public final ViewPager pager;
    public final View loading;
    public final TextView loadingText;
    public final View tabsContainer;
    public final View shadowLeft;
    public final View shadowRight;

    /**
     * The binder fills the views. Each one is required: if a view is null, Intrinsics.throwUninitializedPropertyAccessException is called with
     * its name and the constructor ends with an exception.
     */
    public TabPagerSync(ViewGroup container, float attributeId) {
        // The binder fills its own fields from the container, receiving this object and
        // attributeId. The null checks below then read those fields.
        StatsLayoutBinder binder = new StatsLayoutBinder();
        binder.bindChildren(container, this, attributeId);
        this.verticalContainer = container;

        ViewGroup vertical = binder.verticalLayout;
        if (vertical != null) {
            this.contentContainer = vertical;
        } else {
            // The call always throws. The following throw null never runs but lets Java's
            // definite-assignment rule accept the final field.
            Intrinsics.throwUninitializedPropertyAccessException("vertical");
            throw null;
        }

        TextView titleView = binder.titleText;
        if (titleView != null) {
            this.title = titleView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }

        XTabLayout tabLayout = binder.tabLayout;
        if (tabLayout != null) {
            this.tabs = tabLayout;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tabs");
            throw null;
        }

        ViewPager viewPager = binder.pager;
        if (viewPager != null) {
            this.pager = viewPager;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }

        View loadingView = binder.loadingView;
        if (loadingView != null) {
            this.loading = loadingView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loading");
            throw null;
        }

        TextView loadingTextView = binder.loadingText;
        if (loadingTextView != null) {
            this.loadingText = loadingTextView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadingText");
            throw null;
        }

        View tabsContainerView = binder.tabsContainer;
        if (tabsContainerView != null) {
            this.tabsContainer = tabsContainerView;
        } else {
            // From here on the reported names differ from the field names. For example, a missing
            // tabsContainer is reported as statsActivityTabsContainer.
            Intrinsics.throwUninitializedPropertyAccessException("statsActivityTabsContainer");
            throw null;
        }

        View shadowLeftView = binder.shadowLeft;
        if (shadowLeftView != null) {
            this.shadowLeft = shadowLeftView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("statsActivityShadowLeft");
            throw null;
        }

        View shadowRightView = binder.shadowRight;
        if (shadowRightView != null) {
            this.shadowRight = shadowRightView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("statsActivityShadowRight");
            throw null;
        }
    }

    /**
     * Scroll state and scroll progress are ignored. Only the final page selection is mirrored onto
     * the tabs.
     */
    @Override
    public final void onPageScrollStateChanged(int i) {

    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * When the tab at the new position is already selected, nothing happens, which keeps tab and
     * pager updates from feeding back into each other. A missing tab at that position is also
     * skipped.
     */
    @Override
    public final void onPageSelected(int position) {
        XTabLayout.Tab tabAt;
        int selectedTabPosition = this.tabs.getSelectedTabPosition();
        if (selectedTabPosition != position && (tabAt = this.tabs.getTabAt(position)) != null) {
            tabAt.select();
        }
    }

    @Override
    public final void onTabReselected(XTabLayout.Tab tab, boolean z) {
    }

    /**
     * Uses the position of the second Tab argument. For example, with the pager on 0 and that tab
     * at 2, the pager scrolls to 2, and the resulting onPageSelected(2) finds tab 2 already
     * selected and does nothing.
     */
    @Override
    public final void onTabSelected(XTabLayout.Tab tab, XTabLayout.Tab tab2, boolean z) {
        int position = tab2.getPosition();
        if (this.pager.getCurrentItem() != position) {
            this.pager.setCurrentItem(position, true);
        }
    }

    @Override
    public final void onTabUnselected(XTabLayout.Tab tab) {
    }
}
