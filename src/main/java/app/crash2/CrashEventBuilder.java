/*
 * Turns a Throwable into a filled EventBody: it classifies the throwable by a marker in its
 * toString text, then adds device, stack, thread, user metadata and log sections and sets the
 * event and header on the body. JAVA crashes get a stack section for the throwable and every cause
 * in its chain, while cross-platform crashes are rewrapped in a plain Exception first. Reading the
 * logs empties the shared non-fatal log file, so each call consumes the buffered lines.
 * MetadataStore.instance must have its metadata map set before a call.
 */
package app.crash2;

import android.content.Context;

import com.huawei.agconnect.crash.internal.bean.DeviceInfo;
import com.huawei.agconnect.crash.internal.bean.Event;
import com.huawei.agconnect.crash.internal.bean.EventBody;
import com.huawei.agconnect.crash.internal.bean.HeaderInfo;
import com.huawei.agconnect.crash.internal.bean.LogInfo;
import com.huawei.agconnect.crash.internal.bean.StackInfo;
import com.huawei.agconnect.crash.internal.bean.ThreadInfo;

import java.util.ArrayList;
import java.util.Map;

public abstract class CrashEventBuilder {

    /**
     * Markers are checked in order, so text holding both "[Cordova]" and "[RN]" gives "[Cordova]";
     * text with no marker counts as "JAVA".
     */
    public static String getCrashType(Throwable throwable) {

        String crashStack = throwable.toString();
        if(crashStack.contains("[Cordova]")) {
            return "[Cordova]";
        } else if (crashStack.contains("[RN]")) {
            return "[RN]";
        } else if (crashStack.contains("[Flutter]")) {
            return "[Flutter]";
        }
        return "JAVA";
    }

    public static void fillEventBody(Throwable throwable, Context context, EventBody eventBody, boolean fileStore) {
        DeviceInfo deviceInfo = new DeviceInfo.Builder(context).build();
        Event.Builder eventBuilder = new Event.Builder(context);

        // The path that stores under .AGConnectCrash passes true and gets level 0; the non-fatal
        // path passes false and gets level 1.
        int level = fileStore ? 0 : 1;
        eventBuilder.level(level);
        eventBuilder.device(deviceInfo);
        eventBuilder.now();

        if ("JAVA".equals(getCrashType(throwable))) {
            eventBuilder.summary(throwable);
            StackInfo stackInfo = new StackInfo.Builder(throwable, false).build();
            eventBuilder.addStack(stackInfo);
            // Each cause gets its own stack section flagged true, walking getCause until it
            // returns null.
            Throwable cause = throwable.getCause();
            while (cause != null) {
                stackInfo = new StackInfo.Builder(cause, true).build();
                eventBuilder.addStack(stackInfo);
                cause = cause.getCause();
            }
        } else {
            // Strips the prefix from the text, e.g. "java.lang.Exception: [RN] boom" becomes "
            // boom", and keeps the original frames; causes are not added on this branch.
            String errMsg = "java.lang.Exception: " + getCrashType(throwable);
            Throwable exception = new Exception(throwable.toString().replace(errMsg, ""));
            exception.setStackTrace(throwable.getStackTrace());
            eventBuilder.summary(exception);
            StackInfo stackInfo = new StackInfo.Builder(exception, false).build();
            eventBuilder.addStack(stackInfo);
        }

        if (fileStore) {
            // Thread sections are added only when fileStore is true, and only for threads
            // reporting at least one frame.
            Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
                StackTraceElement[] stackTraceElementArr = entry.getValue();
                if (stackTraceElementArr.length > 0) {
                    ThreadInfo threadInfo = new ThreadInfo.Builder(entry.getKey()).build();
                    eventBuilder.addThread(threadInfo);
                }
            }
        }
        MetadataStore metadataStore = MetadataStore.instance;
        eventBuilder.userId(metadataStore.userId);
        eventBuilder.statusInfoList(metadataStore.toStatusInfoList());

        ArrayList<LogInfo> logInfoList;
        NonFatalLogHolder nonFatalLogHolder = NonFatalLogHolder.instance;
        // A null logFile leaves the log list null rather than empty.
        synchronized (nonFatalLogHolder) {
            LogFile logFile = nonFatalLogHolder.logFile;
            if (logFile == null) {
                logInfoList = null;
            } else {
                logInfoList = logFile.drainLogs();
            }
        }
        eventBuilder.logInfoList(logInfoList);
        Event event = eventBuilder.build();
        // Non-JAVA crashes have their type set to "Other" on the built event.
        if (!"JAVA".equals(getCrashType(throwable))) {
            event.setType("Other");
        }
        HeaderInfo headerInfo = new HeaderInfo.Builder(context).build();
        eventBody.setEvent(event);
        eventBody.setHeader(headerInfo);
    }
}
