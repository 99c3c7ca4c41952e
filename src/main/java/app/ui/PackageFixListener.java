/*
 * Handles a dialog button about a package in one of two modes. Mode 0 asks MainActivity to open
 * the package's app settings. If that succeeds, the package name is stored as lastBannerText on
 * the choice, which must then be an OrdersScreen; if it fails, the fix-package dialog is shown.
 * Any other mode asks for an uninstall, passing the package name twice, and shows the fix-package
 * dialog when that call returns false.
 */
package app.ui;

import activities.MainActivity;

import android.content.DialogInterface;

import app.ui2.OrdersScreen;
import app.ui2.SuspendTarget;

public final class PackageFixListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final SuspendTarget choice;
    public final String packageName;

    public PackageFixListener(MainActivity mainActivity, SuspendTarget choice, String packageName, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.choice = choice;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String packageName = this.packageName;
        SuspendTarget choice = this.choice;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                if (mainActivity.openAppSettings(packageName)) {
                    ((OrdersScreen) choice).lastBannerText = packageName;
                    return;
                } else {
                    mainActivity.showFixPackageDialog(choice, packageName);
                    return;
                }
            default:
                if (mainActivity.requestUninstall(choice, packageName, packageName)) {
                    return;
                }
                mainActivity.showFixPackageDialog(choice, packageName);
                return;
        }
    }
}
