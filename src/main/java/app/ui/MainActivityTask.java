/*
 * Runnable that performs one of two MainActivity updates chosen by mode: 0 clears
 * receiverRegistered and refreshes the UI, and any other value updates the balance view.
 */
package app.ui;

import activities.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.receiverRegistered = false;
                activity.refreshUi();
                break;
            default:
                activity.updateBalanceView();
                break;
        }
    }
}
