/*
 * Runs deferred work for many screens, picked by caseId: upload-failure dialogs, periodic server
 * polls, GPS indicator refreshes, payment browser selection, messenger login and init requests,
 * chat history loading, order-map route requests, and camera torch, provider and capture-error
 * handling. Several timer cases first check that the firing timer is the one the screen currently
 * holds; a stale one is cancelled and clearTimers is called instead of doing the work. Server
 * requests go through enqueue with an int, a request name and a parameter string, which cases 1
 * and 11 build in the shared NetInfo.paramsBuilder. Cases 3, 12 and 15 prefer App.lastLocation
 * when isAccurateLocation accepts it and otherwise fall back to a cached location.
 */
package app.ui;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import activities.AccountConfirmActivity;
import activities.AdListActivity;
import activities.AreasMapActivity;
import activities.BalanceActivity;
import activities.BankCardActivity;
import activities.BaseActivity;
import activities.ChatActivity;
import activities.DesiredAddressActivity;
import activities.MainActivity;
import activities.OrderMapActivity;
import activities.SelfieActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.camera.core.Camera;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.extensions.ExtensionsManager;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import app.App;
import app.AppUtils;

import app.camera2.StringRes;
import app.camera2.FocusTouchListener;
import app.camera2.MainHandler;

import app.camera3.BaseCameraActivity;
import app.camera3.ImageSaveCallback;

import com.google.common.util.concurrent.ListenableFuture;

import app.ui4.RouteProximityCheck;


import app.download.DriverHolder;

import geo.GeoPoint2;


import app.overlay.PolylineOverlay;


import app.model.Order;
import app.model.ChatMessage2;
import app.model.Questionnaire;
import app.model.Category;
import app.model.ThreadItem;

import app.search.NetInfo;

import app.ui2.ViewTarget;

import app.resources.StringIds;


import java.util.ArrayList;
import java.util.List;

import service.DriverService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

/**
 * A single Runnable whose body is chosen by caseId. Each case casts target and arg to the types it
 * expects, so a wrong pairing fails with ClassCastException only when it runs. Every caseId
 * outside 0 to 16, 26 and 27 goes to the default branch, which expects an ImageSaveCallback and an
 * ImageCaptureException.
 */
public final class RunnableDispatcher implements Runnable {
    /**
     * target and arg are kept as Object and cast inside the chosen case; in cases 2 and 12 a null
     * arg selects the branch that does the work.
     */
    public final Object target;
    public final Object arg;
    public final int caseId;

