/*
 * Runs in the background to create the upload task for a crash report and registers a listener on
 * the main-thread executor. The listener counts down the handler's latch, and it does so only on
 * success; otherwise the caller's one-second wait runs out.
 */
package app.crash;

import app.task.TaskImpl;

import report.CrashReport;
import report.ReportHolder;

import app.taskapi.MainThreadExecutor;
import app.task.TaskExecutors;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class CrashReportTask implements Callable {
    public final CrashHandler handler;
    public final CrashReport reportBuilder;
    public final File file;
    public final CountDownLatch latch;

    public CrashReportTask(CrashHandler crashHandler, CrashReport crashReport, File file, CountDownLatch countDownLatch) {
        handler = crashHandler;
        reportBuilder = crashReport;
        this.file = file;
        latch = countDownLatch;
    }

    @Override
    public final Object call() {
        TaskImpl task = ReportHolder.instance.createTask(
                handler.context,
                reportBuilder,
                file
        );
        MainThreadExecutor executor = TaskExecutors.instance.executor;
        CompletionListener listener = new CompletionListener();
        // The listener receives this task so it can reach the latch.
        listener.owner = this;
        task.addOnSuccessListener(
                executor,
                listener
        );
        return null;
    }
}
