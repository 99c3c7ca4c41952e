/*
 * Runnable that dispatches on kind to one of many small actions on target. target must have the
 * type that the kind expects, or the cast throws ClassCastException. Most kinds are one call. Kind
 * 8 prunes a search cache, kind 13 clears a push registration, kind 14 hides a snackbar, and the
 * default reconciles camera icon rotation. Kind 3 has no case and falls into the default branch.
 */
package app.sound;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import actions.PendingAction;

import app.camera2.FocusTouchListener;
import app.camera3.CameraViews;
import app.camera3.RotateIconsTask;
import app.camera3.RotationAnimatorListener;
import app.push.PushConnector;
import app.push.PushJobRegistry;
import app.push.UdpPushThread;
import app.search.AddressSearcher;
import app.search.ApiRequester;
import app.search.CacheKey;
import app.search.CodecState;
import app.search.SearchCaches;
import app.ui.MapPreparer;
import app.ui4.SnackbarView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.firebase.installations.FirebaseInstallations;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.locationSdk.j0_2;
import com.huawei.hms.locationSdk.j1_2;
import com.huawei.hms.locationSdk.k0_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import lesson.ui.LessonViews;
import lesson.ui.SlideSetup;

import push.PushJobIntentService;
import push.PushService;

import toggles.ToggleTarget;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The argument order is target first, then kind.
     */
    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // commit writes synchronously and blocks this thread until the preferences are on
            // disk. Its boolean result is dropped.
            case 0:
                ((SharedPreferences.Editor) this.target).commit();
                return;
            case 1:
                ((WorkInitializer) this.target).ensureContextsScheduled();
                return;
            case 2:
                ((DefaultAnalyticsCollector) this.target).release();
                return;
            case 4:
                // The registration step of getId (its background doRegistrationOrRefresh(false));
                // getId queues that step on the library's own executor.
                ((FirebaseInstallations) this.target).getId();
                return;
            case 5:
                j0_2.f((k0_2) this.target);
                return;
            case 6:
                j1_2.e((LocationResult) this.target);
                return;
            case 7:
                // Mode 19 turns its ToggleTarget payload off. Every other mode treats the payload
                // as a PendingAction and performs it.
                MapPreparer preparer = (MapPreparer) this.target;
                int mode = preparer.mode;
                switch (mode) {
                    case 19:
                        ToggleTarget.setToggled((ToggleTarget) preparer.payload, false);
                        break;
                    default:
                        ((PendingAction) preparer.payload).perform();
                        break;
                }
                return;
            case 8:
                // Example: list ["1", "3"] against cached ids 1, 2 and 3 removes 2 and keeps 1 and
                // 3. Each list element must be a numeric String, or parseInt throws. The cache
                // list is changed in place, so getValue must return a mutable list.
                List list = (List) this.target;
                List value = (List) SearchCaches.cachedEntries.getValue();
                ArrayList arrayList = new ArrayList<>();
                // Collect cached entries whose id is not in the given list, then drop them
                for (CacheKey entry : (List<CacheKey>) value) {
                    boolean found = false;
                    for (Object id : (Iterable) list) {
                        if (Integer.parseInt((String) id) == entry.id) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        arrayList.add(entry);
                    }
                }
                // Removal happens after the scan, not during it, so the iteration over value is
                // never disturbed by its own changes.
                for (CacheKey entry : (ArrayList<CacheKey>) arrayList) {
                    value.remove(entry);
                }
                return;
            case 9:
                ApiRequester apiRequester = (ApiRequester) this.target;
                // Delivers a null response paired with a codec state already marked ready.
                CodecState codecState = new CodecState();
                codecState.ready = true;
                apiRequester.handleResponse(null, codecState);
                return;
            case 10:
                LessonViews lessonViews = (LessonViews) this.target;
                lessonViews.actionButton.setEnabled(true);
                return;
            case 11:
                PushJobIntentService pushJobIntentService = (PushJobIntentService) this.target;
                int jobId = PushJobIntentService.jobId;
                // finishWork runs while holding PushJobRegistry.lock.
                synchronized (PushJobRegistry.lock) {
                    pushJobIntentService.finishWork(false);
                }
                return;
            case 12:
                PushService pushService = (PushService) this.target;
                int notificationId = PushService.notificationId;
                pushService.checkPlayServices();
                return;
            case 13:
                UdpPushThread udpPushThread = (UdpPushThread) this.target;
                int defaultMode = UdpPushThread.defaultMode;
                // The session is cleared only while it is still this thread, so a newer
                // registration session is left in place.
                if (Intrinsics.areEqual(PushConnector.registrationSession, udpPushThread)) {
                    PushConnector.registrationSession = null;
                    return;
                }
                return;
            case 14:
                SnackbarView snackbarView = (SnackbarView) this.target;
                View view = snackbarView.container;
                // 0 is View.VISIBLE. Views that are invisible or gone are left alone without
                // animating.
                if (view.getVisibility() == 0) {
                    view.startAnimation(snackbarView.hideAnimation);
                    return;
                }
                return;
            case 15:
                // Any exception from dismiss is ignored.
                try {
                    ((DialogInterface) this.target).dismiss();
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 16:
                FocusTouchListener focusTouchListener = (FocusTouchListener) this.target;
                // The focus ring fades out before focusing starts again on the listener's camera.
                FocusTouchListener.fadeOut(focusTouchListener.focusRing);
                focusTouchListener.startFocus(focusTouchListener.camera);
                return;
            default:
                // Also reached for kind 3 and any unlisted kind. The flash button's rotation is
                // truncated to an int and compared with the wanted orientation: a match clears
                // animating, and a mismatch rotates the views again. Example: 89.6 truncates to
                // 89, which is not 90, so rotation continues.
                RotateIconsTask runnable = ((RotationAnimatorListener) this.target).owner;
                CameraViews cameraViews = runnable.views;
                int buttonAngle = runnable.orientation;
                if (((int) cameraViews.flashButton.getRotation()) == buttonAngle) {
                    runnable.animating = false;
                    return;
                } else {
                    RotateIconsTask.rotateViews(buttonAngle, cameraViews);
                    return;
                }
        }
    }
}
