/*
 * Lists shifts for purchase. The constructor fixes the title text, and onPostCreate finds the
 * loading and status views and posts a ShowViewRunnable for the loading layout after 1000 ms. Each
 * updateWindowState calls requestShifts, which enqueues at most one "shifts" request through
 * ShiftsCallback. updateShifts creates or refills the ShiftsAdapter and keeps open descriptions
 * open. After onShiftActivated, refreshPending makes onResumeDialogs open the main activity again.
 */
package activities;

import app.ui.ListBaseActivity;
import app.ui.ShiftsAdapter;
import app.ui.ShiftsCallback;
import app.ui.ShowViewRunnable;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;

import app.App;
import app.AppUtils;

import app.model.ShiftItem;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import java.util.Arrays;

import app.sound.DeviceConstants;
import app.ui4.MainThread;
import kotlin.jvm.internal.Intrinsics;

public final class ShiftsActivity extends ListBaseActivity {
    public boolean shiftRequestPending;

    /**
     * Set by onShiftActivated and read in onResumeDialogs.
     */
    public boolean refreshPending;

    /**
     * Set to true once the request is enqueued and never reset here, so each activity instance
     * sends a single request.
     */
    public boolean shiftsRequested;

    public long lastLoadTime;

    public ShiftsAdapter shiftsAdapter;

    public LinearLayout loadingLayout;

    public TextView statusView;

    public final String buyShiftsText;

    /**
     * Used only as the default mode value.
     */
    public static final int MODE_DEFAULT = 0;

    public ShiftsActivity() {
        // A null or empty App.buyShiftsTitle falls back to the BuyShifts string (the application's:
        // the activity has no base context yet while it is constructed).
        String s = App.buyShiftsTitle;
        if (s != null) {
            if (s.length() <= 0) {
                s = null;
            }
            if (s == null) {
                s = App.instance.getString(StringIds.BuyShifts);
            }
        }
        else {
            s = App.instance.getString(StringIds.BuyShifts);
        }
        this.buyShiftsText = s;
    }

    @Override
    public final int getListLayout() {
        return LayoutIds.activity_shifts;
    }

    @Override
    public final void onResumeDialogs() {
        super.onResumeDialogs();
        // After an activation, coming back to the dialogs sends the user to the main activity
        // again.
        if (this.refreshPending) {
            this.openMainActivity();
        }
    }

    // Compacts the array in place, keeping items that have a title, subtitle or details.
    public static ShiftItem[] filterEmptyShifts(ShiftItem[] array) {
        // The passed array is modified in place, and null entries are dropped as well as empty
        // ones. It is returned unchanged when nothing is dropped, trimmed when some entries
        // remain, and replaced by the shared empty array when none do. For example, [A, null,
        // empty, B] writes B into slot 1 and is copied to length 2.
        if (array == null) {
            return null;
        }
        final int length = array.length;
        int n = 0;
        for (int i = 0; i < length; i++) {
            final ShiftItem shiftItem = array[i];
            if (shiftItem != null) {
                final String title = shiftItem.title;
                if (title == null || title.length() == 0) {
                    final String subtitle = shiftItem.description;
                    if (subtitle == null || subtitle.length() == 0) {
                        final String details = shiftItem.fullDescription;
                        if (details == null || details.length() == 0) {
                            continue;
                        }
                    }
                }
                // An entry is moved only after an earlier slot has been skipped, so an array with
                // nothing to drop is never written.
                if (n < i) {
                    array[n] = shiftItem;
                }
                n++;
            }
        }
        if (n < length) {
            if (n > 0) {
                array = Arrays.copyOf(array, n);
            }
            else {
                array = DeviceConstants.EMPTY_SHIFT_ITEM_ARRAY;
            }
        }
        return array;
    }

    @Override
    public final void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        final LinearLayout layout = this.loadingLayout = (LinearLayout)this.findViewById(ResourceIds.Loading);
        this.statusView = (TextView)this.findViewById(ResourceIds.StatusShifts);
        MainThread.runOnMainDelayed(new ShowViewRunnable(layout, 1), 1000L);
        this.setScreenTitle(this.buyShiftsText);
    }

    /**
     * Does nothing before the list view exists. The first call creates the adapter; later calls
     * need a non-null array because they read its length.
     */
    public final void updateShifts(final ShiftItem[] array) {
        final AbsListView listView = this.listView;
        if (listView == null) {
            return;
        }
        final ShiftsAdapter shiftsAdapter = this.shiftsAdapter;
        if (shiftsAdapter == null) {
            listView.setAdapter(this.shiftsAdapter = new ShiftsAdapter(this, array, this.buildStoreSourceIds));
        }
        else {
            final int length = array.length;
            // Carry the expanded state over to the matching new items.
            for (final ShiftItem shiftItem : shiftsAdapter.items) {
                // Matching is by non-null id, and only the first new item with that id is marked
                // open.
                if (shiftItem != null && shiftItem.isOpenDescription) {
                    final String id = shiftItem.id;
                    if (id != null) {
                        for (int j = 0; j < length; j++) {
                            final ShiftItem shiftItem2 = array[j];
                            if (shiftItem2 != null && Intrinsics.areEqual(id, shiftItem2.id)) {
                                shiftItem2.isOpenDescription = true;
                                break;
                            }
                        }
                    }
                }
            }
            shiftsAdapter.items = array;
            shiftsAdapter.notifyDataSetChanged();
        }
    }

    public final void showAlertDialog(final String s, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener) {
        // Any open dialog is dismissed first, so only this one shows.
        this.dismissDialog();
        try {
            final XAlertDialog.Builder builder = this.createDialogBuilder(0);
            builder.f(StringIds.OK, onClickListener);
            final XAlertController.AlertParams params = builder.b;
            params.e = s;
            params.l = true;
            params.m = onCancelListener;
            this.currentDialog = builder.i();
        }
        catch (Throwable t) {
            AppUtils.recordException(t);
            this.scheduleUpdate();
        }
    }

    public final void requestShifts() {
        if (this.shiftsRequested) {
            return;
        }
        new ShiftsCallback(this, 1).enqueue(1, "shifts", "");
        this.shiftsRequested = true;
    }

    /** A shift was activated (activate_shift succeeded): as after a purchase, the main screen opens and the list reloads on return. */
    public final void onShiftActivated() {
        this.refreshPending = true;
        openMainActivity();
    }

    @Override
    public final void updateWindowState(final int n) {
        super.updateWindowState(n);
        // This runs on every window-state update; the shiftsRequested guard makes only the first
        // one send a request.
        this.requestShifts();
    }
}
