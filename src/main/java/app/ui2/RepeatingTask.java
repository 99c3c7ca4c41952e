/*
 * Timer task that, on each run, hands MainThread.runOnMain a TaskRunnable2 built with code 24 and
 * this task. It also carries an owner panel, an optional delay that defaults to 0, and a cancelled
 * flag that cancel sets.
 */
package app.ui2;

import app.ui.TaskRunnable2;
import app.ui4.MainThread;

import java.util.TimerTask;

public final class RepeatingTask extends TimerTask {

    public long delay;
    public final TaskRunnable2 action;
    public final OrderPanel owner;
    public boolean cancelled;

    public RepeatingTask(OrderPanel owner) {
        this.owner = owner;
        this.action = new TaskRunnable2(this, 24);
    }

    public RepeatingTask(OrderPanel owner, long delay) {
        this(owner);
        this.delay = delay;
    }

    @Override
    public boolean cancel() {
        this.cancelled = true;
        return super.cancel();
    }

    @Override
    public void run() {
        MainThread.runOnMain(this.action);
    }
}
