package app.ui4;

import java.util.TimerTask;

/**
 * A repeating timer task: each run is one tick, handed to onFinish. interval is the period the
 * task is meant to be scheduled with.
 */
public abstract class CountdownTimer extends TimerTask {
    public final long interval;

    public CountdownTimer(long interval) {
        this.interval = interval;
    }

    @Override
    public final void run() {
        onFinish();
    }

    /** Called on the timer's thread at every tick. */
    public abstract void onFinish();
}
