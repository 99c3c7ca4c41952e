/*
 * Shows the services and options list with a save button. On create it restores the options saved
 * under "item". If none are restored, it sends a "profile_info" request through ProfileCallback
 * once per instance and schedules the loading view to appear after one second. onBeforeNetwork and
 * onErrorHook mirror each other: the first shows progress and disables the button, the list and
 * each option, and the second turns them back on. onSaveInstanceState stores the adapter's current
 * options so a recreated screen skips the request.
 */
package activities;

import app.ui.ProfileCallback;
import app.ui.ShowViewRunnable;
import app.ui.ListBaseActivity;
import app.ui.ProfileInfoAdapter;
import app.ui.ClickAction2;
import app.ui.ParcelExtras;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.StringIds;
import app.resources.ResourceIds;
import app.resources.LayoutIds;

import app.model.Option;

import app.ui4.TypefaceHelper;
import app.ui4.MainThread;

import app.sound.DeviceConstants;

import util.LargeFontCondensedButton;
import util.XListView;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileInfoActivity extends ListBaseActivity {
    public static final Option[] EMPTY_ITEMS = new Option[0];
    public LinearLayout loadingLayout;
    public LargeFontCondensedButton saveButton;
    /**
     * Guards the profile_info request so that onPostCreate sends it only once per instance. It is
     * not saved, so a recreated screen with nothing restored asks again.
     */
    public boolean profileRequested;
    public boolean saving;
    public long timestamp;
    public ProfileInfoAdapter adapter;

    @Override
    public final int getListLayout() {
        return LayoutIds.profile_info_activity;
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        Parcelable[] parcelables;
        listResId = StringIds.ServicesAndOptions;
        super.onPostCreate(bundle);
        XListView xListView = listView;
        if (xListView != null) {
            xListView.setSelector(DeviceConstants.TRANSPARENT_DRAWABLE);
            xListView.setItemsCanFocus(true);
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceIds.Loading);
        TextView loadingText = (TextView) linearLayout.findViewById(ResourceIds.LoadingText);
        Intrinsics.checkNotNull(loadingText);
        TypefaceHelper.resetRegular(new TextView[]{loadingText});
        this.loadingLayout = linearLayout;
        LargeFontCondensedButton largeFontCondensedButton = (LargeFontCondensedButton) findViewById(ResourceIds.Save);
        largeFontCondensedButton.setOnClickListener(new ClickAction2(this, 1));
        TypefaceHelper.resetTitleDefault(largeFontCondensedButton);
        this.saveButton = largeFontCondensedButton;
        // Restore the options saved in onSaveInstanceState
        if (bundle != null) {
            // From API 34 a helper reads the array. Older versions read "item" directly, treat an
            // empty array like a missing one, and copy the elements into a new array.
            if (Build.VERSION.SDK_INT >= 34) {
                parcelables = ParcelExtras.getItemArrayFromBundle(bundle);
            } else {
                Parcelable[] parcelableArray = bundle.getParcelableArray("item");
                if (parcelableArray != null) {
                    int length = parcelableArray.length;
                    if (length <= 0) {
                        parcelableArray = null;
                    }
                    if (parcelableArray != null) {
                        Parcelable[] copy = new Parcelable[length];
                        for (int i = 0; i < length; i++) {
                            copy[i] = parcelableArray[i];
                        }
                        parcelables = copy;
                    } else {
                        parcelables = null;
                    }
                } else {
                    parcelables = null;
                }
            }
        } else {
            parcelables = null;
        }
        // When nothing was restored, the loading view is posted to show after 1000 ms, and the
        // list waits for the request's answer.
        if (parcelables == null || parcelables.length == 0) {
            MainThread.runOnMainDelayed(new ShowViewRunnable(linearLayout, 0), 1000L);
            if (!this.profileRequested) {
                new ProfileCallback(this, 0).enqueue(1, "profile_info", "");
                this.profileRequested = true;
                return;
            }
            return;
        }
        Option[] options = new Option[parcelables.length];
        int count = parcelables.length;
        for (int i = 0; i < count; i++) {
            Parcelable parcelable = parcelables[i];
            // Elements that are not Option become null, and the enable loops below skip them.
            options[i] = parcelable instanceof Option ? (Option) parcelable : null;
        }
        if (this.listView != null) {
            ProfileInfoAdapter profileInfoAdapter = this.adapter;
            // The adapter is created once and reused. Items are set on it in both paths so the
            // list shows exactly the restored options.
            if (profileInfoAdapter == null) {
                ProfileInfoAdapter newAdapter = new ProfileInfoAdapter(this, 1, options);
                newAdapter.items = options;
                this.adapter = newAdapter;
                this.listView.setAdapter(newAdapter);
                profileInfoAdapter = newAdapter;
            }
            profileInfoAdapter.items = options;
            profileInfoAdapter.notifyDataSetChanged();
        }
        // The save button is enabled only on the restored path; the request path returns before
        // reaching this line.
        largeFontCondensedButton.setEnabled(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ProfileInfoAdapter profileInfoAdapter = this.adapter;
        Parcelable[] items = profileInfoAdapter != null ? profileInfoAdapter.items : null;
        // Without an adapter this stores null, so the next onPostCreate finds nothing and sends
        // the request.
        bundle.putParcelableArray("item", items);
    }

    @Override
    public final void onBeforeNetwork() {
        // Locks input before a network call, and onErrorHook undoes each of these steps.
        showProgress(true);
        View view = this.saveButton;
        if (view != null) {
            view.setEnabled(false);
        }
        XListView xListView = this.listView;
        if (xListView != null) {
            xListView.setEnabled(false);
        }
        ProfileInfoAdapter profileInfoAdapter = this.adapter;
        if (profileInfoAdapter != null) {
            for (Option option : profileInfoAdapter.items) {
                if (option != null) {
                    option.isEnabled = false;
                }
            }
            profileInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onErrorHook() {
        // Undoes onBeforeNetwork: it hides the progress and enables the button, the list and every
        // non-null option again.
        showProgress(false);
        View view = this.saveButton;
        if (view != null) {
            view.setEnabled(true);
        }
        XListView xListView = this.listView;
        if (xListView != null) {
            xListView.setEnabled(true);
        }
        ProfileInfoAdapter profileInfoAdapter = this.adapter;
        if (profileInfoAdapter != null) {
            for (Option option : profileInfoAdapter.items) {
                if (option != null) {
                    option.isEnabled = true;
                }
            }
            profileInfoAdapter.notifyDataSetChanged();
        }
    }
}
