/*
 * Backs a plate-type spinner whose list is reordered so that the entry matching the selected
 * number appears first. The constructor finds that entry's index, and getItem and
 * getDisplayPosition map between display positions and the underlying order in both directions.
 * createItemView reuses or inflates a row holding an icon and a label, and it caches the bound
 * resource ids in the views' tags so unchanged rows skip redundant updates. If inflation throws,
 * the error is recorded, the activity is told and the adapter is detached from the presenter's
 * spinner.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import activities.BaseActivity;
import app.AppUtils;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.search.PlateKind;
import app.ui4.TypefaceHelper;
import kotlin.jvm.internal.Intrinsics;

public final class CarNumberAdapter extends ThemedListAdapter {
    public final ActivityHelper presenter;
    public final int defaultIndex;

    public CarNumberAdapter(ActivityHelper presenter, BaseActivity activity, PlateKind[] items, String selectedNumber, float textSize) {
        super(activity, 3, items, textSize);
        this.presenter = presenter;
        int i = 0;
        // defaultIndex stays 0 when the number is null, empty or unmatched, and also when the
        // first item matches, so in all those cases the order is unchanged.
        if (selectedNumber != null && selectedNumber.length() != 0) {
            int length = items.length;
            for (int i2 = 0; i2 < length; i2++) {
                PlateKind item = items[i2];
                if (Intrinsics.areEqual(selectedNumber, item.value)) {
                    i = i2;
                    break;
                }
            }
        }
        this.defaultIndex = i;
    }

    @Override
    public final View createItemView(int position, View itemView, ViewGroup parent, boolean dropDown) {
        View safeView;
        ImageView icon;
        TextView label;
        // A recycled row is recognised by its ViewGroup type. Its SheetViewHolder tag saves the
        // lookups, and a row without one gets a holder attached now.
        if (itemView instanceof ViewGroup) {
            Object tag = itemView.getTag();
            SheetViewHolder sheetViewHolder;
            if (tag instanceof SheetViewHolder) {
                sheetViewHolder = (SheetViewHolder) tag;
            } else {
                sheetViewHolder = null;
            }
            if (sheetViewHolder == null) {
                safeView = itemView.findViewById(ResourceIds.Container);
                icon = (ImageView) itemView.findViewById(ResourceIds.Plate);
                label = (TextView) itemView.findViewById(ResourceIds.Name);
                itemView.setTag(new SheetViewHolder(safeView, icon, label));
            } else {
                safeView = sheetViewHolder.view;
                icon = sheetViewHolder.icon;
                label = sheetViewHolder.label;
            }
        } else {
            try {
                // Dropdown rows and the closed spinner use different layouts, and text scaling is
                // applied only here, to freshly inflated rows.
                itemView = inflater.inflate(dropDown ? LayoutIds.car_number_type : LayoutIds.car_number_type_spinner, parent, false);
                safeView = itemView.findViewById(ResourceIds.Container);
                icon = (ImageView) itemView.findViewById(ResourceIds.Plate);
                label = (TextView) itemView.findViewById(ResourceIds.Name);
                itemView.setTag(new SheetViewHolder(safeView, icon, label));
                TypefaceHelper.scaleRegular(textSize, label);
            } catch (Throwable error) {
                AppUtils.recordException(error);
                ((BaseActivity) activity).onLoadFailed(layoutRes);
                NumberEntryPanel views = presenter.views;
                if (views != null) {
                    views.type.setAdapter(null);
                }
                // A placeholder is returned so the spinner still receives a view after the
                // failure.
                return createPlaceholder(parent);
            }
        }
        PlateKind item = getItem(position);
        // A null item clears the icon, hides the container and empties the label, resetting the
        // tags so the next bind sets them again.
        if (item == null) {
            if (icon.getDrawable() != null) {
                icon.setImageDrawable(null);
                icon.setTag(null);
            }
            ViewUtils.setVisibilityIfChanged(View.GONE, safeView);
            if (label.getText().length() > 0) {
                label.setText("");
                label.setTag(null);
            }
            return itemView;
        }
        int id = item.iconRes;
        if (id == 0) {
            if (icon.getDrawable() != null) {
                icon.setImageDrawable(null);
                icon.setTag(null);
            }
            ViewUtils.setVisibilityIfChanged(View.GONE, safeView);
        } else {
            // The icon's tag holds the resource id last set, so setImageResource runs only when
            // the id changes.
            Object tag2 = icon.getTag();
            Integer num = tag2 instanceof Integer ? (Integer) tag2 : null;
            if (num == null || num.intValue() != id) {
                icon.setImageResource(id);
                icon.setTag(id);
            }
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, safeView);
        }
        Object tag3 = label.getTag();
        Integer num2 = tag3 instanceof Integer ? (Integer) tag3 : null;
        // An item without a title resource falls back by position: CarNumberTitle at position 0
        // and CarNumberOther elsewhere. The chosen id is compared with the label's tag before the
        // text is set.
        int i2 = item.titleRes == 0 ? (position == 0 ? StringIds.CarNumberTitle : StringIds.CarNumberOther) : item.titleRes;
        if (num2 == null || num2.intValue() != i2) {
            label.setText((i2 == 0) ? position == 0 ? StringIds.CarNumberTitle : StringIds.CarNumberOther : i2);
            label.setTag(i2);
        }
        return itemView;
    }

    @Override
    public final int getPosition(Object item) {
        // Spinner lookups go through the display order so they agree with getItem.
        return getDisplayPosition((PlateKind) item);
    }

    @Override
    public final PlateKind getItem(int position) {
        // Example with defaultIndex 2 and items A, B, C, D: position 0 gives C, 1 gives A, 2 gives
        // B and 3 gives D. Positions past defaultIndex map unchanged.
        int defaultIndex = this.defaultIndex;
        if (defaultIndex > 0) {
            if (position == 0) {
                position = defaultIndex;
            } else if (position <= defaultIndex) {
                position--;
            }
        }
        return (PlateKind) super.getItem(position);
    }

    /**
     * Inverse of getItem: with defaultIndex 2, C maps to 0, A to 1, B to 2 and D to 3.
     */
    public final int getDisplayPosition(PlateKind item) {
        int position = super.getPosition(item);
        int defaultIndex = this.defaultIndex;
        if (defaultIndex > 0) {
            if (position == defaultIndex) {
                return 0;
            }
            if (position < defaultIndex) {
                position++;
            }
        }
        return position;
    }
}
