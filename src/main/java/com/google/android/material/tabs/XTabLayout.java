package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A horizontally scrolling strip of tabs. The first child is the strip, a LinearLayout holding one
 * tab view per tab in tab order; each tab view holds the tab's custom view, or a TextView with its
 * text. Views declared inside the layout in XML become tabs with that view as custom view.
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * Selection callbacks. onTabSelected gets the previously selected tab (null for the first
     * selection) and the new one; fromUser is true for a tap on the tab.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab previous, Tab tab, boolean fromUser);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab, boolean fromUser);
    }

    /** One tab: text, tag, optional custom view, and its position in the strip. */
    public static final class Tab {
        public XTabLayout parent;
        public LinearLayout view;
        public CharSequence text;
        public Object tag;
        public View customView;
        public int position = -1;

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        /** The text from a string resource, as TabLayout.Tab.setText(int) takes it. */
        public Tab setText(int resId) {
            return setText(view.getContext().getResources().getText(resId));
        }

        public Object getTag() {
            return tag;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            updateView();
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false));
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selectedTab == this;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this, false);
            }
        }

        /** Puts the custom view, or a text view with the text, into the tab view. */
        void updateView() {
            if (customView != null) {
                if (customView.getParent() != view) {
                    if (customView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    view.removeAllViews();
                    view.addView(customView);
                }
                return;
            }
            TextView textView;
            if (view.getChildCount() == 1 && view.getChildAt(0) instanceof TextView) {
                textView = (TextView) view.getChildAt(0);
            } else {
                view.removeAllViews();
                textView = new TextView(view.getContext());
                textView.setGravity(Gravity.CENTER);
                view.addView(textView);
            }
            textView.setText(text);
        }
    }

    public final LinearLayout strip;
    public final ArrayList<Tab> tabs = new ArrayList<>();
    public final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    public Tab selectedTab;
    public Interpolator interpolator;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(strip, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    // HorizontalScrollView takes a single child in each addView form, so all of them lead to the
    // form below.
    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    /** Any child other than the strip becomes a new tab with that child as custom view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (strip == null || child == strip) {
            super.addView(child, index, params);
            return;
        }
        Tab tab = newTab();
        tab.setCustomView(child);
        addTab(tab);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new LinearLayout(getContext());
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setOnClickListener(v -> selectTab(tab, true));
        return tab;
    }

    /** Adds tab at the end; the first tab added is selected. */
    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        tab.updateView();
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (setSelected) {
            selectTab(tab, false);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Interpolator for the scroll to a newly selected tab. */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Space before the first tab: the start padding. */
    public int getContentInsetStart() {
        return getPaddingStart();
    }

    public void selectTab(Tab tab, boolean fromUser) {
        Tab previous = selectedTab;
        if (previous == tab) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab, fromUser);
            }
            return;
        }
        if (previous != null) {
            setTabViewSelected(previous, false);
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(previous);
            }
        }
        selectedTab = tab;
        setTabViewSelected(tab, true);
        // The strip scrolls so the selected tab is fully visible.
        smoothScrollTo(Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2), 0);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onTabSelected(previous, tab, fromUser);
        }
    }

    private static void setTabViewSelected(Tab tab, boolean selected) {
        tab.view.setSelected(selected);
        if (tab.customView != null) {
            tab.customView.setSelected(selected);
        }
    }
}
