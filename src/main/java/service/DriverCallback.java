/*
 * Handles one kind of driver-service request per mode: 0 loads the app configuration, 1 loads
 * route points, 2 loads order status, and 3 or any other mode ignores its answer. The constructor
 * picks the response class from the mode, transform post-processes only status responses, and
 * handleResponse writes results into the DriverService and App static fields. Modes 0 and 2 do
 * nothing once the service is stopped; otherwise they detach this callback before changing state.
 * Modes 1 and 0 share DriverService.lastCheckTime, which a successful route load pins at
 * Long.MAX_VALUE.
 */
package service;

import activities.BaseActivity2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.SystemClock;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.App;
import app.AppUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;




import app.ui4.TextFormat;


import kotlin.jvm.internal.ArrayIteratorKt;
import java.util.Iterator;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;

import app.sound.DeviceConstants;
import app.sound.MessagePool;
import app.sound.RecyclableItem;

import app.model.AppConfig;
import app.model.ChatMessage;
import app.model.OrderInfo;
import app.model.RouteGeometry;
import app.model.StatusResponse;

import app.search.ApiRequester;
import app.search.CodecState;
import app.search.NetInfo;
import app.search.AddressNormalizer;

import app.download.DriverRequest;
import app.download.LocationCache;
import app.download.ReloadStateJob;

import app.resources.StringIds;

public final class DriverCallback extends DriverRequest {
    public final int mode;
    public final DriverService driverService;

    /**
     * Mode to response class: 1 gives RouteGeometry[], 2 gives StatusResponse, 3 gives Object, and
     * 0 or any other value gives AppConfig.
     */
    public DriverCallback(int i, DriverService driverService) {
        super(driverService, i == 1 ? RouteGeometry[].class : i == 2 ? StatusResponse.class : i == 3 ? Object.class : AppConfig.class);
        this.mode = i;
        this.driverService = driverService;
    }

    @Override
    public final Object transform(Object obj) {
        // Only status responses are changed: checksums are filled into their order info before
        // handleResponse sees them.
        switch (this.mode) {
            case 2:
                StatusResponse statusResponse = (StatusResponse) obj;
                NetInfo.fillChecksums(statusResponse.status);
                return statusResponse;
            default:
                return obj;
        }
    }

