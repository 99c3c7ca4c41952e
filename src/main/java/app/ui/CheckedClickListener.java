/*
 * Handles a click in one of three ways chosen by kind, casting the stored host, text view and
 * input to whatever that way needs. Kinds 0 and 1 tick the check box and ask a BalanceActivity to
 * show the soft keyboard for the input; kind 0 passes the input as an EditText, kind 1 as a plain
 * View. Any other kind asks a RegisterActivity to show the birth-date picker for the input and the
 * text view.
 */
package app.ui;

import activities.BalanceActivity;
import activities.BaseActivity;
import activities.RegisterActivity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public final class CheckedClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseActivity host;
    public final TextView checkBox;
    public final View input;

    public CheckedClickListener(BaseActivity host, TextView checkBox, View input, int kind) {
        this.kind = kind;
        this.host = host;
        this.checkBox = checkBox;
        this.input = input;
    }

    @Override
    public final void onClick( View view) {
        int i = this.kind;
        View input = this.input;
        TextView checkBox = this.checkBox;
        BaseActivity host = this.host;
        switch (i) {
            case 0:
                ((CheckBox) checkBox).setChecked(true);
                ((BalanceActivity) host).showSoftInput((EditText) input);
                return;
            case 1:
                ((CheckBox) checkBox).setChecked(true);
                ((BalanceActivity) host).showSoftInput(input);
                return;
            default:
                ((RegisterActivity) host).showBirthDatePicker(input, checkBox);
                return;
        }
    }
}
