/*
 * A TimerTask that runs on the timer's thread and posts a TaskRunnable in mode 3 to the main
 * thread, so the refresh work built around the panel, holder and context runs there.
 */
package app.ui2;

import android.content.Context;

import app.ui.TaskRunnable;

import app.ui4.MainThread;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    public final TaskRunnable refreshTask;

    public RefreshTimerTask(OrderPanel panel, ReviewHolderBase holder, Context context) {
        // One runnable is built per task, and each timer tick posts it again.
        this.refreshTask = new TaskRunnable(this, panel, context, holder, 3);
    }

    @Override
    public final void run() {
        MainThread.runOnMain(refreshTask);
    }
}
