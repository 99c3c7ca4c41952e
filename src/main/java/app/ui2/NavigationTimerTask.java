/*
 * A CountdownTimer for MainActivity which, when it finishes, posts a DispatchTask built around
 * this timer to the main thread.
 */
package app.ui2;

import activities.MainActivity;

import app.ui.DispatchTask;

import app.ui4.CountdownTimer;
import app.ui4.MainThread;

public final class NavigationTimerTask extends CountdownTimer {
    public final MainActivity activity;
    public final DispatchTask task;

    public NavigationTimerTask(MainActivity activity) {
        super(1000L);
        this.activity = activity;
        // One task is built per timer and reused on every finish.
        this.task = new DispatchTask(this);
    }

    @Override
    public final void onFinish() {
        MainThread.runOnMain(task);
    }
}
