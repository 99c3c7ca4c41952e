package util;

import android.content.Context;

import orders.TimerCallback;

/**
 * The order panel's refresh timer: each tick (RefreshTimerTask, on the main thread) hands the
 * elapsed seconds and the timer's length to the view that shows them.
 */
public final class OrderRefreshTimer {
    private OrderRefreshTimer() {
    }

    /** One tick of the timer: seconds elapsed of length, shown by callback. */
    public static void scheduleTimer(TimerCallback callback, long seconds, long length, Context context) {
        callback.onTimerTick(seconds, length, context);
    }
}
