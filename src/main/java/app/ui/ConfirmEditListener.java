package app.ui;

import android.content.DialogInterface;

import activities.EditOrderActivity;

/**
 * Yes / No of EditOrderActivity's "fix the address in the notepad?" dialog: both replace the
 * address at index with the chosen suggestion, fix telling the server whether the notepad's
 * address is corrected (fix=1) or only replaced (fix=0).
 */
public final class ConfirmEditListener implements DialogInterface.OnClickListener {
    public final EditOrderActivity activity;
    public final boolean fix;
    public final String orderId;
    public final int version;
    public final int index;
    public final String id;
    public final String name;
    public final String comment;
    public final OrderSheetHolder views;

    public ConfirmEditListener(EditOrderActivity activity, boolean fix, String orderId, int version, int index, String id, String name, String comment, OrderSheetHolder views) {
        this.activity = activity;
        this.fix = fix;
        this.orderId = orderId;
        this.version = version;
        this.index = index;
        this.id = id;
        this.name = name;
        this.comment = comment;
        this.views = views;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!this.activity.destroyed) {
            this.activity.submitAddress(Boolean.valueOf(this.fix), this.orderId, this.version, this.index, this.id, this.name, this.comment, this.views);
        }
    }
}
