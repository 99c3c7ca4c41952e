/*
 * Runs one of several unrelated jobs, chosen by taskType, on whatever thread executes it, and
 * casts payload to the type that job needs; a payload of the wrong type makes run throw
 * ClassCastException. Types 0 to 7 adjust views, dialogs and activity state. Type 8 completes and
 * cancels a task under its lock, 9 hands two computed flags to a handler, 10 to 12 check or
 * refresh location plugin data, and 13 sends a service token. Any other value shows pending push
 * messages. An instance holds no mutable state, so the same one can be posted many times.
 */
package app.ui;

import activities.BaseActivity;
import activities.MainActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.XAlertDialog;

import app.AppUtils;
import app.push.PushNotifier;
import app.download.DriverHolder;
import app.search.ServiceTokenTask;
import app.search.TrackWriterQueue;

import com.huawei.location.lite.common.util.filedownload.DownloadFileParam;
import com.huawei.location.vdr.VdrManager;

import java.util.ArrayList;

import push.PushService;

import service.DriverService;

public final class BackgroundTask2 implements Runnable {
    /**
     * Selects the branch in run; values 0 to 13 each have their own case, and every other value
     * runs the push-message job.
     */
    public final int taskType;
    /**
     * The object the chosen job works on; its required type depends on taskType, e.g. a ViewGroup
     * for 0 or a BaseActivity for 1.
     */
    public final Object payload;

