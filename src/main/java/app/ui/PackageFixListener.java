package app.ui;

import activities.MainActivity;

import android.content.DialogInterface;

import app.ui2.OrdersScreen;
import app.ui2.SuspendTarget;

/**
 * Mode 0 tries to open app settings for the value. Any other mode requests an uninstall. Either
 * way, a failure shows the fix package dialog.
 */
public final class PackageFixListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final SuspendTarget choice;
    public final String value;

    public PackageFixListener(MainActivity mainActivity, SuspendTarget choice, String str, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.choice = choice;
        this.value = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        String str = this.value;
        SuspendTarget choice = this.choice;
        MainActivity mainActivity = this.activity;
        switch (i2) {
            case 0:
                if (mainActivity.openAppSettings(str)) {
                    ((OrdersScreen) choice).lastBannerText = str;
                    return;
                } else {
                    mainActivity.showFixPackageDialog(choice, str);
                    return;
                }
            default:
                if (mainActivity.requestUninstall(choice, str, str)) {
                    return;
                }
                mainActivity.showFixPackageDialog(choice, str);
                return;
        }
    }
}
