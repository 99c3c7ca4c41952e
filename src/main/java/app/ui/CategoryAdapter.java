/*
 * Builds the row views for a list of Category items, showing each name and a count that is hidden
 * when it is not positive. Rows are recycled through a TitleValueViews holder kept in the row's
 * tag. The count view's own tag caches the last number written, so an unchanged count skips
 * setText.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppUtils;
import app.model.Category;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends BaseThemedAdapter {
    public CategoryAdapter(Activity activity, int layoutId, Object[] array) {
        super(activity, layoutId, array);
    }

    @Override
    public final View createItemView(int position, View convertView, ViewGroup parent, boolean dropDown) {
        TextView titleView;
        TextView valueView;
        View inflated;
        Object candidateHolder;
        TitleValueViews holder;
        int countValue;

        // Any ViewGroup is reused. If its tag holds no holder, the two child views are looked up
        // once and a holder is attached for later calls.
        if (convertView instanceof ViewGroup) {
            inflated = convertView;

            candidateHolder = inflated.getTag();
            if (candidateHolder instanceof TitleValueViews) {
                holder = (TitleValueViews) candidateHolder;
            } else {
                holder = null;
            }
            if (holder != null) {
                titleView = holder.titleView;
                valueView = holder.valueView;
            } else {
                titleView = inflated.findViewById(ResourceIds.Name);
                valueView = inflated.findViewById(ResourceIds.Count);
                holder = new TitleValueViews(titleView, valueView);
                inflated.setTag(holder);
            }
        } else {
            // Text scaling is applied only here, on a fresh view; a recycled view keeps the sizes
            // it was given when it was inflated.
            try {
                inflated = inflater.inflate(LayoutIds.ad_category, parent, false);
            } catch (Throwable thr) {
                AppUtils.recordException(thr);
                ((ProgressCallback) activity).setProgress(layoutRes);
                return createPlaceholder(parent);
            }

            titleView = inflated.findViewById(ResourceIds.Name);
            valueView = inflated.findViewById(ResourceIds.Count);
            holder = new TitleValueViews(titleView, valueView);
            inflated.setTag(holder);
            float textSize = this.textSize;
            TypefaceHelper.scaleRegular(textSize, titleView);
            TypefaceHelper.scaleMain(textSize, valueView);
        }

        final Category item = (Category) getItem(position);
        // A null item keeps the row's height by showing a single space, and its count is hidden.
        if (item == null) {
            titleView.setText(" ");
            titleView.requestLayout();
            ViewUtils.setVisibilityIfChanged(View.GONE, valueView);
        } else {
            String title = item.name;
            if (!TextUtils.equals(titleView.getText(), title)) {
                titleView.setText(title);
                titleView.requestLayout();
            }
            countValue = item.count;
            if (countValue > 0) {
                final Object cachedValue = valueView.getTag();
                // Example: a row last showing 7 that is bound to a category with count 7 skips
                // setText. A count of 0 or below hides the view but leaves its tag as it was.
                @SuppressWarnings("deprecation") final boolean needsUpdate = !(cachedValue instanceof Integer) || !Intrinsics.areEqual(cachedValue, countValue);
                if (needsUpdate) {
                    valueView.setText(String.valueOf(countValue));
                    valueView.setTag(countValue);
                }
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, valueView);
            } else {
                ViewUtils.setVisibilityIfChanged(View.GONE, valueView);
            }
        }

        return inflated;
    }
}
