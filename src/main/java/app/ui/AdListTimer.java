/*
 * Countdown timer for the ad list screen: the caller picks the interval, and on finish a new
 * dispatcher built from code 1, the activity and this timer is posted to the main thread.
 */
package app.ui;

import activities.AdListActivity;

import app.ui4.CountdownTimer;
import app.ui4.MainThread;

public final class AdListTimer extends CountdownTimer {
    public static final int defaultKind = 0;

    public final AdListActivity activity;

    public AdListTimer(final AdListActivity activity, final long interval) {
        super(interval);

        this.activity = activity;
    }

    @Override
    public void onFinish() {
        MainThread.runOnMain(new RunnableDispatcher(1, activity, this));
    }
}
