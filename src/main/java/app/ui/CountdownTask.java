/*
 * Timer for the rules screen that, when it finishes, posts a single task built in the constructor
 * to the main thread.
 */
package app.ui;

import activities.RuleActivity;

import android.os.SystemClock;
import android.widget.CompoundButton;

import app.ui4.MainThread;
import app.ui4.CountdownTimer;

public final class CountdownTask extends CountdownTimer {
    public final RuleActivity activity;
    public final CompoundButton button;
    public final TaskRunnable2 finisher;

    public final long endTime;
    public CountdownTask(RuleActivity activity, CompoundButton button) {
        super(900L);

        this.activity = activity;
        this.button = button;
        // The deadline is set on the monotonic clock, 10 seconds after construction, so wall-clock
        // changes do not shift it.
        this.endTime = SystemClock.elapsedRealtime() + 10000L;
        finisher = new TaskRunnable2(this, 17);
    }

    @Override public void onFinish() {
        MainThread.runOnMain(finisher);
    }
}
