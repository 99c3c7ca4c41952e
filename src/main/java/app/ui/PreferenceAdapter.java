/*
 * Binds a list of Range entries to settings rows, where an entry's min picks the row kind (0 for a
 * plain row, 1 for a checkbox row, -1 or anything else for a divider) and its max is the title
 * string id. Three optional pairs of entries are hidden according to a snapshot of App settings:
 * getCount drops two per hidden pair, getItem shifts visible positions forward past them and
 * getPosition shifts back. Rows are recycled through tag holders, and text is set only when the
 * stored id or text differs. notifyDataSetChanged always reloads the snapshot, while
 * refreshSettings reloads and notifies only on a change.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.navigation.NavigatorSelector;
import app.navigation.RouteApp;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.sound.DeviceConstants;
import app.sound.Range;
import app.ui4.TypefaceHelper;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceAdapter extends BaseThemedAdapter {
    /**
     * View types run from 0 to size-1 for rows with no divider below, size to 2*size-1 for rows
     * followed by a non-divider row, and 2*size for dividers; with a size of 2 that gives types
     * 0-1, 2-3 and 4, and a count of 5.
     */
    public static final int preferenceViewTypeOffset = Range.DEFAULT_ORDER_SIZE;
    public static final int dividerViewType = preferenceViewTypeOffset << 1;
    public static final int viewTypeCount = dividerViewType + 1;

    /**
     * Whether the running package matches a fixed package name; null until first computed, then
     * shared by every instance for the life of the process.
     */
    public static Boolean updatePackageInstalled;

    /**
     * Reused for the combined areas summary so each bind does not allocate a new builder.
     */
    public final StringBuilder summaryBuilder = new StringBuilder();

    public boolean showFirstGroup;
    public boolean showSecondGroup;
    public boolean hasExtraSection;
    /**
     * cachedNavigator and cachedDayNight are only read by refreshSettings to spot a change;
     * binding reads App directly.
     */
    public int cachedNavigator;
    public boolean cachedDayNight;
    /** The screen the rows' clicks go to (the PreferencesActivity, an ItemClickCallback). */
    public final Object callback;

    public PreferenceAdapter(Activity context) {
        super(context, 1, (Range[]) SoundOutputs.ringOutput.getValue());
        this.callback = context;

        cachedNavigator = App.mapMode;
        cachedDayNight = App.mapSaving;
        showFirstGroup = App.lastFlag;
        // The second group is shown only while bit 0x8 of App.uploadCount is clear.
        showSecondGroup = (App.uploadCount & 0x8) == 0;

        String accountId = App.accountId;
        // A null or empty account id hides the extra section.
        this.hasExtraSection = !(accountId == null || accountId.length() == 0);
    }

    @Override
    public final View createItemView(int position, View row, ViewGroup parent, boolean isAppearing) {
        Range item = this.getItem(position);
        Context context = this.activity;
        LayoutInflater inflater = this.inflater;
        if (item != null) {
            float textSize = this.textSize;
            int nameId = item.max;
            int type = item.min;
            if (type == 0) {
                TextView title;
                TextView subtitle;
                // A recycled ViewGroup row keeps its views in a tag holder; a missing holder is
                // built once from the row's children.
                if (row instanceof ViewGroup) {
                    Object tag = ((ViewGroup) row).getTag();
                    PreferenceRowHolder holder = tag instanceof PreferenceRowHolder ? (PreferenceRowHolder) tag : null;
                    if (holder == null) {
                        title = row.findViewById(ResourceIds.Title);
                        subtitle = row.findViewById(ResourceIds.Summary);
                        ((ViewGroup) row).setTag(new PreferenceRowHolder(title, subtitle));
                    } else {
                        title = holder.title;
                        subtitle = holder.subtitle;
                    }
                } else {
                    try {
                        Range next;
                        // The divider variant is used when another entry follows and it is not a
                        // divider, matching getItemViewType so recycled rows get the same layout.
                        row = inflater.inflate(position != getCount() - 1 && (next = getItem(position + 1)) != null && next.min != -1 ? LayoutIds.preference_div : LayoutIds.preference, parent, false);
                    } catch (Throwable t) {
                        AppUtils.recordException(t);
                        ((ItemClickCallback) context).setProgress(layoutRes);
                        return createPlaceholder(parent);
                    }

                    title = row.findViewById(ResourceIds.Title);
                    subtitle = row.findViewById(ResourceIds.Summary);
                    row.setTag(new PreferenceRowHolder(title, subtitle));

                    TypefaceHelper.scaleRegular(textSize, title, subtitle);

                    row.findViewById(ResourceIds.Preference).setOnClickListener(new ViewListener(this, 5));

                    row.setId(-1);
                }

                int summaryId;
                // A title id of 0 means no title; text and tag are cleared only if something is
                // still shown.
                if (nameId == 0) {
                    if (title.length() > 0) {
                        title.setText("");
                        title.setTag(null);
                    }
                } else {
                    Object tag = title.getTag();
                    // The tag holds the last string id set, so an unchanged title is not set
                    // again.
                    if (!(tag instanceof Integer) || ((Integer) tag != nameId)) {
                        title.setText(nameId);
                        title.setTag(nameId);
                    }
                }

                String dynamicSummary;
                // The low two bits clear mean nothing is shown; otherwise 0x100 picks all
                // addresses, then a clear 0x80 the first only, then a clear 0x40 the last only,
                // else both; for example flags 0x81 has 0x80 set and 0x40 clear, giving
                // OnlyLastAddress.
                if (nameId == StringIds.OrdersAreas) {
                    int flags = App.areas;
                    if ((flags & 0b11) == 0) {
                        summaryId = StringIds.DoNotShow;
                        dynamicSummary = null;
                    } else {
                        if ((flags & 0x100) != 0) {
                            summaryId = StringIds.ForAllAddresses;
                        } else if ((flags & 0x80) == 0) {
                            summaryId = StringIds.OnlyFirstAddress;
                        } else if ((flags & 0x40) == 0) {
                            summaryId = StringIds.OnlyLastAddress;
                        } else {
                            summaryId = StringIds.FirstAndLastAddresses;
                        }
                        Resources res = context.getResources();
                        // With bit 0x2 set, the colorized-areas text is lowercased and appended
                        // after a comma, and summaryId is zeroed so the text branch below shows
                        // it.
                        if (DeviceConstants.ALWAYS_ON_B && (flags & 0b10) != 0) {
                            StringBuilder builder = this.summaryBuilder;
                            builder.setLength(0);
                            dynamicSummary = builder.append(res.getString(summaryId)).append(", ").append(res.getString(StringIds.ColorizedAreas).toLowerCase(DeviceConstants.RUSSIA_LOCALE)).toString();
                            summaryId = 0;
                        } else {
                            dynamicSummary = null;
                        }
                    }
                } else if (nameId == StringIds.PriceMarkupPreference) {
                    if (App.pmm) {
                        summaryId = StringIds.PriceMarkupFullSummary;
                    } else {
                        summaryId = StringIds.PriceMarkupIconSummary;
                    }
                    dynamicSummary = null;
                } else if (nameId == StringIds.Navigation) {
                    if (App.navigateNorth) {
                        summaryId = StringIds.NavigationNorthSummary;
                    } else {
                        summaryId = StringIds.NavigationRotateMapSummary;
                    }
                    dynamicSummary = null;
                } else if (nameId == StringIds.ExternalNavigator) {
                    int navigatorId = App.navigatorChoice;
                    dynamicSummary = null;
                    // The summary is the label of the navigator whose sortOrder equals
                    // App.navigatorChoice; when none matches, notSelected is shown.
                    for (RouteApp navigator : NavigatorSelector.getNavigators()) {
                        if (navigator.sortOrder == navigatorId) {
                            //noinspection ConstantConditions
                            dynamicSummary = navigator.getLabel(context);
                            break;
                        }
                    }
                    if (dynamicSummary == null) {
                        summaryId = StringIds.notSelected;
                    } else {
                        summaryId = 0;
                    }
                } else if (nameId == StringIds.DayNightMode) {
                    // A manual theme shows Night or Day; an automatic one shows
                    // NightModePreference when autoThemeMode is 2 on AT_LEAST_P devices, ByDayTime
                    // otherwise there, and Automatically on older devices.
                    if (!App.autoTheme) {
                        summaryId = App.nightMode ? StringIds.Night : StringIds.Day;
                    } else if (DeviceConstants.AT_LEAST_P) {
                        if (App.autoThemeMode == 2) {
                            summaryId = StringIds.NightModePreference;
                        } else {
                            summaryId = StringIds.ByDayTime;
                        }
                    } else {
                        summaryId = StringIds.Automatically;
                    }
                    dynamicSummary = null;
                } else if (nameId == StringIds.BuiltinNavigator) {
                    if (App.mapMode > 0) {
                        summaryId = StringIds.OpenStreetMap;
                    } else {
                        summaryId = StringIds.Disabled;
                    }
                    dynamicSummary = null;
                } else if (nameId == StringIds.SoundOutput) {
                    summaryId = SoundOutputs.currentSoundOutput();
                    dynamicSummary = null;
                } else if (nameId == StringIds.TextSize) {
                    // Thresholds are checked from the top: 1.5 gives Large, 1.25 Larger, exactly
                    // 1.0 Regular, 0.9 Smaller, and 0.75 or less Small since that bound is
                    // exclusive.
                    float fontScale = App.textSize;
                    if (fontScale >= 1.5F) {
                        summaryId = StringIds.Large;
                    } else if (fontScale > 1.0F) {
                        summaryId = StringIds.Larger;
                    } else if (fontScale == 1.0F) {
                        summaryId = StringIds.Regular;
                    } else if (fontScale > 0.75F) {
                        summaryId = StringIds.Smaller;
                    } else {
                        summaryId = StringIds.Small;
                    }
                    dynamicSummary = null;
                } else if (nameId == StringIds.UpdatePreference) {
                    String auto = App.yFilter;
                    if (App.updateOnlyManual) {
                        summaryId = StringIds.UpdatePreferenceManual;
                    } else {
                        // The package check runs once and is kept in the static field.
                        Boolean installed = updatePackageInstalled;
                        if (installed == null) {
                            installed = Intrinsics.areEqual("ru.avtokar.driver", getContext().getPackageName());
                            updatePackageInstalled = installed;
                        }
                        // In the matching package an empty or null yFilter means always ask;
                        // elsewhere always ask needs yFilter to equal that package name; every
                        // other case shows manual.
                        summaryId = (installed ? ((auto == null || auto.length() == 0)) : Intrinsics.areEqual("ru.avtokar.driver", auto)) ?
                                StringIds.UpdatePreferenceAlwaysAsk : StringIds.UpdatePreferenceManual;
                    }
                    dynamicSummary = null;
                } else {
                    summaryId = 0;
                    dynamicSummary = null;
                }

                boolean visible;
                // A string id wins over dynamic text; dynamic text is compared by content and its
                // tag is cleared so a later id-based bind is not wrongly skipped.
                if (summaryId != 0) {
                    Object tag = subtitle.getTag();
                    if (!(tag instanceof Integer) || ((Integer) tag != summaryId)) {
                        subtitle.setText(summaryId);
                        subtitle.setTag(summaryId);
                    }
                    visible = true;
                } else if (dynamicSummary != null) {
                    if (!TextUtils.equals(subtitle.getText(), dynamicSummary)) {
                        subtitle.setText(dynamicSummary.toString());
                        subtitle.setTag(null);
                    }
                    visible = true;
                } else {
                    visible = false;
                }

                // The subtitle is removed from layout when the row has no summary.
                ViewUtils.setVisibilityIfChanged(visible ? View.VISIBLE : View.GONE, subtitle);
            } else if (type == 1) {
                TextView title;
                TextView subtitle;
                CompoundButton check;
                // Checkbox rows follow the same recycling pattern with a CheckedTextRow holder
                // that also keeps the check box.
                if (row instanceof ViewGroup) {
                    Object tag = ((ViewGroup) row).getTag();
                    CheckedTextRow holder = tag instanceof CheckedTextRow ? (CheckedTextRow) tag : null;
                    if (holder == null) {
                        title = row.findViewById(ResourceIds.Title);
                        subtitle = row.findViewById(ResourceIds.Summary);
                        check = row.findViewById(ResourceIds.Check);
                        row.setTag(new CheckedTextRow(title, subtitle, check));
                    } else {
                        title = holder.title;
                        subtitle = holder.subtitle;
                        check = holder.checkBox;
                    }
                } else {
                    try {
                        Range next;
                        // Same divider-variant choice as plain rows, with the checkbox layouts.
                        int layout = (position != getCount() - 1 && (next = getItem(position + 1)) != null && next.min != -1 ? LayoutIds.preference_check_div : LayoutIds.preference_check);
                        row = inflater.inflate(layout, parent, false);
                    } catch (Throwable t) {
                        AppUtils.recordException(t);
                        ((ItemClickCallback) context).setProgress(0);
                        return createPlaceholder(parent);
                    }
                    title = row.findViewById(ResourceIds.Title);
                    subtitle = row.findViewById(ResourceIds.Summary);
                    check = row.findViewById(ResourceIds.Check);
                    row.setTag(new CheckedTextRow(title, subtitle, check));

                    TypefaceHelper.scaleRegular(textSize, title, subtitle);

                    row.findViewById(ResourceIds.Preference).setOnClickListener(new ViewListener(this, 5));

                    row.setId(-1);
                }

                if (nameId == 0) {
                    if (title.length() > 0) {
                        title.setText("");
                        title.setTag(null);
                    }
                } else {
                    Object tag = title.getTag();
                    if (!(tag instanceof Integer) || ((Integer) tag != nameId)) {
                        title.setText(nameId);
                        title.setTag(nameId);
                    }
                }

                // Only the animations row has a subtitle; every other checkbox row hides it.
                if (nameId == StringIds.AppAnimations) {
                    int id = App.noAnimations ? StringIds.AppAnimationsDisabled : StringIds.AppAnimationsEnabled;
                    Object tag = subtitle.getTag();
                    if (!(tag instanceof Integer) || ((Integer) tag != id)) {
                        subtitle.setText(id);
                        subtitle.setTag(id);
                    }
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, subtitle);
                } else {
                    ViewUtils.setVisibilityIfChanged(View.GONE, subtitle);
                }

                boolean value = item.isAvailable();
                // The check box is toggled only when it differs from the entry's availability, so
                // a bind does not trigger a needless state change.
                if (check.isChecked() ^ value) {
                    check.setChecked(value);
                }

                return row;
            }
        }

        // Dividers and unknown kinds are inflated only when no row was given; a given row is
        // returned as it is.
        if (row == null) {
            try {
                row = inflater.inflate(LayoutIds.preferences_divider, parent, false);
            } catch (Throwable t) {
                AppUtils.recordException(t);
                ((ItemClickCallback) context).setProgress(0);
                row = createPlaceholder(parent);
            }
        }

        return row;
    }

    @Override
    public final int getCount() {
        // Each hidden group removes two entries; for example a base count of 20 with two groups
        // hidden gives 16.
        int count = super.getCount();
        if (!showFirstGroup) count -= 2;
        if (!showSecondGroup) count -= 2;
        if (!hasExtraSection) count -= 2;
        return count;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the entry's position in the full list, so ids stay the same whichever groups
        // are hidden, as hasStableIds promises.
        return super.getPosition(getItem(position));
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final int getItemViewType(int position) {
        int[] types = Range.DEFAULT_ORDER;
        Range preference = getItem(position);
        // Missing entries, dividers and kinds absent from DEFAULT_ORDER all get the divider type.
        int viewType = dividerViewType;
        if (preference != null) {
            int type = preference.min;
            if (type != -1) {
                int index = ArraysKt.indexOf(types, type);
                if (index >= 0) {
                    // The kind's index in DEFAULT_ORDER is offset when a non-divider row follows,
                    // so the two layout variants never share a recycled view.
                    viewType = position != getCount() - 1 && (preference = getItem(position + 1)) != null && preference.min != -1 ? preferenceViewTypeOffset + index : index;
                }
            }
        }

        return viewType;
    }

    @Override
    public final int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final Range getItem(int position) {
        // Each hidden group removes two entries from the visible list.
        if (!showFirstGroup) {
            // Each hidden group whose start index is at or before the position skips two entries;
            // for example with the first group starting at 3, visible 3 maps to 5 while visible 2
            // stays 2.
            position = ((Number) SoundOutputs.systemOutput.getValue()).intValue() <= position ? position + 2 : position;
        }
        if (!showSecondGroup) {
            position = ((Number) SoundOutputs.mediaOutput.getValue()).intValue() <= position ? position + 2 : position;
        }

        // Later checks compare against the already shifted position, so the three shifts must run
        // in this order.
        return (Range) super.getItem(!hasExtraSection && ((Number) SoundOutputs.alarmOutput.getValue()).intValue() <= position ? position + 2 : position);
    }

    @Override
    public final int getPosition(Object preference) {
        // The inverse of getItem, undoing the shifts in reverse order so each threshold sees the
        // same position getItem saw.
        int position = super.getPosition((Range) preference);
        position = !hasExtraSection && ((Number) SoundOutputs.alarmOutput.getValue()).intValue() <= position ? position - 2 : position;
        position = !showSecondGroup && ((Number) SoundOutputs.mediaOutput.getValue()).intValue() <= position ? position - 2 : position;
        position = !showFirstGroup && ((Number) SoundOutputs.systemOutput.getValue()).intValue() <= position ? position - 2 : position;
        return position;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The snapshot is reloaded before notifying so getCount and getItem already reflect the
        // new settings when views rebind.
        cachedNavigator = App.mapMode;
        cachedDayNight = App.mapSaving;
        showFirstGroup = App.lastFlag;
        showSecondGroup = (App.uploadCount & 0x8) == 0;
        CharSequence accountId = App.accountId;
        this.hasExtraSection = !(accountId == null || accountId.length() == 0);
        super.notifyDataSetChanged();
    }

    public final void refreshSettings() {
        int navigator = App.mapMode;
        boolean firstGroup = App.lastFlag;
        boolean dayNight = App.mapSaving;
        boolean secondGroup = (App.uploadCount & 0x8) == 0;
        CharSequence accountId = App.accountId;
        boolean extraSection = !(accountId == null || accountId.length() == 0);
        // Notifies only when a value in the snapshot differs, so repeated calls with unchanged
        // settings do not rebind every row.
        if ((navigator != cachedNavigator) || (showFirstGroup ^ firstGroup) || (dayNight != cachedDayNight) || (secondGroup != showSecondGroup) || (extraSection != hasExtraSection)) {
            cachedNavigator = navigator;
            showFirstGroup = firstGroup;
            cachedDayNight = dayNight;
            showSecondGroup = secondGroup;
            hasExtraSection = extraSection;
            super.notifyDataSetChanged();
        }
    }
}