    public RunnableDispatcher(int caseId, Object target, Object arg) {
        this.caseId = caseId;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0: {
                PhotoUploadLoader upload = (PhotoUploadLoader) target;
                AccountConfirmActivity confirm = (AccountConfirmActivity) arg;
                // forceReload is passed to the retry listener and also decides whether the cancel
                // button gets an ActionClickListener.
                boolean reloadRejected = upload.forceReload;
                boolean showRetry = upload.showProgress;

                if (!confirm.destroyed) {
                    // The dialog is shown unless showProgress is set while uploadState is not 1;
                    // for any screen not yet destroyed, uploadState is reset to 0 afterwards
                    // either way.
                    if (!showRetry || confirm.uploadState == 1) {
                        confirm.onErrorHook();
                        Resources res = confirm.getResources();
                        DialogBuilder builder = DialogBuilderPool.obtain(res.getString(StringIds.OOM));
                        builder.positiveText = res.getString(StringIds.DoRepeat);
                        builder.negativeText = res.getString(StringIds.Cancel);
                        builder.positiveListener = new ConfirmClickListener(confirm, null, reloadRejected);
                        if (reloadRejected) {
                            builder.negativeListener = new ActionClickListener(confirm, 0);
                        }
                        builder.cancelWhich = DialogInterface.BUTTON_NEGATIVE;
                        confirm.enqueueDialog(builder);
                    }
                    confirm.uploadState = 0;
                }
                return;
            }
            case 1: {
                AdListActivity adList = (AdListActivity) target;
                AdListTimer timer = (AdListTimer) arg;

                if (adList.refreshTask2 == timer) {
                    Category selection = adList.currentCategory;
                    // setLoading(true) runs on every tick of the current timer, even when the
                    // selected category was already loaded and no request is sent.
                    adList.setLoading(true);
                    // With no category selected, the screen asks for ad_count once categories are
                    // loaded and for ad_categories before that; the callback is built with 1 or 0
                    // to match.
                    if (selection == null) {
                        if (adList.categoriesLoaded) {
                            // requestCounter is incremented before use, so each request carries a
                            // new number.
                            new AdListResponseCallback(adList, ++adList.requestCounter, 1).enqueue(0, "ad_count", "");
                        } else {
                            new AdListResponseCallback(adList, ++adList.requestCounter, 0).enqueue(0, "ad_categories", "");
                        }
                    } else {
                        String id = selection.id;
                        // loadedIds lets a category's list be requested only once; the id is added
                        // before the request is sent. Uri.encode turns an id such as "a b" into
                        // "a%20b".
                        if (id != null && !adList.loadedIds.contains(id)) {
                            adList.loadedIds.add(id);
                            // NetInfo.paramsBuilder is a shared static buffer, so it is cleared
                            // first to keep text left from another use out of the parameters.
                            StringBuilder params = NetInfo.paramsBuilder;
                            params.setLength(0);
                            params.append("id=").append(Uri.encode(id));
                            new ResponseCallback(adList, ++adList.requestCounter, id).enqueue(0, "ad_list", params.toString());
                        }
                    }
                } else {
                    timer.cancel();
                    app.ui4.AppUtils.clearTimers();
                }
                return;
            }

            case 2: {
                AreasMapActivity areas = (AreasMapActivity) target;
                ZeroIntervalTimer timer = (ZeroIntervalTimer) arg;

                // areEqual(null, timer) holds only when arg is null: a null arg sends the
                // areas_map request, while a timer arg is cancelled.
                if (Intrinsics.areEqual(null, timer)) {
                    new ResponseHandler(areas).enqueue(1, "areas_map", "");
                } else {
                    timer.cancel();
                    app.ui4.AppUtils.clearTimers();
                }
                return;
            }

            case 3: {
                AreasMapActivity mapActivity = (AreasMapActivity) target;
                Location gps = App.lastLocation;
                // The last known location is used only if isAccurateLocation accepts it at the
                // current elapsed time; otherwise the cached GPS location for now is used.
                if (gps == null || !AppUtils.isAccurateLocation(gps, AppUtils.getElapsedTime(), true)) {
                    gps = AppUtils.getCachedGpsLocation(SystemClock.elapsedRealtime());
                }
                ViewGroup mapView = mapActivity.mapContainer;
                // Without the map container there is nothing to update, and the location found is
                // discarded.
                if (mapView != null) {
                    mapActivity.updateGpsIndicator(mapView, gps);
                }
                return;
            }

            case 4: {
                BaseActivity balance = (BalanceActivity) target;
                WithdrawScreen dialog = (WithdrawScreen) arg;

                if (!balance.destroyed) {
                    View progress = dialog.withdrawProgress;
                    // Only an INVISIBLE progress view is shown; one that is GONE stays hidden.
                    if (progress.getVisibility() == View.INVISIBLE) {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, progress);
                    }
                }
                return;
            }

            case 5: {
                BaseActivity bankCard = (BankCardActivity) target;
                EditText amount = (EditText) arg;
                // Cases 5 and 14 only open the soft keyboard for the given field on the given
                // screen.
                bankCard.showSoftInput(amount);
                return;
            }

