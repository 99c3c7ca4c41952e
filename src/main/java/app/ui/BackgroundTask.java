/*
 * Runs one of three background jobs chosen by the which code given at construction: 0 clears a
 * stored path, 1 uploads and prunes saved crash reports, and any other value brings up the overlay
 * screen for pending push messages. The upload job reads each saved file fully as UTF-8, parses it
 * into an EventBody, wraps it in a CrashReport and hands it, with its file, to ReportHolder for
 * sending. Java crashes, native crashes and non-fatal events are handled in that order, with the
 * two crash folders pruned to ten files before the non-fatal pass.
 */
package app.ui;

import activities.OverlayActivity;
import android.content.Context;
import android.content.Intent;
import app.AppUtils;
import util.CrashFiles;
import kotlin.LazyKt;
import app.crash.CrashConfig;
import app.crash2.CrashEventState;
import app.push.PushNotifier;
import report.CrashReport;
import report.ReportHolder;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.AGConnectNativeCrash;
import com.huawei.agconnect.crash.internal.AGConnectNativeInfo;
import com.huawei.agconnect.crash.internal.bean.Event;
import com.huawei.agconnect.crash.internal.bean.EventBody;
import com.huawei.agconnect.crash.internal.bean.LogInfo;
import com.huawei.agconnect.crash.internal.bean.StackInfo;
import com.huawei.agconnect.crash.internal.bean.StatusInfo;
import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import app.update.IoUtils;
import push.PushService;

public final class BackgroundTask implements Runnable {

    /**
     * Used to locate the crash folders, send reports and start the overlay when no push service is
     * running.
     */
    public final Context context;

    /**
     * 0, 1, or any other value; see run.
     */
    public final int which;

    public BackgroundTask(Context ctx, int which) {
        this.which = which;
        context = ctx;
    }

