package report;

import android.content.Context;
import android.util.Log;

import java.io.File;

import app.task.TaskImpl;

/**
 * Hands crash reports to the crash service. The AGConnect crash service is not reachable here, so
 * a report is written to the log, its source file is deleted and the task completes with true.
 */
public final class ReportHolder {
    public static final ReportHolder instance = new ReportHolder();

    private ReportHolder() {
    }

    public TaskImpl createTask(Context context, CrashReport report, File file) {
        TaskImpl task = new TaskImpl();
        if (report.eventBody != null) {
            Log.i("CrashReport", report.eventBody.toJsonString());
        }
        if (file != null) {
            file.delete();
        }
        synchronized (task.lock) {
            task.result = Boolean.TRUE;
            task.completed = true;
        }
        task.notifyListeners();
        return task;
    }

    public TaskImpl send(Context context, CrashReport report, File file) {
        return createTask(context, report, file);
    }
}
