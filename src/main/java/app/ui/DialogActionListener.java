package app.ui;

import activities.BalanceActivity;
import activities.BaseActivity2;
import activities.MainActivity;
import activities.OrderActivity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import app.AppUtils;
import app.download.DriverHolder;
import app.model.PhoneEntry;
import app.resources.StringIds;
import app.sound.MessagePool;
import app.sound.RecyclableItem;
import app.ui2.OrdersScreen;
import app.ui2.StatusRowViews;
import app.ui2.SuspendTarget;

import service.DriverService;

/**
 * Dialog button listener whose kind fixes the target and payload types: 0 balance, 1 dark-mode
 * choice, 2 to 4 main screen and orders panel, anything else order submit.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogActionListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.target = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int option) {
        int kind = this.kind;

        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0: {
                BalanceActivity activity = (BalanceActivity) target;
                PhoneEntry[] entries = (PhoneEntry[]) payload;
                activity.handlePhoneEntries(entries);
                break;
            }
            case 1: {
                BaseActivity2 activity = (BaseActivity2) target;
                Resources res = (Resources) payload;
                // 2 = dark mode chosen, 1 = declined
                int selectedMode = option == -1 ? 2 : 1;
                boolean nightMode = AppUtils.isNightMode(selectedMode);
                AppUtils.saveThemeSettings(activity, true, selectedMode, nightMode);
                // The settings are saved either way, but only accepting dark mode recreates the
                // activity.
                if (selectedMode == 2) {
                    activity.recreate();
                }

                DriverHolder driverService = activity.driverService;
                // The follow-up message appears only when a driver holder is present, and that
                // holder must be a DriverService.
                if (driverService != null) {
                    String text = res.getString(StringIds.DialogDarkModeMessageAfter);
                    DriverService driver = (DriverService) driverService;
                    RecyclableItem item = MessagePool.obtain(text);
                    item.offsetX = 5;
                    item.color = -1;
                    driver.showMessage(item, 0, false, true);
                }
                break;
            }
            case 2: {
                MainActivity activity = (MainActivity) target;
                RecyclableItem item = (RecyclableItem) payload;
                // The update is scheduled before the item is sent to the service.
                activity.scheduleUpdate();
                activity.sendToService(item);
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                StatusRowViews views = (StatusRowViews) payload;
                activity.applyShiftState(views, true);
                break;
            }
            case 4: {
                SuspendTarget target4 = (SuspendTarget) target;
                int[] buttonText4 = MainActivity.dialogStringIds;
                ((OrdersScreen) target4).handleUpdateClick(payload);
                break;
            }
            default: {
                OrderActivity activity = (OrderActivity) target;
                View view = (View) payload;
                // The payload must be the View that is passed to submitOrder.
                activity.submitOrder(view);
                break;
            }
        }
    }
}
