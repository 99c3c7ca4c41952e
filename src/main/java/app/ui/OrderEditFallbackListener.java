package app.ui;

import activities.EditOrderActivity;

import android.content.DialogInterface;

/**
 * The retry button after a failed address submission (EditOrderCallback's fallback-text form):
 * submits the same address again. No fix flag is sent. The dialog button index is ignored.
 */
public final class OrderEditFallbackListener implements DialogInterface.OnClickListener {
    public final EditOrderActivity activity;
    public final String orderNumber;
    public final int version;
    public final int index;
    public final String addressId;
    public final String name;
    public final String comment;
    public final OrderSheetHolder sheet;

    public OrderEditFallbackListener(EditOrderActivity edit, String orderNumber, int version, int index, String addressId, String name, String comment, OrderSheetHolder sheet) {
        this.activity = edit;
        this.orderNumber = orderNumber;
        this.version = version;
        this.index = index;
        this.addressId = addressId;
        this.name = name;
        this.comment = comment;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.submitAddress(null, this.orderNumber, this.version, this.index, this.addressId, this.name, this.comment, this.sheet);
    }
}