            case 6: {
                BankCardActivity card = (BankCardActivity) target;
                String newUrl = (String) arg;
                WebView webView = card.webView;
                // A missing web view counts as having no URL.
                String currentUrl = webView != null ? webView.getUrl() : null;
                // The new URL is opened only while the page has no URL, shows an about: page (the
                // check is case-sensitive) or already shows the same URL; a different page that is
                // already open is left as is.
                if (currentUrl == null || StringsKt.startsWith(currentUrl, "about:", false) ||
                        Intrinsics.areEqual(newUrl, currentUrl)) {
                    card.openUrl(newUrl, false);
                }
                return;
            }

            case 7: {
                BrowserDetector detector = (BrowserDetector) target;
                List<LabeledListItem> methods = (List<LabeledListItem>) arg;
                // activityRef is read through get(); when it gives null, the payment methods are
                // dropped.
                BankCardActivity card = (BankCardActivity) detector.activityRef.get();
                if (card != null) {
                    int count;
                    LabeledListItem[] items;
                    // The list is copied into an array of the same size; an empty list uses the
                    // shared EMPTY_PAYMENT_METHODS array instead of a new one.
                    if ((count = methods.size()) > 0) {
                        int next = 0;
                        items = new LabeledListItem[count];
                        do {
                            items[next] = methods.get(next);
                        } while (++next < count);
                    } else {
                        items = BankCardActivity.EMPTY_PAYMENT_METHODS;
                    }
                    // waitingForLoad is cleared and items replaced before any dialog handling.
                    card.waitingForLoad = false;
                    card.items = items;
                    // dismissDialog runs only while a timed dialog is showing (dialogDeadlineMillis nonzero).
                    if (card.dialogDeadlineMillis != 0L) {
                        card.dismissDialog();
                    }
                    // pendingUrl is stored even while the screen is paused, but the chooser is
                    // shown only when it is not paused.
                    card.pendingUrl = detector.url;
                    if (!card.paused) {
                        card.showBrowserChooser(items, detector.url);
                    }
                }
                return;
            }

            case 8: {
                MessengerActivity activity = (MessengerActivity) target;
                CallbackTask task = (CallbackTask) arg;

                // A paused or destroyed screen drops the retry and clears requestInFlight.
                if (activity.paused || activity.destroyed) {
                    activity.requestInFlight = false;
                } else {
                    long stamp = task.timestamp;
                    String body = task.phone;
                    if (activity.destroyed) {
                        task.setBusy(true);
                    } else {
                        // The task is registered in activeRequests before the auth request is sent again.
                        activity.activeRequests.add(task);
                    }
                    // The request is sent again with the task's own timestamp and phone value.
                    task.authorize(stamp, body);
                }
                return;
            }

            case 9: {
                MessengerActivity activity = (MessengerActivity) target;
                CallbackTask task = (CallbackTask) arg;
                String token = null;

                // Works like case 8, but the request is also dropped when canShowDialog is false.
                if (activity.paused || activity.destroyed || !activity.canShowDialog()) {
                    activity.requestInFlight = false;
                } else {
                    if (activity.destroyed) {
                        task.setBusy(true);
                    } else {
                        activity.activeRequests.add(task);
                    }

                    // The stored push token is sent only while tokenRejected is false; otherwise
                    // the token is null, and that same null is stored in task.phone.
                    boolean tokenDirty = MessengerActivity.tokenRejected;
                    if (!tokenDirty) {
                        token = MessengerActivity.pushToken;
                    }

                    long stamp = task.timestamp;
                    // The task fields are filled before sendInit: the extra request data, the
                    // token, the last location and the start location.
                    task.argument = activity.getRequestExtra();
                    task.phone = token;
                    task.extra = App.lastLocation;
                    task.location = App.startLocation;
                    task.sendInit(stamp, token, MessengerActivity.pushRegistrationState, MessengerActivity.tokenType, null);
                }
                return;
            }

