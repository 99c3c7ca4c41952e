package orders;

import android.content.Context;

/**
 * Shows an order timer (the order panel's holder, fed by TaskRunnable kind 3 through
 * util.OrderRefreshTimer.scheduleTimer): the whole seconds elapsed and the timer's length, App.xTime.
 */
public interface TimerCallback {
    void onTimerTick(long seconds, long length, Context context);
}
