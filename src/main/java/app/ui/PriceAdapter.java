/*
 * List adapter that shows the price values of a FieldInfo for AddPricesActivity. The constructor
 * keeps the values, drops a label array that is too short, and picks a unit suffix from flag bit
 * 0. createItemView renders each row as its label, the bare number, or the number plus unit, and
 * uses the view's tag to skip setText when nothing changed.
 */
package app.ui;

import activities.AddPricesActivity;
import app.App;
import app.AppUtils;
import app.model.FieldInfo;
import app.resources.StringIds;
import app.sound.DeviceConstants;
import app.ui4.CodeTextHolder;
import app.ui4.TypefaceHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class PriceAdapter extends ThemedListAdapter {
    public final AddPricesActivity pricesActivity;
    public final int[] prices;
    public final boolean enabled;
    public final String[] labels;
    public final String unit;

    public PriceAdapter(AddPricesActivity activity, FieldInfo info) {
        super(activity, 0, DeviceConstants.EMPTY_STRINGS_A);
        pricesActivity = activity;
        int[] prc = prices = info.values;
        String[] labs = info.labels;
        int len = prc != null ? prc.length : 0;
        // With zero or one value, every row is disabled.
        enabled = len > 1;
        // Labels are kept only if there are at least as many as values, and at least one. For
        // example, 3 values with 2 labels give null, and no values with no labels also give null.
        labels = labs != null && labs.length < Math.max(len, 1) ? null : labs;
        // Flag bit 0 clear means no unit; when it is set, the unit is App.emptyText.
        unit = (info.flags & 0x1) == 0 ? "" : App.emptyText;
    }

    @Override
    public final View createItemView(int position, View view, ViewGroup parent, boolean dropDown) {
        TextView tv1;
        if (view instanceof TextView) {
            tv1 = (TextView) view;
        } else {
            try {
                tv1 = this.inflateTextItem(parent, dropDown);
                TypefaceHelper.resetRegular(tv1);
            } catch (Throwable st) {
                // An inflation failure is recorded and reported to the activity with the layout
                // id, and a placeholder view is returned instead of letting the exception escape.
                AppUtils.recordException(st);
                ((AddPricesActivity) this.activity).onInflateFailed(this.layoutRes);
                return this.createPlaceholder(parent);
            }
        }
        int value = 0;
        String item;
        int[] pr = this.prices;
        if (pr != null && position >= 0 && position < pr.length) {
            value = pr[position];
            String[] labs = this.labels;
            if (labs != null) {
                if (position >= labs.length) {
                    item = "";
                } else {
                    item = labs[position];
                    // An empty label counts as missing, so the row falls back to its number.
                    if (item == null || item.length() == 0) {
                        item = null;
                    }
                }
            } else {
                item = null;
            }
        } else {
            item = null;
        }
        // A zero value with no label shows the localized No text, which is cached in
        // AddPricesActivity.cachedText after the first lookup.
        if (item == null && value == 0) {
            item = AddPricesActivity.cachedText;
            if (item == null) {
                item = pricesActivity.getString(StringIds.No);
                AddPricesActivity.cachedText = item;
            }
        }
        String unit = this.unit;
        if (unit.length() == 0) {
            if (item == null) {
                Object tag = tv1.getTag();
                Integer tagValue = tag instanceof Integer ? (Integer) tag : null;
                // The Integer tag holds the number last shown, so the text is rewritten only when
                // it differs. For example, tag 150 and value 150 skip setText.
                if (tagValue == null || tagValue.intValue() != value) {
                    tv1.setText(String.valueOf(value));
                    tv1.setTag(Integer.valueOf(value));
                }
            } else if (!item.contentEquals(tv1.getText())) {
                tv1.setText(item);
                // A label clears the tag, so a later numeric row on this reused view is not taken
                // as current.
                tv1.setTag(null);
            }
        } else {
            Object tag = tv1.getTag();
            CodeTextHolder holder = tag instanceof CodeTextHolder ? (CodeTextHolder) tag : null;
            StringBuilder sb = null;
            // with a unit set, the value and unit are shown even when a label exists
            if (item == null) {
                // The CodeTextHolder tag caches the value and unit. A new holder is made only when
                // the view has none; otherwise the existing one is updated in place.
                if (holder == null || value != holder.code || !Intrinsics.areEqual(unit, holder.text)) {
                    sb = ViewUtils.getScratchBuilder();
                    sb.append(value);
                    sb.append(unit);
                    if (holder == null) {
                        tv1.setTag(new CodeTextHolder(value, unit));
                    } else {
                        holder.code = value;
                        holder.text = unit;
                    }
                }
            } else if (holder == null || value != holder.code || !Intrinsics.areEqual(unit, holder.text)) {
                sb = ViewUtils.getScratchBuilder();
                sb.append(value);
                sb.append(unit);
                if (holder == null) {
                    tv1.setTag(new CodeTextHolder(value, unit));
                } else {
                    holder.code = value;
                    holder.text = unit;
                }
            }
            if (sb != null) {
                tv1.setText(sb.toString());
            }
        }
        tv1.setEnabled(this.enabled);
        return tv1;
    }

    @Override
    public final int getCount() {
        int[] pr = this.prices;
        int n = pr != null ? pr.length : 0;
        // A null or empty value array still reports one row. That row renders as 0 plus the unit,
        // or as the No text when there is no unit.
        return n > 0 ? n : 1;
    }

    @Override
    public final Object getItem(int n) {
        return null;
    }

    @Override
    public final long getItemId(int n) {
        return n;
    }

    @Override
    public final boolean isEnabled(int n) {
        return enabled;
    }
}
