package app.crash;

import app.taskapi.TaskCompleteListener;
import app.taskapi.TaskResult;

/**
 * When used as a task listener, owner must be a CrashReportTask. onComplete casts it and releases
 * its latch.
 */
public final class CompletionListener implements TaskCompleteListener {
    // The shared instance holds the SharedPrefUtil used by CrashSwitch
    public static CompletionListener instance;
    public Object owner;

    @Override
    public final void onComplete(TaskResult result) {
        ((CrashReportTask) owner).latch.countDown();
    }
}
