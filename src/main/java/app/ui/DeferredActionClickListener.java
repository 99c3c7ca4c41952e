/*
 * Stores every argument for MessengerActivity.openMainScreen at construction and replays them
 * unchanged when a dialog button is pressed, so the call runs only on that click; the index of the
 * pressed button is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import app.model.AppConfig;

public final class DeferredActionClickListener implements DialogInterface.OnClickListener {
    public final MessengerActivity owner;
    public final int which;
    public final AppConfig item;
    public final long time;
    public final boolean flag;
    public final String name;

    public DeferredActionClickListener(MessengerActivity owner, int which, AppConfig item, long time, boolean flag, String name) {
        this.owner = owner;
        this.which = which;
        this.item = item;
        this.flag = flag;
        this.time = time;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        owner.openMainScreen(which, item, time, flag, name);
    }
}