            case 10: {
                MessengerActivity messenger = (MessengerActivity) target;
                ActivityTimer pollTimer = (ActivityTimer) arg;

                // A login request goes out only for the current pollTimer; other timers are
                // ignored without being cancelled.
                if (pollTimer == messenger.pollTimer) {
                    messenger.sendLoginRequest();
                }
                return;
            }

            case 11: {
                ChatActivity chat = (ChatActivity) target;
                RefreshTimer refreshTimer = (RefreshTimer) arg;

                // A timer other than chat.refreshTimer is cancelled; while the chat is paused, the
                // current timer does nothing.
                if (!Intrinsics.areEqual(chat.refreshTimer, refreshTimer)) {
                    refreshTimer.cancel();
                    app.ui4.AppUtils.clearTimers();
                } else if (!chat.paused) {
                    // History is fetched only when chatRoomThreads has entries and loadingHistory is
                    // set. Otherwise the room list is requested once, guarded by refreshPaused.
                    if (!App.chatRoomThreads.isEmpty() && chat.loadingHistory) {
                        ChatState state = chat.state;
                        ThreadItem thread = state.thread;

                        if (thread != null) {
                            String threadId = thread.id;

                            // hasPendingRefresh blocks a second history request while it is set;
                            // it is set here before the request goes out.
                            if (threadId != null && !chat.hasPendingRefresh) {
                                chat.hasPendingRefresh = true;
                                chat.setRefreshing(false);

                                int firstPos;
                                long lastTime;
                                long firstTime = 0L;

                                // With no stored list, an empty list is put for the thread and
                                // both times are 0. Otherwise first and last are taken from the
                                // first and last messages in the list: times 100, 250, 400 give
                                // "first=100&last=400".
                                List<ChatMessage2> messages = (List<ChatMessage2>) state.threads.get(thread);
                                if (messages == null) {
                                    state.threads.put(thread, new ArrayList<ChatMessage2>(1));
                                    firstPos = 0;
                                    lastTime = 0L;
                                    firstTime = 0L;
                                } else {
                                    firstPos = messages.size();
                                    if (firstPos > 0) {
                                        ChatMessage2 newest = (ChatMessage2) CollectionsKt.last(messages);
                                        lastTime = newest.time;
                                        ChatMessage2 oldest = (ChatMessage2) CollectionsKt.first(messages);
                                        firstTime = oldest.time;
                                    } else {
                                        lastTime = 0L;
                                    }
                                }

                                StringBuilder params = NetInfo.paramsBuilder;
                                // The task's flag is true when the timer is marked running or the
                                // thread has no messages yet.
                                ChatAttachmentTask task = new ChatAttachmentTask(chat,
                                        refreshTimer.running || firstPos == 0, thread, lastTime);

                                Utils2.appendEncoded(params, 0, "id=", threadId, "&first=");
                                params.append(firstTime).append("&last=").append(lastTime);
                                task.enqueue(0, "chat_messages", params.toString());

                                // running is cleared after the first request, so later ticks pass
                                // false unless the list is still empty.
                                if (refreshTimer.running) {
                                    refreshTimer.running = false;
                                }
                            }
                        }
                    } else if (!chat.refreshPaused) {
                        chat.refreshPaused = true;
                        chat.setRefreshing(false);
                        new ResponseHandler(chat).enqueue(1, "chat_rooms", "");
                    }
                }
                return;
            }

            case 12: {
                DesiredAddressActivity dest = (DesiredAddressActivity) target;
                ActivityTimer timer = (ActivityTimer) arg;

                // This is the reverse of the stale-timer check: a null arg refreshes the GPS
                // indicator, and a non-null timer is cancelled.
                if (timer == null) {
                    Location lastLoc = App.lastLocation;
                    long elapsed = SystemClock.elapsedRealtime();
                    Location bestLoc = lastLoc;

                    // Accuracy here is judged at applyTimeOffset(elapsed), and the fallback is the
                    // cached GPS location for the same elapsed value.
                    if (lastLoc == null || !AppUtils.isAccurateLocation(lastLoc, AppUtils.applyTimeOffset(elapsed), true)) {
                        bestLoc = AppUtils.getCachedGpsLocation(elapsed);
                    }

                    RowHolder mapHolder = dest.mapHolder;
                    if (mapHolder != null) {
                        dest.updateGpsIndicator(mapHolder.container, bestLoc);
                    }
                } else {
                    timer.cancel();
                    app.ui4.AppUtils.clearTimers();
                }
                return;
            }

