/*
 * Handles clicks according to kind, casting target and payload to the types that kind expects, so
 * the constructor arguments must match it. Kind 2 handles plain clicks by refreshing city
 * visibility on a RegisterActivity. Kind 0 handles taps in a brand/model picker: a brand, a named
 * model or a plain string each advance a tab of a NumberEntryPanel through
 * ActivityHelper.advanceTab, then scroll the list to the tapped row. Kind 1 maps a profile menu
 * entry's title resource to the activity it opens, with some entries gated by checks.
 */
package app.ui;

import activities.AccountConfirmActivity;
import activities.DeleteAccountActivity;
import activities.ProfileActivity;
import activities.ProfileInfoActivity;
import activities.RegisterActivity;
import activities.cars.CarsActivity;
import activities.phones.PhonesActivity;
import activities.profileData.ProfileDataActivity;
import activities.sber.SberbankPhoneActivity;
import activities.sbp.SbpActivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import app.App;
import app.AppUtils;
import app.maps.TextFormats;
import app.model.CarBrand;
import app.model.IconMenuEntry;
import app.model.NameItem;
import app.model.NamedItem;
import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

import helpers.Checks;

public final class ItemActionListener extends ItemClickListenerBase {

    /**
     * Kind 0 uses an ActivityHelper and a NumberEntryPanel, kind 1 a ProfileActivity and a
     * ProfileListAdapter, and kind 2 a RegisterActivity and RegisterViews.
     */
    public final Object target;
    public final Object payload;

    public final int kind;

    public ItemActionListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // Only kind 2 reacts to plain clicks; other kinds ignore them.
            case 2 -> ((RegisterActivity) target).updateCityVisibility((RegisterViews) payload);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, int itemPosition) {
        switch (kind) {
            case 0 -> {
                // A null parent and out-of-range positions are ignored, so getItemAtPosition is
                // never asked for a missing row.
                if (parent == null || itemPosition < 0 || itemPosition >= parent.getCount())
                    break;
                Object item = parent.getItemAtPosition(itemPosition);
                if (item instanceof CarBrand) {
                    String string = ((CarBrand) item).name;
                    if (string == null || string.length() == 0)
                        break;
                    ActivityHelper holder = (ActivityHelper) target;
                    NumberEntryPanel popup = (NumberEntryPanel) payload;
                    TabHeaderAdapter adapter = holder.brandAdapter;
                    boolean offsetSelection = false;
                    // A tap on the adapter's header row, matched by identity, labels the tab with
                    // a check mark before the name, so name X gives label "✔X". The header path
                    // ignores advanceTab's result, so offsetSelection stays false.
                    if (adapter != null && (NameItem) item == adapter.header) {
                        StringBuilder sb = ActivityHelper.sharedBuilder;
                        // The builder is static and shared, so it is emptied before each use.
                        sb.setLength(0);
                        holder.advanceTab(popup, 0, string, sb.append('\u2714').append(string).toString());
                    } else offsetSelection = holder.advanceTab(popup, 0, string, string);
                    // Scrolls only if the panel still shows this tab after advanceTab. When
                    // advanceTab returned true, the scroll target is the row one above the tapped
                    // position.
                    if (parent instanceof AbsListView && popup.tabs.getSelectedTabPosition() == 0) {
                        ((AbsListView) parent).smoothScrollToPosition(offsetSelection ? itemPosition - 1 : itemPosition);
                    }
                } else if (item instanceof NamedItem) {
                    String string = ((NamedItem) item).name;
                    if (string == null || string.length() == 0)
                        break;
                    ActivityHelper holder = (ActivityHelper) target;
                    NumberEntryPanel popup = (NumberEntryPanel) payload;
                    TabHeaderAdapter adapter = holder.modelAdapter;
                    boolean offsetSelection = false;
                    if (adapter != null && (NameItem) item == adapter.header) {
                        StringBuilder sb = ActivityHelper.sharedBuilder;
                        sb.setLength(0);
                        holder.advanceTab(popup, 1, string, sb.append('\u2714').append(string).toString());
                    } else offsetSelection = holder.advanceTab(popup, 1, string, string);
                    if (parent instanceof AbsListView && popup.tabs.getSelectedTabPosition() == 1) {
                        ((AbsListView) parent).smoothScrollToPosition(offsetSelection ? itemPosition - 1 : itemPosition);
                    }
                } else if (item instanceof String && ((CharSequence) item).length() > 0) {
                    ActivityHelper holder = (ActivityHelper) target;
                    NumberEntryPanel popup = (NumberEntryPanel) payload;
                    // Digit-only strings go to tab 3 and others to tab 2, so "123" gives 3 and
                    // "A12" gives 2. Empty strings were excluded above because isDigitsOnly
                    // reports them as digits.
                    int tabNumber = TextUtils.isDigitsOnly((CharSequence) item) ? 3 : 2;
                    String string = (String) item;
                    holder.advanceTab(popup, tabNumber, string, string);
                    if (parent instanceof AbsListView && popup.tabs.getSelectedTabPosition() == tabNumber) {
                        ((AbsListView) parent).smoothScrollToPosition(itemPosition);
                    }
                }
            }
            case 1 -> {
                ProfileActivity activity = (ProfileActivity) target;
                ProfileListAdapter adapter = (ProfileListAdapter) payload;
                // A null entry leaves the switch with no action.
                IconMenuEntry entry = (IconMenuEntry) adapter.getItem(itemPosition);
                if (entry == null) break;
                final int id = entry.titleRes;
                Class<?> key;
                if (id == StringIds.Car) {
                    key = CarsActivity.class;
                    // If the car can't be changed, a message is shown instead of opening the
                    // screen. Without an order id it is a fixed text; otherwise the text is
                    // formatted with a label from TextFormats.labelRes.
                    if (id == StringIds.Car && !Checks.canChangeCar()) {
                        String s;
                        if (AppUtils.getOrderInfo().orderId == null)
                            s = activity.getString(StringIds.CanNotChangeCarMsg2);
                        else {
                            String y = activity.getString(TextFormats.labelRes(App.yLabel, 1, true));
                            //noinspection UnnecessaryLocalVariable
                            Object title = y;
                            s = activity.getString(StringIds.CanNotChangeCarMsgFmt, title);
                        }
                        activity.showMessage(s);
                        // Return, so openActivity is skipped.
                        return;
                    }
                } else if (id == StringIds.PhoneNumber) key = PhonesActivity.class;
                else if (id == StringIds.PersonalData) key = ProfileDataActivity.class;
                else if (id == StringIds.SberbankProfileItem) key = SberbankPhoneActivity.class;
                else if (id == StringIds.SbpProfileItem) key = SbpActivity.class;
                else if (id == StringIds.UploadPhotos) {
                    // Upload Photos opens only while App.tariffRulesFlag is set; otherwise the tap
                    // does nothing.
                    if (!App.tariffRulesFlag) break;

                    key = AccountConfirmActivity.class;
                } else if (id == StringIds.ServicesAndOptions) key = ProfileInfoActivity.class;
                else if (id == StringIds.DeleteAccount) key = DeleteAccountActivity.class;
                else break;
                // Reached only once a class is chosen; a title with no mapping has already left
                // through break.
                activity.openActivity(key);
            }
        }
    }
}
