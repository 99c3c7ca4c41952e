/*
 * Runs one of three deferred balance-screen requests, chosen by action. Each does nothing while
 * the activity is paused.
 */
package app.ui;

import activities.BalanceActivity;

public final class BalanceRunnable implements Runnable {
    public final int action;
    public final BalanceActivity activity;

    public BalanceRunnable(BalanceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Action 0 asks for the balance again only while the stored balance is negative.
                if (!activity.paused && activity.balance < 0) {
                    activity.requestBalance();
                    return;
                }
                return;
            case 1:
                // Action 1 sends the cancel request only when a cancel is pending and none has
                // been sent yet.
                if (!activity.paused && !activity.cancelSent && activity.cancelPending) {
                    new BalanceCallback(activity, 1).enqueue(
                            1,
                            "withdraw_balance_cancel",
                            "");
                    return;
                }
                return;
            default:
                // Any other action asks for the phone list only when a deadline is set and no
                // balance reply is awaited.
                if (!activity.paused && !activity.waitingBalance && activity.dialogDeadlineMillis != 0) {
                    activity.requestPhoneList();
                    return;
                }
        }
    }
}