            case 13: {
                SupportFormPresenter presenter = (SupportFormPresenter) target;
                String errorMsg = (String) arg;
                BaseActivity activity = presenter.activity;

                // The error is shown only when the screen is not paused, no load is marked and no
                // help items exist; loading is set first, so a later call is skipped by the same
                // check.
                if (!activity.paused && !presenter.loading) {
                    Questionnaire[] items = presenter.helpItems;
                    if (items == null || items.length == 0) {
                        presenter.loading = true;
                        ((SearchCallback) activity).onError(errorMsg);
                    }
                }
                return;
            }

            case 14: {
                BaseActivity main = (MainActivity) target;
                EditText field = (EditText) arg;
                main.showSoftInput(field);
                return;
            }

            case 15: {
                OrderMapActivity orderMap = (OrderMapActivity) target;
                ActivityTimer mapTimer = (ActivityTimer) arg;

                // A stale timer is cancelled and nothing else runs.
                if (orderMap.refreshTask4 != mapTimer) {
                    mapTimer.cancel();
                    app.ui4.AppUtils.clearTimers();
                    return;
                }

                Location gps = App.lastLocation;
                long elapsed = SystemClock.elapsedRealtime();
                // Unlike case 3, the fallback here is a cached network location.
                if (gps == null || !AppUtils.isAccurateLocation(gps, AppUtils.getElapsedTime(), true)) {
                    gps = AppUtils.getCachedNetworkLocation(elapsed);
                }

                ViewGroup mapView = orderMap.overlayGroup;
                if (mapView != null) {
                    orderMap.updateGpsIndicator(mapView, gps);
                }

                ViewTarget overlay = orderMap.mapHelper;
                if (overlay != null) {
                    MapLocationOverlay locationOverlay = (MapLocationOverlay) overlay;
                    // changed gathers whether the overlay or its end polyline moved, so the map
                    // view is invalidated at most once per tick.
                    boolean changed = locationOverlay.updateLocation(gps);
                    PolylineOverlay polyline = locationOverlay.endLayer;

                    if (polyline != null && polyline.setLocation(gps, 0)) {
                        changed = true;
                    }

                    // The route line is drawn once when a location arrives while mapEnabled is
                    // set, which clears the flag; otherwise it is drawn on each tick while
                    // routeDrawn is false.
                    if (gps != null && orderMap.mapEnabled) {
                        orderMap.mapEnabled = false;
                        Order car = orderMap.order;
                        if (car != null) {
                            locationOverlay.drawLine(car);
                        }
                    } else if (!orderMap.routeDrawn) {
                        Order car = orderMap.order;
                        if (car != null) {
                            locationOverlay.drawLine(car);
                        }
                    }

                    if (changed) {
                        locationOverlay.mapView.invalidate();
                    }
                }

                Order carClass = orderMap.order;
                if (carClass != null) {
                    DriverHolder holder = orderMap.driverService;
                    // Route requests need the driver service and no request already pending;
                    // requestPending is set once a request is accepted, which stops further
                    // requests from this case.
                    if (holder != null && !orderMap.requestPending) {
                        String driverId = carClass.id;
                        if (driverId != null) {
                            // An empty id or a set 0x200 flag bit stops all route requests for
                            // this order.
                            if (driverId.length() <= 0 || (carClass.flags & 0x200L) != 0L) {
                                driverId = null;
                            }
                            if (driverId != null) {
                                long flags = carClass.flags;
                                long now = SystemClock.elapsedRealtime();
                                // Once ep yields a valid first point, its points are cached in
                                // cachedHints, so ep is parsed only until that happens. An empty
                                // hint array counts as no hints.
                                GeoPoint2[] hints = carClass.cachedHints;
                                if (hints == null || hints.length == 0) {
                                    hints = null;
                                }

                                GeoPoint2[] routes;
                                if (hints == null) {
                                    // Without ep text, route points come from cachedBadges or are
                                    // parsed from epPoints and cached there.
                                    String raw = carClass.ep;
                                    if (raw == null || raw.length() == 0) {
                                        routes = carClass.cachedBadges;
                                        if (routes == null) {
                                            String rawRoute = carClass.epPoints;
                                            if (rawRoute != null && rawRoute.length() > 0) {
                                                routes = app.ui4.AppUtils.parsePoints(rawRoute);
                                                carClass.cachedBadges = routes;
                                            }
                                        }
                                        if (routes == null || routes.length == 0) {
                                            routes = null;
                                        }

                                        if (now >= orderMap.noticeBlockedUntil) {
                                            // a route with an empty (0, 0) point, or fewer than two points, is not requested
                                            boolean hasEmptyPoint = routes == null || routes.length <= 1;
                                            if (!hasEmptyPoint) {
                                                for (GeoPoint2 point : routes) {
                                                    if (point.latitudeE6 == 0 && point.longitudeE6 == 0) {
                                                        hasEmptyPoint = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (hasEmptyPoint) {
                                                // now >= Long.MAX_VALUE never holds, so the type 3
                                                // request is not tried again unless the field is
                                                // changed. A rejected request waits 5000 ms instead.
                                                orderMap.noticeBlockedUntil = Long.MAX_VALUE;
                                            } else if (((DriverService) holder).requestRoute(3, driverId, null, null, null, routes, 0)) {
                                                orderMap.requestPending = true;
                                                return;
                                            } else {
                                                orderMap.noticeBlockedUntil = now + 5000L;
                                            }
                                        }
                                    } else {
                                        // With ep text, the parsed points become the hints only if
                                        // the first point is not (0, 0); routes stay null either
                                        // way.
                                        GeoPoint2[] points = app.ui4.AppUtils.parsePoints(raw);
                                        if (!(points.length == 0)) {
                                            GeoPoint2 point = points[0];
                                            if (!(point.latitudeE6 == 0 && point.longitudeE6 == 0)) {
                                                hints = points;
                                                carClass.cachedHints = points;
                                            }
                                        }
                                        routes = null;
                                    }
                                } else {
                                    routes = null;
                                }

                                ViewTarget currentOverlay = orderMap.mapHelper;
                                // The type 4 request waits for a location and for quickRetryUntil
                                // to pass, and it is skipped while the end layer reports that the
                                // position is near the route.
                                if (gps != null && now >= orderMap.quickRetryUntil) {
                                    if (currentOverlay != null) {
                                        RouteProximityCheck check = ((MapLocationOverlay) currentOverlay).endLayer;
                                        if (check != null && check.isNearRoute()) {
                                            return;
                                        }
                                    }
                                    GeoPoint2[] tips = carClass.cachedTips;

                                    // With no hints, route points or tips there is nothing to
                                    // send, so this request is turned off the same way as the type
                                    // 3 request.
                                    if (hints == null && routes == null && (tips == null || tips.length == 0)) {
                                        orderMap.quickRetryUntil = Long.MAX_VALUE;
                                    } else {
                                        GeoPoint2[] targetPoints;
                                        if (routes != null && routes.length != 0) {
                                            // With bit 32 (0x100000000) clear, the first route
                                            // point is the target even if it is (0, 0). With the
                                            // bit set, routes [(0, 0), P] give target P, and [(0,
                                            // 0)] alone gives no target.
                                            if ((0x100000000L & flags) == 0L) {
                                                targetPoints = new GeoPoint2[]{routes[0]};
                                            } else {
                                                // prefer a non-empty first point, otherwise take the second one
                                                GeoPoint2 origin = routes[0];
                                                if (origin.latitudeE6 == 0 && origin.longitudeE6 == 0) {
                                                    origin = routes.length > 1 ? routes[1] : null;
                                                }
                                                targetPoints = origin != null ? new GeoPoint2[]{origin} : null;
                                            }
                                        } else {
                                            targetPoints = null;
                                        }
                                        // Only the first hint is sent, along with the location and
                                        // the tips.
                                        GeoPoint2[] hintPoints = hints != null ? new GeoPoint2[]{hints[0]} : null;

                                        if (((DriverService) holder).requestRoute(4, driverId, gps, hintPoints, tips, targetPoints, 0)) {
                                            orderMap.requestPending = true;
                                        } else {
                                            // A rejected request is retried after 5000 ms; an
                                            // accepted one sets requestPending.
                                            orderMap.quickRetryUntil = now + 5000L;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }

            case 16: {
                SelfieActivity selfie = (SelfieActivity) target;
                ActivityTimer timer = (ActivityTimer) arg;
                selfie.updateCountdown(timer);
                return;
            }

            case 26: {
                FocusTouchListener focusListener = (FocusTouchListener) target;
                Camera camera = (Camera) arg;

                // The torch is switched off first, then hideRunnable is posted on the main handler
                // to run 3000 ms later.
                camera.getCameraControl().enableTorch(false);
                ViewRefresher refresher = focusListener.hideRunnable;

                MainHandler.getMainHandler().postDelayed(refresher, 3000L);
                return;
            }

            case 27: {
                BaseCameraActivity base = (BaseCameraActivity) target;
                ListenableFuture<ProcessCameraProvider> future = (ListenableFuture<ProcessCameraProvider>) arg;

                try {
                    // get() blocks until the future completes; any Throwable, including a failed
                    // or interrupted future, shows CameraOpenError.
                    ProcessCameraProvider provider = future.get();
                    ListenableFuture<ExtensionsManager> extFuture = ExtensionsManager.getInstanceAsync(base.getApplicationContext(), provider);
                    // When the extensions manager is ready, DispatchRunnable2 with case 4
                    // continues the setup on the main executor with the activity and the provider.
                    extFuture.addListener(new DispatchRunnable2(base, extFuture, base, provider, 4),
                            ContextCompat.getMainExecutor(base));
                } catch (Throwable t) {
                    base.showError(StringRes.CameraOpenError);
                }
                return;
            }

            default: {
                ImageSaveCallback callback = (ImageSaveCallback) target;
                ImageCaptureException error = (ImageCaptureException) arg;
                BaseCameraActivity cameraActivity = callback.activity;

                // Nothing is done for an activity that is destroyed or finishing.
                if (!cameraActivity.isDestroyed() && !cameraActivity.isFinishing()) {
                    AppUtils.recordException(error);
                    Intent data = new Intent();
                    Size previewSize = cameraActivity.previewSize;
                    if (previewSize != null) {
                        // The size extras are added only when previewSize is known; the message
                        // extra is always added, even when getMessage returns null.
                        data.putExtra("width_image_capture", previewSize.getWidth());
                        data.putExtra("height_image_capture", previewSize.getHeight());
                    }
                    data.putExtra("message", error.getMessage());
                    // The caller gets an OK result that carries the
                    // error message and, when known, the preview size.
                    cameraActivity.setResult(Activity.RESULT_OK, data);

                    // Error code 1 shows the no-disk-space message; every other code shows the
                    // generic capture error.
                    if (error.getImageCaptureError() == 1) {
                        cameraActivity.showError(StringRes.noDiskSpace);
                    } else {
                        cameraActivity.showError(StringRes.errorCapturePhoto);
                    }
                }
                return;
            }
        }
    }
}
