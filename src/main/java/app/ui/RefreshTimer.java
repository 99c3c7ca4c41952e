/*
 * A countdown for the chat screen that posts dispatcher action 11 to the main thread when time
 * runs out.
 */
package app.ui;

import activities.ChatActivity;

import app.ui4.CountdownTimer;
import app.ui4.MainThread;

public final class RefreshTimer extends CountdownTimer {
    public final RunnableDispatcher task;
    /**
     * running starts true and is never changed within this class.
     */
    public boolean running = true;

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public RefreshTimer(ChatActivity chatActivity, long endTime) {
        super(endTime);
        task = new RunnableDispatcher(11, chatActivity, this);
    }

    @Override
    public final void onFinish() {
        MainThread.runOnMain(task);
    }
}