    public BackgroundTask2(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        ListView list = null;
        boolean g = false;
        switch (taskType) {
            case 0:
                ViewGroup group = (ViewGroup) this.payload;
                // A ViewGroup that is not a ListView leaves list null, so the job does nothing.
                if (group instanceof ListView) {
                    list = (ListView) group;
                }
                if (list != null) {
                    // Jumps to the last row, with its top at the list's top edge.
                    list.setSelectionFromTop(list.getCount() - 1, 0);
                    return;
                }
                return;
            case 1:
                BaseActivity activity = (BaseActivity) this.payload;
                // The field is cleared on every run, before the paused check.
                activity.openMessagesOrSupport = null;
                // The pending screen is shown only when both flags are true; otherwise the job
                // ends after clearing the field.
                if (activity.paused && activity.getLoginActivityClass) {
                    activity.showPendingScreen();
                    return;
                }
                return;
            case 2:
                XAlertDialog dlg = (XAlertDialog) this.payload;
                // The views for -1, -2 and -3 are re-enabled only while the dialog is showing; a
                // dismissed dialog is left untouched.
                if (dlg.isShowing()) {
                    dlg.c(-1).setEnabled(true);
                    dlg.c(-2).setEnabled(true);
                    dlg.c(-3).setEnabled(true);
                    return;
                }
                return;
            case 3:
                MainActivity ua = (MainActivity) this.payload;
                // Clears activeTask only while it still points at this instance, so a task that
                // has since replaced it stays registered; the panel is refreshed either way.
                if (ua.activeTask == this) {
                    ua.activeTask = null;
                }
                ua.refreshPanel(1);
                return;
            case 4:
                ChatState state = (ChatState) this.payload;
                // Once the activity is destroyed nothing happens, and scrollPending stays set.
                if (!state.activity.destroyed) {
                    state.scrollPending = false;
                    ListView listView = state.listView;
                    if (listView != null) {
                        int count = listView.getCount();
                        // Scrolling needs at least two rows.
                        if (listView.getVisibility() == View.VISIBLE && count > 1) {
                            // A zero-distance smooth scroll ends any running fling, so the jump
                            // below is not undone by it.
                            listView.smoothScrollBy(0, 0);
                            listView.clearFocus();
                            listView.setSelectionFromTop(count - 1, 0);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                View loading = ((TabPagerSync) this.payload).loading;
                // Only INVISIBLE is switched to VISIBLE; a GONE view stays gone.
                if (loading.getVisibility() == View.INVISIBLE) {
                    loading.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 6:
                ViewUtils.setVisibilityIfChanged(View.GONE, (TextView) this.payload);
                return;
            case 7:
                ((ViewCallbacks) this.payload).refresh3();
                return;
            case 8:
                app.task.TaskImpl impl = ((e4.aux) this.payload).a;
                // Because completed is checked under the lock, this runs once: a second run, or an
                // earlier completion, finds completed true and skips the notify and listener
                // calls.
                synchronized (impl.lock) {
                    if (!impl.completed) {
                        impl.completed = true;
                        impl.cancelled = true;
                        impl.lock.notifyAll();
                        impl.notifyListeners();
                    }
                }
                return;
            case 9:
                boolean connected = x5.nul.b(app.App.instance);
                boolean other = x5.prn.d(app.App.instance);
                ((s4.con) this.payload).i(connected, other);
                return;
            case 10:
                // This task's hashCode is appended to the thread name, so each run shows as a
                // distinct thread.
                Thread.currentThread().setName("Loc-SDM-CheckPlugin" + hashCode());
                n6.for_ sdmManager = (n6.for_) this.payload;
                sdmManager.getClass();
                // Locking on the class keeps two checks from reading the stored time and starting
                // downloads at the same moment.
                synchronized (n6.for_.class) {
                    x5.case_ prefs = new x5.case_("sp_libSdmSo_filename");
                    sdmManager.a = prefs;
                    long libSdm_last_time = prefs.a("libSdm_last_time");
                    long syncInMillis = System.currentTimeMillis() - libSdm_last_time;
                    sdmManager.b = ((x5.case_) sdmManager.a).b("libSdm_version_num");
                    // A download starts when n6.for_.a() returns false or when at least 604800000
                    // ms (7 days) have passed; e.g. a last time 8 days ago triggers one even when
                    // a() returns true.
                    if (!n6.for_.a() || syncInMillis >= 604800000L) {
                        s5.for_.e("SdmFileManager", "libSdm file is not exists or determine whether the libSdm file needs to be updated ");
                        DownloadFileParam param = new DownloadFileParam();
                        param.setFileName("libSdm.7z");
                        param.setSaveFilePath(m6.do_.a);
                        param.setServiceType("Sdm");
                        param.setSubType("libSdm");
                        n6.if_ v = new n6.if_(sdmManager);
                        new DownloadTaskHandler(param, v).startDownload(new n6.do_(sdmManager));
                    } else {
                        s5.for_.e("SdmFileManager", "libSdm file is exists and is not need update");
                    }
                }
                return;
            case 11:
                Thread.currentThread().setName("Loc-Vdr-EphUpdate" + hashCode());
                VdrManager vdrManager = (VdrManager) this.payload;
                // The ephemeris field is overwritten even with null, but the expiry time and the
                // updateEphemeris flag are set only when a value came back.
                vdrManager.currentEphemeris = vdrManager.ephProvider.e();
                if (vdrManager.currentEphemeris != null) {
                    vdrManager.ephProvider.getClass();
                    vdrManager.ephExpiredTime = w6.if_.b();
                    vdrManager.updateEphemeris.set(true);
                    return;
                }
                return;
            case 12:
                Thread.currentThread().setName("Loc-VDR-CheckPlugin" + hashCode());
                y6.if_ vdrFileManager = (y6.if_) this.payload;
                vdrFileManager.getClass();
                synchronized (y6.if_.class) {
                    vdrFileManager.a = new x5.case_("sp_libVdrSo_filename");
                    long vdr_version_last_time = vdrFileManager.a.a("libVdr_last_time");
                    long syncInMillis2 = System.currentTimeMillis() - vdr_version_last_time;
                    vdrFileManager.b = vdrFileManager.a.b("libVdr_version_num");
                    // The same seven-day rule as the libSdm case, applied with the libVdr keys.
                    if (!y6.if_.a() || syncInMillis2 >= 604800000L) {
                        s5.for_.e("VdrFileManager", "libVdr file is not exists or determine whether the libVdr file needs to be updated ");
                        DownloadFileParam param2 = new DownloadFileParam();
                        param2.setFileName("libVdr.7z");
                        param2.setSaveFilePath(a7.do_.a);
                        param2.setServiceType("Vdr");
                        param2.setSubType("libVdr");
                        DownloadCallbacks v2 = new DownloadCallbacks(vdrFileManager, 18);
                        new DownloadTaskHandler(param2, v2).startDownload(new y6.do_(vdrFileManager));
                    } else {
                        s5.for_.e("VdrFileManager", "libVdr file is exists and is not need update");
                        // Unlike the libSdm case, when no download is needed
                        // handleLoadResult(true) is called on the object in field c, if one is
                        // set.
                        z6.do_ callback = vdrFileManager.c;
                        if (callback != null) {
                            callback.handleLoadResult(true);
                        }
                    }
                }
                return;
            case 13:
                ServiceTokenTask r = (ServiceTokenTask) this.payload;
                // A null reference ends the job with no change.
                DriverHolder ref = (DriverHolder) r.serviceRef.get();
                if (ref != null) {
                    DriverService driverService = (DriverService) ref;
                    int i2 = driverService.sessionId;
                    int i3 = r.sessionId;
                    // The token is sent only for the session this task was created for and only
                    // while the service is not stopped; a session mismatch leaves tokenSent as it
                    // was.
                    if (i3 == i2 && !driverService.stopped) {
                        String token = AppUtils.resolveToken(driverService);
                        // The && skips sendTransient for an empty token; tokenSent becomes true
                        // only when sendTransient returns true and is reset to false otherwise.
                        if (token.length() > 0 && TrackWriterQueue.sendTransient(driverService, token, true, i3)) {
                            g = true;
                        }
                        driverService.tokenSent = g;
                        return;
                    }
                    return;
                }
                return;
            default:
                PushService pushService = (PushService) this.payload;
                pushService.getClass();
                ArrayList pendingMessages = PushNotifier.pendingMessages;
                // Cancelling the pending task, reading the size and showing the messages all
                // happen under the list's lock, so no message can be added in between.
                synchronized (pendingMessages) {
                    PushNotifier.cancelPendingTask();
                    int messages = pendingMessages.size();
                    // With an empty list the cancelled task is not replaced and nothing is shown.
                    if (messages > 0) {
                        PushNotifier.showAt(pushService, messages, pendingMessages);
                        return;
                    }
                    return;
                }
        }
    }

    /**
     * Fixes taskType to 9, the branch that passes the two flags to this handler.
     */
    public BackgroundTask2(s4.con onDemandHandler) {
        this.taskType = 9;
        this.payload = onDemandHandler;
    }
}
