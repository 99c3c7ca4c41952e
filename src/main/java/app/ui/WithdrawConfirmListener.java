/*
 * Dialog handler that sends the withdrawal details captured at construction to
 * BalanceActivity.sendWithdrawRequest, whichever button index was clicked.
 */
package app.ui;

import activities.BalanceActivity;
import android.content.DialogInterface;

public final class WithdrawConfirmListener implements DialogInterface.OnClickListener  {

    public final BalanceActivity activity;
    public final String label;
    public final int index;
    public final int count;
    public final String value;

    public WithdrawConfirmListener(BalanceActivity balanceActivity, String label, int index, int count, String value) {
        this.activity = balanceActivity;
        this.label = label;
        this.index = index;
        this.count = count;
        this.value = value;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The argument order differs from the constructor: index and count come first, then label
        // and value.
        this.activity.sendWithdrawRequest(this.index, this.count, this.label, this.value);
    }
}
