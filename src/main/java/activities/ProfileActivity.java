/*
 * Builds the profile menu list through ProfileListAdapter. The list is made of the fixed leading
 * rows, then up to three optional rows chosen by bits of App.uploadCount, then the fixed trailing
 * rows. A profile change refreshes the adapter, and onDestroy drops it so later callbacks skip the
 * refresh.
 */
package activities;

import app.ui.ProfileMenuRows;
import app.ui.ProfileListAdapter;
import app.ui.ListBaseActivity;
import app.ui.ItemActionListener;

import android.os.Bundle;

import app.App;

import app.resources.DrawableRes;
import app.resources.StringIds;

import app.model.IconMenuEntry;

import java.util.ArrayList;

import app.sound.DeviceConstants;

import util.XListView;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileActivity extends ListBaseActivity {
    public ProfileListAdapter adapter;

    public ProfileActivity() {
        listResId = StringIds.MyData;
    }

    @Override
    public final void onProfileChanged() {
        super.onProfileChanged();
        ProfileListAdapter profileListAdapter = this.adapter;
        if (profileListAdapter != null) {
            profileListAdapter.refresh();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.adapter = null;
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        if (contentViewSet) {
            XListView xListView = listView;
            Intrinsics.checkNotNull(xListView);
            IconMenuEntry[] entries = (IconMenuEntry[]) ProfileMenuRows.firstRows.getValue();
            IconMenuEntry[] trailingEntries = (IconMenuEntry[]) ProfileMenuRows.lastRows.getValue();
            // The capacity leaves room for the three optional rows.
            ArrayList arrayList = new ArrayList(entries.length + 3 + trailingEntries.length);
            CollectionsKt.addAll(arrayList, entries);
            // Bit 1024, bit 2048 and bit 1 each add one row, always in that order. For example,
            // 1025 adds the first and third rows but not the middle one.
            int flags = App.uploadCount;
            if ((flags & 1024) != 0) {
                arrayList.add(new IconMenuEntry(32, StringIds.ServicesAndOptions, DrawableRes.settings_white, false));
            }
            if ((flags & 2048) != 0) {
                arrayList.add(new IconMenuEntry(64, StringIds.SbpProfileItem, DrawableRes.sbp, true));
            }
            if ((flags & 1) != 0) {
                arrayList.add(new IconMenuEntry(16, StringIds.SberbankProfileItem, DrawableRes.sberbank, true));
            }
            CollectionsKt.addAll(arrayList, trailingEntries);
            // The third argument is the full row count when tariffRulesFlag is set and one less
            // otherwise; for example, 6 rows pass 6 or 5.
            ProfileListAdapter profileListAdapter = new ProfileListAdapter(this, arrayList, App.tariffRulesFlag ? arrayList.size() : arrayList.size() - 1, darkTheme);
            xListView.setOnItemClickListener(new ItemActionListener(1, this, profileListAdapter));
            xListView.setSelector(DeviceConstants.TRANSPARENT_DRAWABLE);
            xListView.setDivider(null);
            xListView.setAdapter(profileListAdapter);
            this.adapter = profileListAdapter;
        }
    }
}
