/*
 * Key-enter listener that, on confirm, closes the activity's dialog first and then runs
 * checkSummAndWithdraw with the stored input, position and count, the second field's current text
 * and the field itself, always passing true as the last flag.
 */
package app.ui;

import activities.BalanceActivity;

import android.widget.EditText;

import app.ui4.KeyEnterListener;

public final class BalanceUpdateAction extends KeyEnterListener {
    public final BalanceActivity activity;
    public final int fieldCount;
    public final EditText input;
    public final EditText field;
    public final int pos;

    public BalanceUpdateAction(BalanceActivity balanceActivity, EditText editText, int i, int i2, EditText editText2) {
        super(4);
        this.activity = balanceActivity;
        this.input = editText;
        this.pos = i;
        this.fieldCount = i2;
        this.field = editText2;
    }

    @Override // app.ui4.KeyEnterListener
    public final void onConfirm() {
        this.activity.dismissDialog();
        this.activity.checkSummAndWithdraw(this.input, this.pos, this.fieldCount, this.field.getText(), this.field, true);
    }
}