    @Override
    public final void handleResponse(Object obj, CodecState result) {
        DriverService driverService = this.driverService;
        switch (this.mode) {
            case 0: {
                AppConfig appConfig = (AppConfig) obj;
                // Busy and loading are cleared even when the service has stopped, so a late answer
                // never leaves them set.
                driverService.busy = false;
                driverService.loading = false;
                if (!driverService.stopped) {
                    driverService.detachCallback(this);
                    long elapsedRealtime;
                    // A result that is not ok, or a null config, goes to the failure branch
                    // further down.
                    if (result.ok && appConfig != null) {
                        // A good answer resets the global failure count, the service retry count
                        // and the last error.
                        App.failureCount = 0;
                        driverService.retryCount = 0;
                        App.lastError = null;
                        int code = appConfig.code;
                        // Code 0 or below is an error; code 2 applies an alarm and finishes
                        // without reaching the shared tail; any other code also needs a non-empty
                        // token.
                        if (code <= 0) {
                            driverService.showError();
                            return;
                        }
                        if (code == 2) {
                            AppUtils.applyAlarm(driverService, result.reason);
                            driverService.finishLoad();
                            return;
                        }
                        String token = appConfig.token;
                        if (token == null || token.length() == 0) {
                            driverService.showError();
                            return;
                        }
                        // This timestamp is reused for nextNetTime, the clock check and the alarm
                        // offset in the shared tail.
                        elapsedRealtime = SystemClock.elapsedRealtime();
                        App.configTime = elapsedRealtime;
                        // Cached state, result and value are dropped so they are rebuilt from the
                        // new configuration.
                        App.cachedState = null;
                        App.cachedResult = null;
                        App.cachedValue = 0.0F;
                        // A negative list position is reset to the top, and its offset and saved
                        // state are cleared with it.
                        if (App.listPosition < 0) {
                            App.listPosition = 0;
                            App.listOffset = 0;
                            App.listState = null;
                        }
                        long phone = App.phone;
                        long timeOverride = appConfig.timeOverride;
                        LocationCache.retryCount = 0;
                        // A timeOverride of 0 means none was sent, so App.phone is passed instead.
                        AppUtils.applySettings(driverService, appConfig, timeOverride == 0L ? phone : timeOverride, token);
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(driverService);
                        MainCoroutineDispatcher main = Dispatchers.getMain();
                        // The state reload runs on the IO dispatcher inside the service's
                        // lifecycle scope, so it is cancelled when that lifecycle ends.
                        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (jobScope, continuation) -> new ReloadStateJob(this.driverService).run(continuation));
                        AddressNormalizer.shutdown();
                        driverService.pendingAlarm = false;
                        // 10000 ms is 10 s ahead; the field is set back to 0 after finishLoad at
                        // the end of this path.
                        driverService.nextCheckTime = SystemClock.elapsedRealtime() + 10000L;
                        driverService.resumed = false;
                        driverService.sessionCount++;
                        // Messages are added at most once per 600000 ms (10 min) window: a load at
                        // 1,000,000 moves the next allowed time to 1,600,000, and loads before
                        // then skip the messages.
                        if (elapsedRealtime >= App.nextNetTime) {
                            App.nextNetTime = 600000L + elapsedRealtime;
                            ChatMessage[] chatMessageArr = appConfig.messages;
                            if (chatMessageArr != null) {
                                for (ChatMessage chatMessage : chatMessageArr) {
                                    if (chatMessage != null) {
                                        driverService.addRoute(chatMessage);
                                    }
                                }
                            }
                        }
                        int tzOffset = appConfig.tzOffset;
                        // A tzOffset of -1 means the server sent no offset; quickFlag also turns
                        // the clock check off.
                        if (tzOffset != -1 && !App.quickFlag) {
                            long offsetSeconds = AppUtils.getOffsetSeconds(elapsedRealtime);
                            if (offsetSeconds >= App.timeCheck) {
                                // The server time in seconds is the local offset plus the server's
                                // tzOffset; deviceSeconds is local wall-clock time, with the
                                // default time zone offset added to UTC milliseconds and the sum
                                // divided by 1000.
                                long serverSeconds = offsetSeconds + tzOffset;
                                long currentTimeMillis = System.currentTimeMillis();
                                long deviceSeconds = (currentTimeMillis
                                        + TimeZone.getDefault().getOffset(currentTimeMillis)) / 1000;
                                long difference = Math.abs(serverSeconds - deviceSeconds);
                                // The threshold is 300 s (5 min): a server value of 1000 against a
                                // device value of 1400 gives 400 and raises a warning, while 1200
                                // gives 200 and does not.
                                if (difference >= 300L) {
                                    // Skip if a clock warning is already queued
                                    boolean alreadyShown = false;
                                    ArrayList reminders = driverService.reminders;
                                    // Kind 2 marks a clock warning, the same kind set below, so
                                    // only one warning is queued at a time.
                                    for (int index = reminders.size() - 1; index >= 0; index--) {
                                        if (((RecyclableItem) reminders.get(index)).kind == 2) {
                                            alreadyShown = true;
                                            break;
                                        }
                                    }
                                    if (!alreadyShown) {
                                        Resources resources = driverService.getResources();
                                        RecyclableItem text = MessagePool.obtain(TextFormat.formatCheckTime(driverService, serverSeconds, deviceSeconds));
                                        text.positiveText = resources.getString(StringIds.AndroidSettings);
                                        text.negativeText = resources.getString(StringIds.Cancel);
                                        // The warning keeps the server offset under "item" and the
                                        // difference in seconds under "tag", and is shown at level
                                        // 5.
                                        text.level = 5;
                                        text.kind = 2;
                                        text.duration = -2;
                                        text.putIntExtra(tzOffset, "item");
                                        text.getExtras().putLong("tag", difference);
                                        driverService.showNotification(text, 5, true, false);
                                    }
                                }
                            }
                        }
                        new ApiRequester(driverService, Object.class).sendDiagnostics();
                        // Long.MAX_VALUE means the routes have already loaded (mode 1); any other
                        // value is reset to 0.
                        if (DriverService.lastCheckTime != Long.MAX_VALUE) {
                            DriverService.lastCheckTime = 0L;
                        }
                        driverService.finishLoad();
                        driverService.nextCheckTime = 0L;
                    } else {
                        // A cancelled request lowers configTime to at most 1 and returns before
                        // the shared tail, so screens and alarms stay as they are.
                        if (result.cancelled) {
                            if (App.configTime > 1L) {
                                App.configTime = 1L;
                            }
                            return;
                        }
                        // Other failures record the start time and fall through to the shared tail
                        // with a fresh timestamp.
                        AppUtils.markStartTime();
                        elapsedRealtime = SystemClock.elapsedRealtime();
                    }
                    // Shared tail: it runs after a full successful load or a non-cancelled
                    // failure; the early returns above skip it.
                    BaseActivity2 foregroundActivity = driverService.getForegroundActivity();
                    if (foregroundActivity != null) {
                        foregroundActivity.resetScreen();
                    }
                    BaseActivity2 visibleActivity = driverService.getVisibleActivity();
                    // The check keeps the same activity from being reset twice when it is both
                    // foreground and visible.
                    if (visibleActivity != null && visibleActivity != foregroundActivity) {
                        visibleActivity.resetScreen();
                    }
                    driverService.checkResume();
                    long offsetSeconds = AppUtils.getOffsetSeconds(elapsedRealtime);
                    // An offset of 0 schedules no alarm.
                    if (offsetSeconds != 0L) {
                        driverService.scheduleAlarm(driverService.getVisibleActivity(), offsetSeconds);
                    }
                    // The receiver and filter are built once and reused. If registerReceiver
                    // throws, receiverRegistered stays false and the next config answer tries
                    // again.
                    if (DeviceConstants.ALWAYS_ON_B && !driverService.receiverRegistered) {
                        driverService.ensureReceiver();
                        BroadcastReceiver broadcastReceiver = driverService.packageReceiver;
                        IntentFilter intentFilter;
                        if (broadcastReceiver == null) {
                            broadcastReceiver = driverService.new PackageInstallUninstallReceiver();
                            intentFilter = new IntentFilter();
                            driverService.packageReceiver = broadcastReceiver;
                            driverService.packageFilter = intentFilter;
                            intentFilter.addDataScheme("package");
                            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                            intentFilter.addAction("android.intent.action.PACKAGE_FULLY_REMOVED");
                        } else {
                            intentFilter = driverService.packageFilter;
                        }
                        try {
                            driverService.registerReceiver(broadcastReceiver, intentFilter);
                            driverService.receiverRegistered = true;
                        } catch (Throwable th) {
                            AppUtils.recordException(th);
                        }
                    }
                }
                return;
            }
            case 1: {
                RouteGeometry[] routes = (RouteGeometry[]) obj;
                if (result.ok && routes != null) {
                    // Pinning the time at Long.MAX_VALUE stops mode 0 from resetting it to 0.
                    DriverService.lastCheckTime = Long.MAX_VALUE;
                    List pointList = AppUtils.getPointList();
                    // The list is cleared on every good answer, so an empty array leaves it empty.
                    pointList.clear();
                    if (routes.length != 0) {
                        Iterator it = ArrayIteratorKt.iterator(routes);
                        while (it.hasNext()) {
                            RouteGeometry routeGeometry = (RouteGeometry) it.next();
                            // Entries with a zero id are skipped before the name and position
                            // checks.
                            if (routeGeometry.id != 0) {
                                String label = routeGeometry.name;
                                // A city is kept only when its id is non-zero, the name is
                                // non-empty, and lat and lon are not both exactly 0.0.
                                if (label != null && label.length() != 0 && (routeGeometry.latitude != 0.0 || routeGeometry.longitude != 0.0)) {
                                    pointList.add(routeGeometry);
                                }
                            }
                        }
                    }
                } else {
                    // The retry time is 10 s ahead after a timeout and 1 s ahead otherwise: at
                    // 50,000 ms elapsed a timeout gives 60,000 and any other failure gives 51,000.
                    DriverService.lastCheckTime = SystemClock.elapsedRealtime() + (result.timedOut ? 10000 : 1000);
                }
                // routesPending is cleared on success and on failure alike.
                driverService.routesPending = false;
                return;
            }
            case 2: {
                StatusResponse statusResponse = (StatusResponse) obj;
                if (!driverService.stopped) {
                    driverService.detachCallback(this);
                    // ready is set even on failure, so the service treats the status check as
                    // done.
                    driverService.loading = false;
                    driverService.ready = true;
                    driverService.waiting = false;
                    // Order info goes to handleState with source 1; a missing status or a failed
                    // request only calls finishLoad.
                    if (result.ok && statusResponse != null) {
                        App.failureCount = 0;
                        OrderInfo orderInfo = statusResponse.status;
                        if (orderInfo != null) {
                            driverService.handleState(orderInfo, result, null, null, 1);
                        } else {
                            driverService.finishLoad();
                        }
                    } else {
                        driverService.finishLoad();
                    }
                }
                return;
            }
            // Mode 3 and any unknown mode ignore their response.
            default:
                return;
        }
    }
}
