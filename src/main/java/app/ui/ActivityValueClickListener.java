/*
 * Dialog listener that passes its stored integer value to one of two screens on any button: mode 0
 * opens the balance screen's bank card dialog, and any other mode applies the choice on the bank
 * card screen.
 */
package app.ui;

import activities.BalanceActivity;
import activities.BankCardActivity;
import activities.BaseActivity2;

import android.content.DialogInterface;

public final class ActivityValueClickListener implements DialogInterface.OnClickListener {

    public final BaseActivity2 target;
    public final int mode;
    public final int value;

    /**
     * The parameters take value before mode, in a different order from the fields.
     */
    public ActivityValueClickListener(BaseActivity2 target, int value, int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.value = value;
    }
    @Override public void onClick(DialogInterface dialog, int which) {
        switch(mode) {
            case 0:
                final BalanceActivity activity = (BalanceActivity) target;
                activity.showBankCardDialog(value);
                return;

            default:
                final BankCardActivity cardActivity = (BankCardActivity) target;
                cardActivity.applyChoice(value);
        }
    }
}
