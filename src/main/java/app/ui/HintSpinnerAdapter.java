/*
 * Adapts a list of strings for a spinner so that a chosen value always shows at position 0. If the
 * value is in the list, its entry moves to the front and the entries before it shift down by one.
 * If it is not in the list, it is added as an extra first row and the count grows by one. Lookups
 * fall back to the same string with one trailing space added. getItem, createItemView and
 * findPosition share this index mapping, which the constructor hint or setValue sets up.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppUtils;
import app.ui4.TypefaceHelper;


import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Spinner adapter that puts the selected value at the first position.
 */
public final class HintSpinnerAdapter extends ThemedListAdapter {
    public final List items;
    /**
     * Value pinned at position 0, or null when no value is pinned and positions map straight to
     * the list.
     */
    public String selectedValue;
    /**
     * Index of selectedValue in items, or -1 when it is not in the list and so takes an extra row.
     */
    public int selectedIndex = -1;

    public HintSpinnerAdapter(Activity activity, List items, String hint) {
        super(activity, 6, items, 1.0f);
        ProgressCallback progress = (ProgressCallback) activity;
        applyTheme(activity);
        this.items = items;
        if (hint == null)
            return;
        int index = items.indexOf(hint);
        if (index >= 0) {
            this.selectedValue = hint;
            this.selectedIndex = index;
            return;
        }
        // A hint that already ends in a space is not retried, so at most one trailing space is
        // ever added.
        int l = hint.length();
        if (l > 0 && hint.charAt(l - 1) == ' ') {
            return;
        }
        String s = hint + " ";
        index = items.indexOf(s);
        if (index >= 0) {
            this.selectedValue = s;
            this.selectedIndex = index;
        }
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent, boolean dd) {
        TextView item;
        if (view instanceof TextView) {
            item = (TextView) view;
        } else {
            // If inflation fails, the error is recorded, the activity gets setProgress with the
            // layout resource, and a placeholder view is returned in place of the row.
            try {
                item = inflateTextItem(parent, dd);
            } catch (Throwable e) {
                AppUtils.recordException(e);
                ((ProgressCallback) activity).setProgress(layoutRes);
                return createPlaceholder(parent);
            }

            TypefaceHelper.scaleRegular(textSize, new TextView[]{item});
        }

        ColorStateList tc;
        // In dark mode rows get the subtle color and are disabled; otherwise they get the primary
        // color and are enabled.
        if (darkMode) {
            tc = subtle2Color;
            item.setEnabled(false);
        } else {
            tc = primaryColor;
            item.setEnabled(true);
        }

        CharSequence text;
        if (selectedValue == null) {
            text = (String) getSafeItem(position);
        } else {
            if (position == 0) {
                text = selectedValue;
            } else {
                // Example with selectedIndex 2: positions 1 and 2 read items 0 and 1, and position
                // 3 reads item 3, so item 2 shows only at the top.
                int idx = position;
                if (selectedIndex < 0 || idx <= selectedIndex)
                    idx--;

                text = (String) getSafeItem(idx);
            }
        }

        item.setText((text == null) ? "" : text);
        // The color is set only when it differs from the row's current colors, so a recycled row
        // that already matches is left alone.
        if (tc != null && !Intrinsics.areEqual(tc, item.getTextColors())) {
            item.setTextColor(tc);
        }
        return item;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // An unlisted pinned value adds a row; a listed one only moves, so the count stays the
        // same.
        if (selectedValue != null && selectedIndex < 0)
            count++;
        return count;
    }

    @Override
    public Object getItem(int position) {
        String item;
        if (selectedValue == null) {
            item = (String) getSafeItem(position);
        } else {
            if (position == 0) {
                item = selectedValue;
            } else {
                int idx = position;
                if (selectedIndex < 0 || idx <= selectedIndex)
                    idx--;
                item = (String) getSafeItem(idx);
            }
        }
        return item;
    }

    @Override
    public int getPosition(Object item) {

        return findPosition((String) item);
    }

    @SuppressWarnings("WeakerAccess")
    public int findPosition(String item) {
        if (item == null)
            return -1;

        // Reverses getItem's mapping. With selectedIndex 2, list index 2 maps to 0, index 1 to 2,
        // and index 3 stays 3. With selectedIndex -1, every index shifts up by one.
        int pos = super.getPosition(item);
        if (pos < 0) {
            int l = item.length();
            if (l > 0 && item.charAt(l - 1) == ' ')
                return -1;
            pos = super.getPosition(item + " ");
            if (pos < 0)
                return -1;
        }
        if (selectedValue != null) {
            if (pos == selectedIndex)
                return 0;
            if (selectedIndex < 0 || pos < selectedIndex)
                pos++;
        }
        return pos;
    }

    public boolean setValue(String value) {
        // Returns whether the pinned value changed; null before and after counts as unchanged.
        boolean changed = true;
        int valueIndex = 0;
        if (value == null) {
            if (selectedValue == null)
                changed = false;
        } else {
            List items = this.items;
            int idx = items.indexOf(value);
            if (idx < 0) {
                int l = value.length();
                if (l <= 0 || value.charAt(l - 1) != ' ') {
                    String s = value + " ";
                    idx = items.indexOf(s);
                    if (idx >= 0)
                        value = s;
                }
            }
            // An unlisted value leaves selectedIndex at -1 and becomes an extra top row. A null
            // value resets the index to 0, but the mapping is unused while selectedValue is null.
            valueIndex = idx;
            changed = !Intrinsics.areEqual(value, selectedValue);
        }
        selectedValue = value;
        selectedIndex = valueIndex;
        return changed;
    }
}
