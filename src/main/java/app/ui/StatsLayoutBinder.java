/*
 * Finds the views of a statistics screen by walking a view tree and matching ids from ResourceIds,
 * scaling titles and loading text by a factor. During the walk it registers one listener on both
 * the tab layout and the pager, and it enlarges the tabs container for large factors. Children are
 * visited from last to first. The tab layout can borrow the pager's interpolator only when Pager
 * has already been bound by the time Tabs is reached.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;


import com.google.android.material.tabs.XTabLayout;

import java.lang.reflect.Field;
import kotlin.jvm.internal.Intrinsics;

public final class StatsLayoutBinder {
    public ViewGroup verticalLayout;
    public TextView titleText;
    public XTabLayout tabLayout;
    public ViewPager pager;
    public View tabsContainer;
    public View shadowLeft;
    public View shadowRight;
    public View loadingView;
    public TextView loadingText;

    /**
     * listener must also implement XTabLayout.OnTabSelectedListener, because the tab layout casts
     * it to that type. f is passed unchanged to every recursive call.
     */
    public final void bindChildren(ViewGroup group, ViewPager.OnPageChangeListener listener, float f) {
        for (int i = group.getChildCount() - 1; -1 < i; --i) {
            View child = group.getChildAt(i);
            int n = child.getId();
            if (n == ResourceIds.Vertical) {
                // Vertical, TabsContainer and Loading are stored and searched; other matched views
                // are not searched further.
                this.bindChildren(this.verticalLayout = (ViewGroup) child, listener, f);
                continue;
            }
            if (n == ResourceIds.Title) {
                TextView textView = (TextView) child;
                TypefaceHelper.scaleTitle(f, textView);
                this.titleText = textView;
                continue;
            }
            if (n == ResourceIds.Tabs) {
                XTabLayout tabs = (XTabLayout) child;
                tabs.addOnTabSelectedListener((XTabLayout.OnTabSelectedListener) listener);
                // Reuse the pager's scroll interpolator for the tab indicator.
                try {
                    // Any failure here, including a missing field or a pager not yet bound, is
                    // swallowed by the catch below, and setInterpolator is then not called.
                    Field field = ViewPager.class.getDeclaredField("j1");
                    field.setAccessible(true);
                    ViewPager viewPager = this.pager;
                    if (viewPager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pager");
                        throw null;
                    }
                    Object interpolator = field.get(viewPager);
                    // The value is used only when it is an Interpolator; null or any other type
                    // leaves the tabs unchanged.
                    if (interpolator instanceof Interpolator) {
                        tabs.setInterpolator((Interpolator) interpolator);
                    }
                } catch (Throwable throwable) {
                }
                this.tabLayout = tabs;
                continue;
            }
            if (n == ResourceIds.StatsActivityTabsContainer) {
                // Only factors above 1 enlarge the container, capped at 1.3 times. With f of 1.5
                // and a height of 100 px the new height is 130, while f of 1.0 keeps 100.
                if (f > 1.0f) {
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    layoutParams.height = (int) (layoutParams.height * Math.min(1.3f, f));
                    child.setLayoutParams(layoutParams);
                }
                this.tabsContainer = child;
                this.bindChildren((ViewGroup) child, listener, f);
                continue;
            }
            if (n == ResourceIds.StatsActivityShadowLeft) {
                this.shadowLeft = child;
                continue;
            }
            if (n == ResourceIds.StatsActivityShadowRight) {
                this.shadowRight = child;
                continue;
            }
            if (n == ResourceIds.Pager) {
                ViewPager viewPager = (ViewPager) child;
                // The same listener object receives page changes here and tab selections above.
                viewPager.addOnPageChangeListener(listener);
                this.pager = viewPager;
                continue;
            }
            if (n == ResourceIds.Loading) {
                this.loadingView = child;
                this.bindChildren((ViewGroup) child, listener, f);
                continue;
            }
            if (n == ResourceIds.LoadingText) {
                TextView textView = (TextView) child;
                TypefaceHelper.scaleRegular(f, textView);
                this.loadingText = textView;
                continue;
            }
            // Unmatched containers are searched so that ids inside plain wrappers are still found.
            if (child instanceof ViewGroup) {
                this.bindChildren((ViewGroup) child, listener, f);
            }
        }
    }
}
