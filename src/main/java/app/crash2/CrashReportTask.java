/*
 * Runnable that builds and stores a crash event for its Throwable on whichever thread runs it.
 * Mode 0 is the non-fatal path: it fills a new body kept in CrashEventState, writes it under
 * .AGCCrashNonFatal and trims that directory. Any other mode builds a fresh body that includes all
 * thread stacks, writes it under .AGConnectCrash and sends it along with the written file.
 */
package app.crash2;

import app.crash.CrashConfig;
import app.ui.EventFileWriter;
import app.ui.MapPreparer;

import android.content.Context;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.bean.EventBody;

import report.CrashReport;
import report.ReportHolder;
import app.task.TaskExecutors;
import util.CrashFiles;

import java.io.File;
import java.util.List;

public final class CrashReportTask implements Runnable {
    public final int mode;
    public final Throwable throwable;

    public CrashReportTask(Throwable throwable, int mode) {
        this.mode = mode;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        EventFileWriter uploader = CrashConfig.crashConfig;
        int mode = this.mode;
        Throwable throwable = this.throwable;
        switch (mode) {
            case 0:
                CrashEventState state = CrashEventState.instance;
                // The new body is stored in the shared state before being filled, so the state
                // always refers to the event being written.
                EventBody body = state.eventBody = new EventBody();
                Context context = state.context;
                CrashEventBuilder.fillEventBody(throwable, context, body, false);
                context = state.context;
                uploader.writeEvent(state.eventBody, CrashFiles.getDirectory(context, ".AGCCrashNonFatal"));
                List<File> filelist = uploader.listFiles(true, CrashFiles.getDirectory(state.context, ".AGCCrashNonFatal"));
                // keep only the newest ten non-fatal reports
                if (filelist.size() > 10) {
                    // Deletes the first size minus 10 entries, e.g. 13 files removes indexes 0 to
                    // 2; a failed delete is only logged, so more than ten files may remain.
                    int length = filelist.size() - 10;
                    for (int index = 0; index < length; index++) {
                        if (!filelist.get(index).delete()) {
                            Logger.e("AGCCrashNonFatal", "delete file failed");
                        }
                    }
                }
                return;
            default:
                CrashContextHolder holder = CrashContextHolder.instance;
                EventBody eventBody = new EventBody();
                context = holder.context;
                CrashEventBuilder.fillEventBody(throwable, context, eventBody, true);
                File file = uploader.writeEvent(eventBody, CrashFiles.getDirectory(holder.context, ".AGConnectCrash"));
                CrashReport crashReport = new CrashReport();
                crashReport.setEventBody(eventBody);
                // Completion of the send is handled by a MapPreparer on the TaskExecutors
                // executor, not on this thread.
                ReportHolder.instance.send(holder.context, crashReport, file).addOnCompleteListener(TaskExecutors.instance.executor, new MapPreparer(holder, 4));
                return;
        }
    }
}
