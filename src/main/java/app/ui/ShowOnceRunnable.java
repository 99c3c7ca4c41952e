/*
 * Opens the location settings at most once per FlagHolder.
 */
package app.ui;

import activities.BaseActivity2;

import app.ui4.FlagHolder;

public final class ShowOnceRunnable implements Runnable {
    public final int action;
    public final FlagHolder flagHolder;
    public final BaseActivity2 activity;

    public ShowOnceRunnable(FlagHolder flagHolder, BaseActivity2 activity, int action) {
        this.action = action;
        this.flagHolder = flagHolder;
        this.activity = activity;
    }

    @Override
    final public void run() {
        switch (action) {
            case 0:
                // The shared flag is set before the settings open, so other runnables holding the
                // same FlagHolder skip the call. Both action values run the same steps.
                if (!flagHolder.flag) {
                    flagHolder.flag = true;
                    activity.openLocationSettings();
                }
                return;
            default:
                if (!flagHolder.flag) {
                    flagHolder.flag = true;
                    activity.openLocationSettings();
                }
                return;
        }
    }
}
