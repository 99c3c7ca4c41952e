/*
 * Dialog click handler for an Order, with behaviour picked by a mode fixed at construction: mode 0
 * opens the decline dialog for the order, and any other mode sends an action for it through the
 * activity's driver service.
 */
package app.ui;

import android.content.DialogInterface;

import activities.BaseActivity2;

import app.download.DriverHolder;
import app.model.Order;
import app.resources.StringIds;

import service.DriverService;

public final class ServiceActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseActivity2 activity;
    public final Order entry;

    public ServiceActionClickListener(BaseActivity2 baseActivity2, Order entry, int mode) {
        this.mode = mode;
        this.activity = baseActivity2;
        this.entry = entry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                activity.showDeclineDialog(entry);
                return;
            }
            default: {
                BaseActivity2 activity = this.activity;
                String id = entry.id;
                // The action is sent only when the order has a non-empty id and the driver service
                // is present; either failure shows the ErrorTryAgainReboot message instead. The
                // service is cast from DriverHolder to DriverService before the call.
                if (id != null && id.length() != 0) {
                    DriverHolder driverHolder = activity.driverService;
                    if (driverHolder != null) {
                        String title = entry.title();
                        String type = entry.type;
                        ((DriverService)driverHolder).sendAction(id, title, type, entry.status, 3, -2, true, 0.0, null, null, null, 0, 0, entry.flags);
                    } else {
                        activity.showMessage(StringIds.ErrorTryAgainReboot);
                    }
                } else {
                    activity.showMessage(StringIds.ErrorTryAgainReboot);
                }
            }
        }
    }
}
