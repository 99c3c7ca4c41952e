/*
 * Forwards a dialog click to DriverService.handleDialogChoice for a fixed entry, translating this
 * listener's which code rather than the click's own id.
 */
package app.ui;

import activities.BaseActivity2;
import android.content.DialogInterface;
import app.download.DriverHolder;
import app.sound.RecyclableItem;
import service.DriverService;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final RecyclableItem entry;
    public final BaseActivity2 host;
    public final DriverHolder service;

    public final int which;

    public DialogChoiceListener(DriverHolder svc, BaseActivity2 host, RecyclableItem entry, int which) {
        this.which = which;
        service = svc;
        this.host = host;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        int position = which;
        RecyclableItem entry = this.entry;
        BaseActivity2 host = this.host;
        DriverHolder service = this.service;
        switch (position) {
            // 0, 1 and any other value become -1, -2 and -3, the values of
            // DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL; service must be
            // a DriverService or the cast throws.
            case 0:
                ((DriverService) service).handleDialogChoice(host, entry, -1);
                return;
            case 1:
                ((DriverService) service).handleDialogChoice(host, entry, -2);
                return;
            default:
                ((DriverService) service).handleDialogChoice(host, entry, -3);
                return;
        }
    }
}
