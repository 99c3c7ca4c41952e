/*
 * Runnable that reloads the given bank card activity when run; both branches of the mode switch
 * call reload, so mode does not change the outcome.
 */
package app.ui;

import activities.BankCardActivity;

public final class ActivityRefreshRunnable implements Runnable {
    public final BankCardActivity activity;
    public final int mode;
    public ActivityRefreshRunnable(BankCardActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
    @Override public void run() {
        switch(mode) {
            case 0:
                activity.reload();
                return;

            default:
                activity.reload();
        }
    }
}