    @Override
    public void run() {
        switch (which) {
            case 0: {
                AppUtils.clearStoredPath(context);
                return;
            }
            case 1: {
                Context ctx = context;
                // The crash folder is listed through this shared index, first with false for
                // upload and later with true for pruning.
                final EventFileWriter index = CrashConfig.crashConfig;
                File crashDir = CrashFiles.getDirectory(ctx, ".AGConnectCrash");
                List<File> crashFiles = index.listFiles(false, crashDir);
                Logger.i("UploadFile", "upload crash files, size:" + crashFiles.size());
                Iterator<File> crashFileIt = crashFiles.iterator();
                while (true) {
                    if (!crashFileIt.hasNext()) break;
                    File crashFile = crashFileIt.next();
                    Source crashFileSource;
                    // A file that cannot be opened or read is skipped and stays on disk for a
                    // later run unless pruning removes it.
                    try {
                        crashFileSource = Okio.source(crashFile);
                    } catch (IOException e) {
                        continue;
                    }
                    String crashJson;
                    try {
                        Buffer crashTextBuilder = new Buffer();
                        crashTextBuilder.writeAll(crashFileSource);
                        crashJson = crashTextBuilder.readUtf8();
                    } catch (IOException e) {
                        continue;
                    } finally {
                        // Closed whether the read succeeds or fails, since the source was already
                        // opened.
                        IoUtils.closeQuietly(crashFileSource);
                    }
                    EventBody crashEventBody = EventBody.creatByJson(crashJson);
                    // Content that does not parse is skipped without deleting the file, unlike the
                    // native case below.
                    if (crashEventBody == null) continue;
                    CrashReport crashReport = new CrashReport();
                    crashReport.setEventBody(crashEventBody);
                    ReportHolder.instance.send(ctx, crashReport, crashFile);
                }
                AGConnectNativeCrash nativeCrash = new AGConnectNativeCrash(ctx);
                List<File> nativeFiles = nativeCrash.loadFile(ctx, false);
                // collectInfo runs only when native files exist, and once for the whole batch.
                if ((nativeFiles.size() > 0)) {
                    nativeCrash.collectInfo();
                    // One EventBody is shared by every native file: its Event fields are
                    // overwritten per file just before that file's report is sent.
                    EventBody nativeEventBody = nativeCrash.getEventBody();

                    for (File nativeFile : nativeFiles) {
                        Source nativeFileSource;
                        try {
                            nativeFileSource = Okio.source(nativeFile);
                        } catch (IOException e) {
                            continue;
                        }
                        String nativeJson;
                        try {
                            Buffer nativeTextBuilder = new Buffer();
                            nativeTextBuilder.writeAll(nativeFileSource);
                            nativeJson = nativeTextBuilder.readUtf8();
                        } catch (IOException e) {
                            continue;
                        } finally {
                            IoUtils.closeQuietly(nativeFileSource);
                        }
                        AGConnectNativeInfo nativeInfo = AGConnectNativeInfo.creatByJson(nativeJson);
                        if (nativeInfo == null) {
                            // Unparseable native files are deleted rather than kept for another
                            // attempt; a failed delete is only logged.
                            boolean deleted = nativeFile.delete();
                            if (!deleted) {
                                Logger.e("UploadFile", "creat json failed and delete file failed");
                            }
                            continue;
                        }
                        String detail = nativeInfo.getSummary();
                        long timeStamp = nativeInfo.getEventtime();
                        List<LogInfo> logInfos = nativeInfo.getLogInfos();
                        List<StatusInfo> statusInfos = nativeInfo.getStatusInfos();
                        String userId = nativeInfo.getUserId();
                        Event event = nativeEventBody.getEvent();
                        event.setSummary(detail);
                        event.setEventtime(timeStamp);
                        event.setLogInfos(logInfos);
                        event.setStatusInfos(statusInfos);
                        event.setUserId(userId);
                        // Native reports are typed NDK and carry a single StackInfo built from the
                        // summary and the stack text.
                        event.setType("NDK");
                        StackInfo stackInfo = new StackInfo();
                        stackInfo.setMessage(detail);
                        stackInfo.setStack(nativeInfo.getStack());
                        ArrayList<StackInfo> stackInfos = new ArrayList<StackInfo>();
                        stackInfos.add(stackInfo);
                        event.setStack(stackInfos);
                        CrashReport report = new CrashReport();
                        report.setEventBody(nativeEventBody);
                        ReportHolder.instance.send(ctx, report, nativeFile);
                    }
                }
                // Trim both lists down to their last ten files.
                List<File> oldCrashes = index.listFiles(true, CrashFiles.getDirectory(ctx, ".AGConnectCrash"));
                int i = 0;
                // Deletes from the front of the list, so with 13 files indices 0 to 2 go and the
                // last ten stay; with ten or fewer, max is zero or negative and nothing is
                // deleted.
                int max = oldCrashes.size() - 10;
                while (i < max) {
                    File oldFile = oldCrashes.get(i);
                    boolean deleted = oldFile.delete();
                    if (!deleted) {
                        Logger.e("UploadFile", "delete file failed");
                    }
                    i++;
                }
                AGConnectNativeCrash oldNativeCrash = new AGConnectNativeCrash(ctx);
                List<File> oldNativeFiles = oldNativeCrash.loadFile(ctx, false);
                i = 0;
                max = oldNativeFiles.size() - 10;
                while (i < max) {
                    File oldFile = oldNativeFiles.get(i);
                    boolean deleted = oldFile.delete();
                    if (!deleted) {
                        Logger.e("UploadFile", "delete native file failed");
                    }
                    i++;
                }

                // Non-fatal events are located through CrashEventState's context rather than the
                // one given to this task.
                File nonFatalDir = CrashFiles.getDirectory(CrashEventState.instance.context, ".AGCCrashNonFatal");
                List<File> nonFatalFiles;
                // A missing directory and a failed listing both yield an empty list, so the loop
                // below does nothing.
                if (nonFatalDir == null) {
                    nonFatalFiles = new ArrayList<File>(0);
                } else {
                    File[] listed = nonFatalDir.listFiles();
                    nonFatalFiles = listed == null
                            ? (List<File>) Collections.EMPTY_LIST
                            : Arrays.asList(listed);
                }

                // Non-fatal files are not pruned here; each is read, parsed and sent like a Java
                // crash file.
                for (File nonFatalFile : nonFatalFiles) {
                    Source nonFatalFileSource;
                    try {
                        nonFatalFileSource = Okio.source(nonFatalFile);
                    } catch (IOException e) {
                        continue;
                    }
                    String nonFatalJson;
                    try {
                        Buffer nonFatalTextBuilder = new Buffer();
                        nonFatalTextBuilder.writeAll(nonFatalFileSource);
                        nonFatalJson = nonFatalTextBuilder.readUtf8();
                    } catch (IOException e) {
                        continue;
                    } finally {
                        IoUtils.closeQuietly(nonFatalFileSource);
                    }
                    EventBody nonFatalEventBody = EventBody.creatByJson(nonFatalJson);
                    if (nonFatalEventBody == null) continue;
                    CrashReport nonFatalCrashReport = new CrashReport();
                    nonFatalCrashReport.setEventBody(nonFatalEventBody);
                    ReportHolder.instance.send(ctx, nonFatalCrashReport, nonFatalFile);
                }
                return;
            }
            // Entered for every which value other than 0 and 1.
            default: {
                Context ctx = context;
                ArrayList work = PushNotifier.pendingMessages;
                // The pending list stays locked for the whole check and launch, so other code
                // holding the same lock waits until the overlay has been started.
                synchronized (work) {
                    // With no pending messages nothing is shown and no activity starts.
                    if (!work.isEmpty()) {
                        try {
                            // Open the overlay through the running push service, else from this context.
                            boolean handled = false;
                            Reference serviceRef = PushNotifier.serviceReference;
                            PushService service;
                            // A live service whose client messenger is set counts as handled
                            // without starting anything; only a service with no messenger launches
                            // the overlay itself.
                            if (serviceRef != null && (service = (PushService) serviceRef.get()) != null) {
                                if (service.clientMessenger == null) {
                                    Intent intent = PushNotifier.overlayIntent;
                                    if (intent == null) {
                                        intent = new Intent(service, OverlayActivity.class);
                                        // NEW_TASK is required because a Service or plain Context
                                        // is not an activity, and CLEAR_TOP brings an existing
                                        // overlay forward instead of stacking another; the intent
                                        // is cached in PushNotifier and reused afterwards.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        PushNotifier.overlayIntent = intent;
                                    }
                                    service.startActivity(intent);
                                }
                                handled = true;
                            }
                            // Falls back to this task's context when the service reference is
                            // missing or has been cleared.
                            if (!handled) {
                                Intent intent = PushNotifier.overlayIntent;
                                if (intent == null) {
                                    intent = new Intent(ctx, OverlayActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    PushNotifier.overlayIntent = intent;
                                }
                                ctx.startActivity(intent);
                            }
                        } catch (Throwable e) {
                            AppUtils.recordException(e);
                        }
                    }
                }
                return;
            }
        }
    }
}
