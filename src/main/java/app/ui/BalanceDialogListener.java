/*
 * Handles a button click on a BalanceActivity dialog. The action code fixed at construction picks
 * one of two outcomes: end the wait for a balance, or start cancelling a pending withdrawal.
 */
package app.ui;

import activities.BalanceActivity;

import android.content.DialogInterface;

import app.resources.StringIds;

public final class BalanceDialogListener implements DialogInterface.OnClickListener
{
    public final int action;    // 0 = stop waiting for the balance, otherwise cancel the withdrawal
    public final BalanceActivity targetActivity;

    public BalanceDialogListener(BalanceActivity activity, int action)
    {
        this.action = action;
        targetActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        BalanceActivity activity;
        switch (action) {
            case 0:
                activity = targetActivity;
                // Acts only while the activity is still waiting, so a repeated or late click
                // changes nothing and schedules no update.
                if (activity.waitingBalance) {
                    activity.waitingBalance = false;
                    // A zero deadline skips the dismissal, but the update below is still
                    // scheduled.
                    if (activity.dialogDeadlineMillis != 0L) {
                        activity.dismissDialog();
                    }
                    targetActivity.scheduleUpdate();
                }
                return;
            default:
                activity = targetActivity;
                // Both flags and the progress message are set before the request is queued.
                activity.cancelPending = true;
                activity.cancelNoConnection = false;
                activity.showProgressMessage(StringIds.CancellingTransfer);
                activity = targetActivity;
                // The cancel request goes out through a BalanceCallback of kind 1 for the same
                // activity, with an empty payload string.
                new BalanceCallback(activity, 1).enqueue(1, "withdraw_balance_cancel", "");
        }
    }
}
