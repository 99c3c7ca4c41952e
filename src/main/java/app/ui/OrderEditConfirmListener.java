/*
 * Holds an order's number, version, index, name and comment so that a dialog button click can ask
 * EditOrderActivity to delete that address. The values are fixed when the listener is built, and
 * the click only forwards them.
 */
package app.ui;

import activities.EditOrderActivity;

import android.content.DialogInterface;

public final class OrderEditConfirmListener implements DialogInterface.OnClickListener {
    public final EditOrderActivity activity;
    public final String orderNumber;
    public final int version;
    public final int index;
    public final String name;
    public final String comment;

    public OrderEditConfirmListener(EditOrderActivity edit, String orderNumber, int version, int index, String name, String comment) {
        this.activity = edit;
        this.orderNumber = orderNumber;
        this.version = version;
        this.index = index;
        this.name = name;
        this.comment = comment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The argument order differs from the constructor: name comes before index here. The
        // dialog button index is ignored.
        this.activity.deleteAddress(this.orderNumber, this.version, this.name, this.index, this.comment);
    }
}
