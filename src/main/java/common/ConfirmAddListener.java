package common;

import android.content.DialogInterface;

import activities.EditOrderActivity;

import app.ui.OrderSheetHolder;

/**
 * The Add button of EditOrderActivity's "add this address?" dialog: the chosen suggestion (id,
 * name, comment) goes to submitAddress for order oid at version ver.
 */
public final class ConfirmAddListener implements DialogInterface.OnClickListener {
    public final EditOrderActivity activity;
    public final String orderId;
    public final int version;
    public final int index;
    public final String id;
    public final String name;
    public final String comment;
    public final OrderSheetHolder views;

    public ConfirmAddListener(EditOrderActivity activity, String orderId, int version, int index, String id, String name, String comment, OrderSheetHolder views) {
        this.activity = activity;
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
            this.activity.submitAddress(null, this.orderId, this.version, this.index, this.id, this.name, this.comment, this.views);
        }
    }
}
