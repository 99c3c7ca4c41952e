/*
 * List adapter for the diagnostics screen. It builds rows from two parallel DeviceChecks arrays
 * (kind and level for check indexes 0 and 1), shows a title and an optional description on each
 * row, and opens a three-button dialog when a row is tapped. rebuildItems runs in the constructor
 * and again on every notifyDataSetChanged. It refills the same list in place, so getView and the
 * click handler always read the current rows. The view type and layout of a row follow from its
 * kind and value, and a SelectableViewHolder remembers which check a recycled row last showed.
 */
package app.ui;

import activities.DiagActivity;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.AppUtils;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.ui4.DiagItem;
import app.ui4.DeviceChecks;
import app.ui4.TypefaceHelper;

import java.util.ArrayList;

public final class DiagAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public final DiagActivity activity;
    public final LayoutInflater inflater;
    public final ArrayList<DiagItem> items;
    /**
     * Passed to the activity's onLoadFailed when a row layout fails to inflate.
     */
    public final int mode = 1;

    public DiagAdapter(final DiagActivity activity) {
        this.activity = activity;

        inflater = activity.getLayoutInflater();

        final ArrayList<DiagItem> items = new ArrayList<>();

        rebuildItems(items);

        this.items = items;
    }

    /**
     * Overwrites DiagItems at positions below the old size and appends past it, then trims the
     * leftovers, so the list object passed in stays the same.
     */
    public static void rebuildItems(final ArrayList<DiagItem> list) {
        final int listSize = list.size();
        final int[] kinds = DeviceChecks.checkResults;
        final int[] values = DeviceChecks.checkLevels;
        // Check index 1 is listed only when secondCheckEnabled is set and the level of check 0 is
        // not -2; otherwise all three groups skip it.
        final boolean flag = DeviceChecks.secondCheckEnabled && values[0] != -2;
        int position = 0;

        // items whose value reaches the threshold of their kind
        for (int index = 0; index < 2; ++index) {
            final int kind = kinds[index];

            // A negative kind never produces a row in any group.
            if (kind >= 0) {
                final int value = values[index];

                // The floor is 0 for a positive kind and -1 for kind 0. For example, kind 1 with
                // level -1 fails here and lands in the second group, while kind 0 with level -1 is
                // taken here.
                if (value >= (kind > 0 ? 0 : -1) && (flag || index != 1)) {
                    if (position >= listSize) {
                        list.add(new DiagItem(index, value, kind));
                    } else {
                        final DiagItem item = list.get(position);

                        item.index = index;
                        item.value = value;
                        item.kind = kind;
                    }

                    ++position;
                }
            }
        }

        // items of a positive kind with value -1
        for (int index = 0; index < 2; ++index) {
            final int kind = kinds[index];

            // Only positive kinds; kind 0 at level -1 was already taken by the first group.
            if (kind <= 0) {
                continue;
            }

            final int value = values[index];

            // The three level tests do not overlap, so each check index yields at most one row and
            // the list never holds more than two.
            if (value == -1 && (flag || index != 1)) {
                if (position >= listSize) {
                    list.add(new DiagItem(index, value, kind));
                } else {
                    final DiagItem item = list.get(position);

                    item.index = index;
                    item.value = value;
                    item.kind = kind;
                }

                ++position;
            }
        }

        // items with value -2 or lower
        for (int index = 0; index < 2; ++index) {
            if (!flag && index == 1) {
                continue;
            }

            final int kind = kinds[index];

            if (kind < 0) {
                continue;
            }

            final int value = values[index];

            // For example, kind 0 with level -3 is placed here, after all rows at higher levels.
            if (value <= -2) {
                if (position >= listSize) {
                    list.add(new DiagItem(index, value, kind));
                } else {
                    final DiagItem item = list.get(position);

                    item.index = index;
                    item.value = value;
                    item.kind = kind;
                }

                ++position;
            }
        }

        // remove extra items
        for (int index = listSize - 1; index >= position; --index) {
            list.remove(index);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The check index serves as the id; it stays stable because each index occurs at most
        // once, which is what hasStableIds promises.
        return items.get(position).index;
    }

    @Override
    public int getItemViewType(final int position) {
        final DiagItem item = items.get(position);

        // Type 0 is a positive kind with level 0 or more, type 1 is kind 0 with level -1 or more,
        // and type 2 is everything else. For example, kind 2 at level -1 gives 2.
        switch (item.kind) {
            case 0:
                if (item.value > -2) {
                    return 1;
                }
                return 2;
            default:
                if (item.value > -1) {
                    return 0;
                }
                return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three types returned by getItemViewType.
        return 3;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final DiagItem item = items.get(position);
        final TextView nameView;
        final TextView statusView;
        SelectableViewHolder holder;

        // Any ViewGroup passed in is reused; on its first reuse without a holder tag, the text
        // views are looked up and a holder is attached.
        if (view instanceof ViewGroup) {
            final Object tag = ((ViewGroup) view).getTag();

            holder = tag instanceof SelectableViewHolder ? (SelectableViewHolder) tag : null;

            if (holder != null) {
                nameView = holder.titleView;
                statusView = holder.subtitleView;
            } else {
                nameView = (TextView) view.findViewById(ResourceIds.Name);
                statusView = (TextView) view.findViewById(ResourceIds.Comment);

                holder = new SelectableViewHolder(nameView, statusView);
                ((ViewGroup) view).setTag(holder);
            }
        } else {
            int type;
            int resource;

            // Repeats the getItemViewType mapping to choose a layout; types 1 and 2 share
            // diag_item_seen.
            switch (item.kind) {
                case 0:
                    if (item.value > -2) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    break;
                default:
                    if (item.value > -1) {
                        type = 0;
                    } else {
                        type = 2;
                    }
                    break;
            }

            switch (type) {
                case 0:
                    resource = LayoutIds.diag_item_new;
                    break;
                case 1:
                    resource = LayoutIds.diag_item_seen;
                    break;
                default:
                    resource = LayoutIds.diag_item_seen;
                    break;
            }

            // On failure the exception is recorded, the activity is told with this adapter's mode,
            // and an empty View is returned so the list still gets a view.
            try {
                view = inflater.inflate(resource, parent, false);
            } catch (final Throwable e) {
                AppUtils.recordException(e);

                final DiagActivity host = this.activity;

                host.onLoadFailed(mode);

                return new View(host);
            }

            nameView = (TextView) view.findViewById(ResourceIds.Name);
            statusView = (TextView) view.findViewById(ResourceIds.Comment);

            TypefaceHelper.resetRegular(nameView, statusView);

            holder = new SelectableViewHolder(nameView, statusView);
            view.setTag(holder);
        }

        final int index = item.index;

        // A recycled row that last showed the same check is returned as it is, without setting its
        // texts again.
        if (index == holder.selectedIndex) {
            return view;
        }

        final int labelId;

        // Only indexes 0 and 1 have a title; any other index gets resource id 0.
        switch (index) {
            case 0:
                labelId = StringIds.DiagOverlay;
                break;
            default:
                labelId = 0;
                break;
            case 1:
                labelId = StringIds.DiagOverlayXiaomi;
                break;
        }

        nameView.setText(labelId);

        final CharSequence text = DeviceChecks.getDescription(index, activity);

        // A null or empty description hides the second line instead of leaving it blank.
        if (text != null && text.length() != 0) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, statusView);

            statusView.setText(text);
        } else {
            ViewUtils.setVisibilityIfChanged(View.GONE, statusView);
        }

        holder.selectedIndex = index;

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the rows before super notifies observers, so the list reads the new contents.
        rebuildItems(items);
        super.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position,
                            final long id) {
        final DiagItem item = items.get(position);
        final DiagActivity activity = this.activity;
        final int index = item.index;
        final Resources resources = activity.getResources();
        // Same title mapping as in getView.
        final String title = resources.getString(index != 0 ? index != 1 ? 0 : StringIds.DiagOverlayXiaomi
                : StringIds.DiagOverlay);
        final CharSequence text = DeviceChecks.getDescription(index, activity);
        // Index 0 offers Allow, index 1 DoCheck, and any other index DoFix.
        final int actionId = index != 0 ? index != 1 ? StringIds.DoFix : StringIds.DoCheck : StringIds.Allow;
        final DialogBuilder builder;

        // With a description, that text becomes the dialog body and the title is set separately;
        // without one, the title becomes the body.
        if (text != null && text.length() != 0) {
            builder = DialogBuilderPool.obtain(text);
            builder.titleText = title;
        } else {
            builder = DialogBuilderPool.obtain(title);
        }

        builder.positiveText = resources.getString(actionId);
        builder.negativeText = resources.getString(StringIds.Back);
        builder.neutralText = resources.getString(StringIds.DoNotRemind);
        // The three listeners differ only in the last code: 0 for positive, 2 for neutral, 1 for
        // negative.
        builder.positiveListener = new DiagDialogListener(activity, index, 0);
        builder.neutralListener = new DiagDialogListener(activity, index, 2);
        builder.negativeListener = new DiagDialogListener(activity, index, 1);
        builder.flags = 256;
        builder.cancelWhich = -2;

        activity.showDialog(builder);
    }
}
