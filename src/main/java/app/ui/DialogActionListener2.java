/*
 * Carries out one of four dialog outcomes on a BaseActivity2, chosen by action and not by which
 * button was pressed. Action 0 recycles dialog items and then exits the app. Action 1 clears the
 * location status and updates the location. Action 2 rechecks location services. Any other value
 * turns off App.showBubble.
 */
package app.ui;

import activities.BaseActivity2;

import android.content.DialogInterface;

import app.App;
import app.AppUtils;

public final class DialogActionListener2
        implements DialogInterface.OnClickListener {
    public final int action;
    public final BaseActivity2 target;

    public DialogActionListener2(int action, BaseActivity2 target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity2 baseActivity2 = this.target;
        switch (this.action) {
            default: {
                App.showBubble = false;
                break;
            }
            case 2: {
                baseActivity2.checkLocationServices(true);
                break;
            }
            case 1: {
                baseActivity2.handleLocationStatus(null);
                AppUtils.updateLocation(baseActivity2);
                break;
            }
            // This is the last case, so it reaches the end of the switch without a break. Items
            // are recycled before exitApp is called.
            case 0: {
                baseActivity2.recycleDialogItems();
                baseActivity2.exitApp();
            }
        }
    }
}
