/*
 * Runs one of four deferred actions on an AccountConfirmActivity, chosen by the action code fixed
 * at construction; codes 0 and 1 start loading work and every other code shows an error message.
 */
package app.ui;

import activities.AccountConfirmActivity;

import app.resources.StringIds;

public final class AccountConfirmRunnable implements Runnable {
    public final int action;
    public final AccountConfirmActivity activity;

    public AccountConfirmRunnable(AccountConfirmActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Skipped while the activity is paused or a load is already running, so a late
                // post neither loads in the background nor starts a second load.
                if (!activity.paused && !activity.loading) {
                    activity.loadPhotoList();
                }
                break;
            case 1:
                // The same guard applies to the missing-photo fetch, using the stopped and
                // fetchingList flags instead.
                if (!activity.stopped && !activity.fetchingList) {
                    activity.fetchMissingPhotos();
                }
                break;
            case 2:
                activity.showErrorMessage(StringIds.ErrorTryAgain);
                break;
            case 3:
                activity.showErrorMessage(StringIds.NoSpaceForPhotoMsg);
                break;
            default:
                activity.showErrorMessage(StringIds.ErrorTryAgain);
                break;
        }
    }
}
