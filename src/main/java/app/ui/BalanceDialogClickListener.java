package app.ui;

import activities.BalanceActivity;
import activities.CityTerminalsActivity;

import android.content.DialogInterface;

public final class BalanceDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BalanceActivity activity;

    public BalanceDialogClickListener(BalanceActivity balanceActivity, int action) {
        this.action = action;
        activity = balanceActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The choice comes from action, fixed at construction, not from the pressed
        // button. 0 opens the terminals screen, and any other value opens the bank card dialog.
        switch (action) {
            case 0:
                activity.startActivityOrError(CityTerminalsActivity.class);
                return;
            default:
                activity.showBankCardDialog(0);
                return;
        }
    }
}
