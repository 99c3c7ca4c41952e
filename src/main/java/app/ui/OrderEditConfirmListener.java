package app.ui;

import activities.EditOrderActivity;

import android.content.DialogInterface;

public final class OrderEditConfirmListener implements DialogInterface.OnClickListener {
    public final EditOrderActivity activity;
    public final String orderNumber;
    public final int index;
    public final int count;
    public final String label;
    public final String reason;

    public OrderEditConfirmListener(EditOrderActivity edit, String orderNumber, int num, int num2, String label, String reason) {
        this.activity = edit;
        this.orderNumber = orderNumber;
        this.index = num;
        this.count = num2;
        this.label = label;
        this.reason = reason;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The argument order differs from the constructor: label comes before count here. The
        // dialog button index is ignored.
        this.activity.deleteAddress(this.orderNumber, this.index, this.label, this.count, this.reason);
    }
}
