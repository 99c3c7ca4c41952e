/*
 * Acts as the uncaught-exception handler for crash reporting. It gathers device, stack, thread,
 * user, metadata and buffered log details into an EventBody, writes it to a file, starts a
 * background upload and waits up to one second. It then forwards the exception once to a recorded
 * earlier handler and once to the default handler, or kills the process when there is no default
 * handler. Collection is skipped when the switch is off or an exception is already being handled.
 */
package app.crash;

import android.content.Context;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.bean.DeviceInfo;
import com.huawei.agconnect.crash.internal.bean.Event;
import com.huawei.agconnect.crash.internal.bean.EventBody;
import com.huawei.agconnect.crash.internal.bean.HeaderInfo;
import com.huawei.agconnect.crash.internal.bean.StackInfo;
import com.huawei.agconnect.crash.internal.bean.ThreadInfo;

import app.crash2.MetadataStore;
import app.crash2.LogFile;
import app.crash2.NonFatalLogHolder;

import report.CrashReport;

import util.CrashFiles;

import tasks.AsyncTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AGConnectCrashHandler";
    /**
     * Set by the first collection attempt and not cleared anywhere in this class, so at most one
     * event is collected per process.
     */
    public static final AtomicBoolean handlingException = new AtomicBoolean(false);
    public static final AtomicBoolean lastHandlerFlag = new AtomicBoolean(false);
    public static final AtomicBoolean defaultHandlerFlag = new AtomicBoolean(false);
    public static CrashHandler instance;
    /**
     * Written by collectEvent and read by reportCrash, so reportCrash depends on a successful
     * collectEvent having run before it.
     */
    public EventBody eventBody;
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Thread.UncaughtExceptionHandler lastHandler;

    /**
     * Returns true only when an event was built; every false return leaves eventBody as it was.
     */
    public final boolean collectEvent(Thread thread, Throwable ex) {
        if (!CrashSwitch.instance.isCrashCollectionEnabled()) {
            Logger.i(TAG, "the collection status is off");
            return false;
        }
        if (handlingException.get()) {
            Logger.e(TAG, "is handling exception");
            return false;
        }

        handlingException.set(true);
        Logger.e(TAG, "exception catch:'" + ex + "' from thread " + thread.getName());
        // The handling flag is already set at this point, so later exceptions are skipped even
        // when this returns early.
        if (null == ex || null == context) {
            return false;
        }
        // device info
        DeviceInfo deviceInfo = new DeviceInfo.Builder(context).build();

        // set up event
        Event.Builder builder = new Event.Builder(context);
        builder.level(0);
        builder.device(deviceInfo);
        builder.now();

        // summary
        builder.summary(ex);

        // stack
        StackInfo.Builder stackBuilder = new StackInfo.Builder(ex, false);
        while (ex != null) {
            builder.addStack(stackBuilder.build());
            ex = ex.getCause();
            if (ex != null) {
                stackBuilder = new StackInfo.Builder(ex, true);
            }
        }

        // threads
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getValue().length > 0) {
                builder.addThread(new ThreadInfo.Builder(entry.getKey()).build());
            }
        }

        // userId, metadata
        MetadataStore metadata = MetadataStore.instance;
        builder.userId(metadata.userId);
        builder.statusInfoList(metadata.toStatusInfoList());

        // log info
        NonFatalLogHolder logHolder = NonFatalLogHolder.instance;
        ArrayList logInfoList;
        // The log file is read under the holder's lock; when there is no log file, the event
        // carries a null log list.
        synchronized (logHolder) {
            LogFile logFile = logHolder.logFile;
            if (logFile == null) {
                logInfoList = null;
            } else {
                logInfoList = logFile.drainLogs();
            }
        }
        builder.logInfoList(logInfoList);

        Event event = builder.build();
        HeaderInfo header = new HeaderInfo.Builder(context).build();

        eventBody = new EventBody();
        eventBody.setEvent(event);
        eventBody.setHeader(header);
        return true;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (collectEvent(thread, ex)) {
                reportCrash();
            }
            if (lastHandler != null && !lastHandlerFlag.get()) {
                lastHandlerFlag.set(true);
                Logger.d(TAG, "set last handler handing flag as TRUE");
                lastHandler.uncaughtException(thread, ex);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "An Exception happen when handler uncaught exception");
        }
        Logger.d(TAG, "onHandlerException has done");

        // Pass the crash on to the default handler once, or end the process if there is none
        if (defaultHandler != null) {
            if (!defaultHandlerFlag.get()) {
                defaultHandlerFlag.set(true);
                defaultHandler.uncaughtException(thread, ex);
            }
        }
        else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public final void reportCrash() {
        File dir = CrashFiles.getDirectory(context, ".AGConnectCrash");
        File file = CrashConfig.crashConfig.writeEvent(eventBody, dir);

        CrashReport crashReport = new CrashReport();
        crashReport.setEventBody(eventBody);

        CountDownLatch latch = new CountDownLatch(1);
        AsyncTasks.callInBackground(new CrashReportTask(this, crashReport, file, latch));
        try {
            // The latch is counted down by the upload's success listener, so a slow or failed
            // upload ends in this one-second timeout and a log line.
            if (!latch.await(1, TimeUnit.SECONDS)) {
                Logger.e(TAG, "await failed");
            }
        } catch (InterruptedException e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
