package service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import activities.BaseActivity;
import activities.BaseActivity2;
import activities.MainActivity;

import app.App;
import app.AppUtils;
import app.download.DriverHolder;
import app.download.PendingItem;
import app.download.ReTimeCheckRunnable;
import app.download.ImageDownloadHandle;
import app.model.ApiStatusResponse;
import app.model.ChatMessage;
import app.model.Order;
import app.model.OrderInfo;
import app.model.StatusResponse;
import app.search.ActivityHolder;
import app.search.ApiRequester;
import app.search.CodecState;
import app.sound.MessagePool;
import app.sound.RecyclableItem;
import app.sound.SoundManager;

import status.ConnectionCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The service that keeps the driver's session while the app runs: the status loop (a "status"
 * poll every period, whose StatusResponse carries the orders, the driver's own order and the
 * balance), the order requests (request2, decline2, in_place2, drive2, complete2, cancel2), the
 * screens bound to it and the messages it queues for them. Started and bound by MainActivity once
 * the driver is logged in; stopped by AppUtils on logout.
 */
public class DriverService extends DriverHolder implements ConnectionCallback, ActivityHolder, LifecycleOwner {

    /** elapsedRealtime of the last config check; Long.MAX_VALUE while none may run. */
    public static long lastCheckTime;

    /** The binder the screens get: it hands out the service itself. */
    public final class LocalBinder extends Binder {
        public DriverService getService() {
            return DriverService.this;
        }
    }

    /** Package installs and removals reach the service while it runs (see DriverCallback). */
    public final class PackageInstallUninstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pendingScan = true;
        }
    }

    private final IBinder binder = new LocalBinder();

    // ---- references and threads ----
    public final WeakReference selfRef = new WeakReference(this);
    public final WeakReference selfReference = selfRef;
    /** The main-thread handler; its message 1 flushes the due actions of the queue (FlushQueueJob). */
    public final Handler handler = new app.push.JobHandler(this, this, Looper.getMainLooper());
    /** The queue of timed actions (ActionRecord, by time) and the mutex that guards it. */
    public final kotlin.Pair lock = new kotlin.Pair(kotlinx.coroutines.sync.MutexKt.Mutex(false), new app.ui4.ExposedArrayList());
    /** The screens bound to the service, weakly. */
    public final ArrayList activityRefs = new ArrayList();
    /** The screen on top while the app is in front; null otherwise. */
    public WeakReference currentActivityRef;

    // ---- state of the service ----
    public boolean stopped;
    public boolean destroyed;
    public boolean connected;
    public boolean connecting;
    public long reconnectTime;
    public int reconnectCount;
    public boolean ready;
    public boolean waiting;
    public boolean busy;
    public boolean loading;
    public boolean resumed;
    public int sessionCount;
    public int sessionId;
    public int retryCount;
    public long nextCheckTime;
    public boolean pendingAlarm;
    public boolean receiverRegistered;
    public BroadcastReceiver packageReceiver;
    public IntentFilter packageFilter;
    public boolean pendingScan;
    /** What the last package scan found (PackageScanner): the apps (AppVersionInfo) and the flagged ones (PackageWarning). */
    public ArrayList installedApps;
    public ArrayList packageWarnings;
    public boolean routesPending;
    public boolean requestInProgress;
    /** Whether the rules to accept are being read (requestPendingRules; ResultSyncTask clears it). */
    public boolean pendingRulesRequested;
    public boolean periodsB;
    public Object dataSource;
    public Object serviceMonitor;
    public ReTimeCheckRunnable recheckRunnable;
    public ImageDownloadHandle imageDownload;
    public final ArrayList records = new ArrayList();
    public long pendingTime;
    public final ArrayList entries = new ArrayList();
    public final ArrayList reminders = new ArrayList();
    public final ArrayList notices = new ArrayList();
    public Intent noticeIntent;
    public PendingItem pendingRules;
    public boolean rulesLoading;
    public int requestedScreen;

    // ---- the status loop ----
    /** The running status loop's tick; a tick of an older loop does nothing. */
    public Runnable statusTimer;
    public boolean requestPending;
    public boolean gpsRequested;
    public boolean fullRequested;
    public long nextLiteTime;
    public boolean guestMode;
    public int refreshType;
    public String statusKey;
    public String statusToken;
    public String fallbackToken;
    public int tokenVersion;
    public int udpPushCount;
    public String geoHash;
    public Object sortModel;
    public boolean sortModelLoaded;
    public final ArrayList trackPoints = new ArrayList();
    public boolean orderRequestPending;
    public boolean orderRequestStarted;
    public final ArrayList tasks = new ArrayList();
    /** The last status the server sent; null before the first reply. */
    public OrderInfo orderInfo;
    /** elapsedRealtime of the last status reply. */
    public long lastStatusTime;

    // ---- the order request in flight ----
    public ApiRequester activeRequest;
    public String currentRegion;
    public int currentAction;
    public int currentResultCode;

    // ---- push ----
    public Messenger pushMessenger;
    public long pushRegisterTime;
    public String pushToken;
    public String encodedPushToken;
    public int tokenType;
    public boolean tokenConfirmed;
    public boolean tokenSent;
    public String registrationState;
    public boolean retryOnUnregister;
    public boolean retryOnEmptyToken;

    private SoundManager soundManager;
    /** The player of the downloaded sounds the status triggers (PlaylistSync). */
    public final app.download.DownloadPlayer soundsPlayer = new app.download.DownloadPlayer();
    /** Ids of the orders already offered (their sound has rung). */
    public final java.util.HashSet<String> offeredOrders = new java.util.HashSet<>();

    /** The service's lifecycle (its coroutine scope, LifecycleOwnerKt), as a LifecycleService keeps it. */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    // ---- lifecycle ----

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    /** Requests of the service are tagged with its name (ActivityHolder). */
    @Override
    public String getTag() {
        return "DriverService";
    }

    /** Requests of the service keep the application context (ActivityHolder). */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        lastCheckTime = 0L;
        // the status loop (DispatchTask kind 19) runs while the service lives
        App.active = true;
        this.statusToken = App.sessionToken;
        app.download.CacheVerifierKt.syncSounds(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.stopped = false;
        this.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        updateForeground(true);
        if (this.statusTimer == null) {
            startStatusLoop();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        this.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (this.statusTimer == null) {
            startStatusLoop();
        }
        return this.binder;
    }

    @Override
    public void onDestroy() {
        this.stopped = true;
        this.destroyed = true;
        App.active = false;
        this.statusTimer = null;
        this.handler.removeCallbacksAndMessages(null);
        this.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (this.receiverRegistered && this.packageReceiver != null) {
            try {
                unregisterReceiver(this.packageReceiver);
            } catch (RuntimeException e) {
                AppUtils.recordException(e);
            }
            this.receiverRegistered = false;
        }
        if (this.locationTracker != null) {
            try {
                AppUtils.removeListener((android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE), this.locationTracker);
            } catch (RuntimeException e) {
                AppUtils.recordException(e);
            }
            this.locationTracker = null;
        }
        super.onDestroy();
    }

    /** The service keeps a foreground notification while the driver's session runs. */
    public void updateForeground(boolean show) {
        if (!show) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            return;
        }
        try {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel("driver") == null) {
                nm.createNotificationChannel(new NotificationChannel("driver", getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            }
            Notification notification = new Notification.Builder(this, "driver")
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                    .setOngoing(true)
                    .build();
            startForeground(1, notification);
        } catch (RuntimeException e) {
            // a background start may not show one; the loop runs regardless
            AppUtils.recordException(e);
        }
    }

    // ---- the status loop ----

    /** The status poll period in ms: the server's period (idle period without an order), else 10 s. */
    public long statusPeriod() {
        OrderInfo info = this.orderInfo;
        int seconds = 0;
        if (info != null) {
            seconds = info.orderId == null && info.periodIdle > 0 ? info.periodIdle : info.period;
        }
        return (seconds > 0 ? seconds : 10) * 1000L;
    }

    /** Starts (or restarts) the status loop: a poll now, then one each period. */
    public void startStatusLoop() {
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (DriverService.this.statusTimer != this || DriverService.this.stopped) {
                    return;
                }
                startLocationUpdates();
                new app.ui.DispatchTask(19, this, DriverService.this).run();
                DriverService.this.handler.postDelayed(this, statusPeriod());
            }
        };
        this.statusTimer = tick;
        this.handler.post(tick);
    }

    /** One status poll now, outside the loop's period (DispatchTask's kind 19 builds and sends it). */
    public void sendStatus() {
        new app.ui.DispatchTask(19, null, this).run();
    }

    /**
     * A status reached the service (poll, order request or login): it becomes the current state,
     * App's order fields follow it and the screens are told. message is the server's text.
     */
    public void handleState(OrderInfo info, CodecState state, String message, List pendingItems, int source) {
        if (info == null) {
            return;
        }
        this.orderInfo = info;
        AppUtils.currentOrderInfo = info;
        this.connected = true;
        this.lastStatusTime = SystemClock.elapsedRealtime();
        App.orderVersion = info.orderVersion;
        // the status's lock bits (0x40: this build is below the server's minimum, see BaseActivity2.updateWindowState)
        App.hourIndex = info.lock;
        App.orderState = info.orderId != null ? info.myStatus : null;
        // the screens of the order read its state, its price (the receipt's and the close screen's
        // amount) and whether it is over from these
        App.phoneMask = App.orderState;
        App.lastStatus = info.orderId != null ? info.price : 0;
        // the rating screen's rating and priority stars
        App.zoomOffset = info.rating;
        // the balance screen's and the card page's balance
        App.balance = info.balance;
        // the stats screen's income progress (its targets)
        App.targetProgress = info.progress;
        App.pMax = info.priorityMax;
        App.pStar = info.priorityStars;
        App.orderClosed = info.orderId == null;
        // the order's addresses (the route edit, the receipt and the navigators read App.tariffs)
        App.tariffs = info.orderId != null ? info.points : null;
        // where they lie, {lat, lon} each (LocationTracker's route progress, the route edit, the navigators), and the order's flags
        double[][] route = info.orderId != null ? info.routePoints : null;
        App.routePoints = route != null ? new geo.GeoPoint2[route.length] : null;
        for (int i = 0; route != null && i < route.length; i++) App.routePoints[i] = new geo.GeoPoint2(route[i][0], route[i][1]);
        App.lastPingTime = info.orderId != null ? info.flags : 0L;
        // the selfie the status asks for (SelfieActivity's document); a new one is opened once by the started screen (BaseActivity2.updateWindowState)
        App.locationEnabled = info.selfie != null && (App.locationEnabled || App.requestedSelfie == null || !android.text.TextUtils.equals(info.selfie.key, App.requestedSelfie.key));
        App.requestedSelfie = info.selfie;
        // the add prices screen's chosen and fixed extra prices of the order (value * 100 + code)
        App.vibrationPattern = info.addPrices;
        App.fixedAddPriceIds = info.addPricesFixed;
        // the bank card refill's limits, the terminals' lowest sum, the server's desired-address mode and
        // the shift an order's request asks to activate first (OrderActivity's dialog)
        App.minCardRefill = info.bankMin;
        App.maxCardRefill = info.bankMax;
        App.termMin = info.termMin;
        App.serverShowDesiredAddress = info.showDesiredAddress;
        App.lastRegionCode = info.activateShift;
        if (info.orders != null) {
            // an order the driver has not been offered before rings the new-order sound (event 4)
            for (Order order : info.orders) {
                if (order != null && order.id != null && this.offeredOrders.add(order.id)) {
                    getSoundManager(0).playEvent(4, false);
                    break;
                }
            }
            App.statusOrders = info.orders;
        }
        // the status's sound triggers play the downloaded sounds they name
        if (info.sounds != null && info.sounds.length != 0) {
            app.download.PlaylistSyncKt.startPlaylistSync(this, this.soundsPlayer, info.sounds);
        }
        if (message != null && message.length() != 0) {
            showNotification(message, 0, false, false);
        }
        requestPendingRules();
        refreshUi();
    }

    /** Applies the status an order request returned (see OrderRequestTask). */
    public void applyOrderInfo(OrderInfo info, CodecState state, String regionKey, List pendingItems, int source) {
        handleState(info, state, null, pendingItems, source);
    }

    /** Every bound screen redraws from the service's state. */
    public void refreshUi() {
        for (Object ref : new ArrayList(this.activityRefs)) {
            Object a = ((WeakReference) ref).get();
            if (a instanceof BaseActivity2) {
                BaseActivity2 activity = (BaseActivity2) a;
                activity.onDriverTick(this, App.lastBalanceTime);
                activity.updateWindowState(0);
            }
        }
    }

    /** A poll as soon as possible (a screen asks for fresh orders); full asks for the lists. */
    public void refresh(boolean full) {
        if (full) {
            this.refreshType = 1;
        }
        this.requestPending = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                sendStatus();
            }
        });
    }

    /** A poll as soon as possible, without asking for the lists. */
    public void refresh() {
        refresh(false);
    }

    /** The connection is dropped and the loop started again. */
    public void reconnect() {
        this.connected = false;
        this.requestPending = false;
        startStatusLoop();
    }

    /** Extra query params the next request of the service carries ("&k=v..."; the pending desired address), or null. */
    public String extraParams() {
        String extra = this.pendingDesiredAddress;
        this.pendingDesiredAddress = null;
        return extra;
    }

    public void track(Object task) {
        this.tasks.add(task);
    }

    public void removeTask(Object task) {
        this.tasks.remove(task);
        if (task == this.activeRequest) {
            this.activeRequest = null;
        }
    }

    /** The queued regular status is dropped (an order request replaces it). */
    public void cancelPending() {
        this.requestPending = false;
    }

    public void finishRequest() {
        this.orderRequestPending = false;
        this.activeRequest = null;
    }

    public void clearState() {
        this.orderRequestStarted = false;
    }

    // ---- screens ----

    /** A screen binds: it is told the service's state from now on. */
    public void attach(BaseActivity2 activity) {
        for (Object ref : this.activityRefs) {
            if (((WeakReference) ref).get() == activity) {
                this.currentActivityRef = (WeakReference) ref;
                return;
            }
        }
        WeakReference ref = new WeakReference(activity);
        this.activityRefs.add(ref);
        this.currentActivityRef = ref;
    }

    public void detach(BaseActivity2 activity) {
        for (int i = this.activityRefs.size() - 1; i >= 0; i--) {
            Object a = ((WeakReference) this.activityRefs.get(i)).get();
            if (a == null || a == activity) {
                this.activityRefs.remove(i);
            }
        }
        if (this.currentActivityRef != null && this.currentActivityRef.get() == activity) {
            this.currentActivityRef = null;
        }
    }

    public BaseActivity currentActivity() {
        WeakReference ref = this.currentActivityRef;
        Object a = ref != null ? ref.get() : null;
        return a instanceof BaseActivity ? (BaseActivity) a : null;
    }

    public BaseActivity2 getBaseActivity() {
        BaseActivity a = currentActivity();
        return a instanceof BaseActivity2 ? (BaseActivity2) a : null;
    }

    public BaseActivity2 getForegroundActivity() {
        BaseActivity2 a = getBaseActivity();
        return a != null && !a.paused ? a : null;
    }

    public BaseActivity2 getVisibleActivity() {
        BaseActivity2 a = getBaseActivity();
        return a != null && a.started ? a : null;
    }

    public void checkResume() {
        this.resumed = getForegroundActivity() != null;
    }

    /** The intent of the notice screen (the main screen shows the service's notices). */
    public Intent createNoticeIntent() {
        return new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    // ---- messages for the screens ----

    /** A text for the driver: shown by the screen in front, else kept for the next one. */
    public void showNotification(String text, int kind, boolean sound, boolean forced) {
        BaseActivity2 activity = getForegroundActivity();
        if (activity != null) {
            activity.showMessage(text);
        } else {
            this.reminders.add(MessagePool.obtain(text));
        }
    }

    /** A message for the driver (a RecyclableItem): the screen in front shows it, else it waits in reminders. */
    public void showNotification(RecyclableItem item, int level, boolean sound, boolean forced) {
        BaseActivity2 activity = getForegroundActivity();
        if (activity != null) {
            activity.showEntry(this, item, forced);
        } else {
            this.reminders.add(item);
        }
    }

    /**
     * A message of the server for the driver (a config's messages, a push): an expired one or one
     * already known (same id) is dropped, otherwise it is kept in notices and shown.
     */
    public void addRoute(ChatMessage message) {
        if (message.expires > 0L && message.expires * 1000L < System.currentTimeMillis()) {
            return;
        }
        for (Object known : this.notices) {
            ChatMessage other = (ChatMessage) known;
            if (message.id != 0L && other.id == message.id) {
                other.merge(message);
                return;
            }
        }
        this.notices.add(message);
        RecyclableItem item = MessagePool.obtain(message.title != null ? message.title : "");
        item.text = message.message;
        item.target = message;
        // a message of the server rings the new-message sound (event 1)
        getSoundManager(0).playEvent(1, false);
        showNotification(item, 1, true, false);
    }

    /** A message pushed to the driver (PushService through MessengerHandler). */
    public void onChatMessage(ChatMessage message) {
        addRoute(message);
        refreshUi();
    }

    /** A queued message of the service is shown on the screen in front. */
    public void showMessage(RecyclableItem item, int source, boolean forced, boolean refresh) {
        BaseActivity2 activity = getForegroundActivity();
        if (activity != null) {
            activity.showEntry(this, item, forced);
        } else {
            this.entries.add(item);
        }
        if (refresh) {
            refreshUi();
        }
    }

    public void showItem(BaseActivity2 host, RecyclableItem item, int source) {
        this.entries.remove(item);
        host.showEntry(this, item, false);
    }

    public void handleItem(BaseActivity2 host, RecyclableItem item, int source) {
        this.entries.remove(item);
        onEntryRemoved(item);
    }

    public void handleItemResult(BaseActivity2 host, RecyclableItem item, int source) {
        handleItem(host, item, source);
    }

    public void processEntry(BaseActivity2 host, RecyclableItem item, int source) {
        handleItem(host, item, source);
    }

    public void dispatchAction(BaseActivity2 host, RecyclableItem item, int source) {
        handleItem(host, item, source);
    }

    /** The driver chose which (a DialogInterface button) on the dialog of a service message. */
    public void handleDialogChoice(BaseActivity2 host, RecyclableItem item, int which) {
        handleItem(host, item, 0);
    }

    public void onEntryRemoved(Object item) {
        refreshUi();
    }

    public void showError() {
        BaseActivity2 activity = getForegroundActivity();
        if (activity != null) {
            activity.showError(app.resources.StringIds.ErrorTryAgain);
        }
    }

    public void finishLoad() {
        this.loading = false;
        this.busy = false;
    }

    public void detachCallback(Object callback) {
        this.tasks.remove(callback);
    }

    // ---- order requests ----

    /** The reply handler of the order requests: its status replaces the service's. */
    public static final class OrderCallback extends ApiRequester {
        public final WeakReference serviceRef;
        public final String name;

        public OrderCallback(DriverService service, String name) {
            super(service, true, "", ApiStatusResponse.class);
            this.serviceRef = service.selfRef;
            this.name = name;
        }

        @Override
        public void handleResponse(Object o, CodecState state) {
            DriverService service = (DriverService) this.serviceRef.get();
            if (service == null) {
                return;
            }
            service.removeTask(this);
            service.finishRequest();
            ApiStatusResponse response = (ApiStatusResponse) o;
            if (state.success && response != null) {
                if (response.message != null && response.message.length() != 0) {
                    service.showNotification(response.message, 1, false, true);
                }
                if (response.status != null) {
                    service.handleState(response.status, state, null, null, 1);
                    return;
                }
            } else {
                service.showError();
            }
            service.refresh(true);
        }
    }

    private OrderCallback orderRequest(String name) {
        OrderCallback request = new OrderCallback(this, name);
        this.activeRequest = request;
        this.orderRequestPending = true;
        track(request);
        return request;
    }

    /**
     * An offer of the driver's price for an order (request2): price is the price asked, orderPrice
     * the order's own, maxPrice its limit; options the chosen option rows; adjusted the price with
     * the service's markup.
     */
    public void sendOffer(BaseActivity2 host, String id, int price, int orderPrice, int maxPrice, int tag, List options, int adjusted) {
        if (id == null || id.length() == 0) {
            return;
        }
        StringBuilder extra = new StringBuilder();
        if (adjusted != price) {
            extra.append("&adjusted=").append(adjusted);
        }
        extra.append("&tag=").append(tag);
        orderRequest("request2").sendOrder(id, price, orderPrice, maxPrice, AppUtils.getPendingEntries(), 1, app.ui.RequestCallback.toOptions(options), extra.toString(), 0);
    }

    /** Takes an order at its own price (request2). */
    public void sendOrderRequest(int price, int maxPrice, int percent, String id, String tag, boolean silent) {
        orderRequest("request2").sendOrder(id, price, price, maxPrice, AppUtils.getPendingEntries(), 1, null, null, percent);
    }

    /** Declines the order offered to the driver (decline2), with the reason the driver chose. */
    public void declineOrder(int price, int bonus, int percent, String id, String reason, boolean byDriver) {
        String extra = reason != null && reason.length() != 0 ? "&reason=" + Uri.encode(reason) : null;
        OrderInfo info = this.orderInfo;
        orderRequest("decline2").sendDecline(price, bonus, info != null ? info.orderVersion : 0, percent, id, info != null ? info.orderId : null, extra, AppUtils.getPendingEntries());
    }

    /**
     * A step of the driver's own order: status is the step asked for (ARRIVED, STARTED/DOING,
     * COMPLETED, CANCELLED); true when the service sent it (the screen then waits for the status).
     */
    public boolean sendRideAction(String id, String status, int version, int paid, int stars, int price, boolean auto, double rate, List negative, List positive, String comment, int percent, int source, int extraFlags) {
        if (id == null || status == null) {
            return false;
        }
        int ver = this.orderInfo != null ? this.orderInfo.orderVersion : version;
        switch (status) {
            case "ARRIVED":
                orderRequest("in_place2").sendInPlace(id, ver, AppUtils.getPendingEntries(), extraParams());
                return true;
            case "STARTED":
            case "DOING":
                orderRequest("drive2").sendDrive(id, ver, AppUtils.getPendingEntries(), auto, extraParams());
                return true;
            case "COMPLETED":
                orderRequest("complete2").sendComplete(id, ver, paid, price, AppUtils.getPendingEntries(), extraParams(), negative, positive, comment, stars, percent, false);
                return true;
            case "CANCELLED":
                orderRequest("cancel2").sendCancel(id, ver, AppUtils.getPendingEntries(), extraParams());
                return true;
            default:
                return false;
        }
    }

    /** As sendRideAction, from a service message's button (entry status names the step). */
    public boolean sendAction(String id, String title, String type, String status, int stars, int price, boolean auto, double rate, List negative, List positive, String comment, int percent, int source, long flags) {
        return sendRideAction(id, status, App.orderVersion, 0, stars, price, auto, rate, negative, positive, comment, percent, source, (int) flags);
    }

    /** The order step of an OrderRequestTask retry. */
    public void startRequest(String id, String tag, int price, int maxPrice, int action, int resultCode, boolean silent, double rate, List negative, List positive, String comment, int stars, int source, int percent) {
        this.currentRegion = id;
        this.currentAction = action;
        this.currentResultCode = resultCode;
        sendOrderRequest(price, maxPrice, percent, id, tag, silent);
    }

    /** The passenger's review after the trip (review). */
    public void sendRating(String orderId, int stars, String message, boolean silent) {
        orderRequest("review").sendReview(parseId(orderId), stars > 3 ? "positive" : "negative", message != null ? Uri.encode(message) : null, System.currentTimeMillis() / 1000L, stars);
    }

    /** A review of an order given as its result ("positive", "negative") with its text. */
    public void sendRating(String orderId, String result, String message, boolean silent) {
        orderRequest("review").sendReview(parseId(orderId), result, message != null ? Uri.encode(message) : null, System.currentTimeMillis() / 1000L, 0);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    // ---- helpers the jobs of the service use ----

    public SoundManager getSoundManager(int event) {
        // the app's one (App.soundPlayer, made at the app's start); App.networkConfig is the name
        // a change of the sound output resets (PreferenceChoiceListener), so a new one is made then
        if (App.networkConfig == null) {
            App.soundPlayer = App.networkConfig = new SoundManager(this, event);
        }
        this.soundManager = App.networkConfig;
        return this.soundManager;
    }

    public boolean isDownloaded(String url) {
        for (Object r : this.records) {
            if (url != null && url.equals(String.valueOf(r))) {
                return true;
            }
        }
        return false;
    }

    public void updateRecords(List list) {
        this.records.clear();
        this.records.addAll(list);
    }

    public void ensureReceiver() {
        if (this.packageFilter == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            this.packageFilter = filter;
        }
    }

    public void scheduleAlarm(BaseActivity2 activity, long offsetSeconds) {
        this.pendingAlarm = true;
        this.nextCheckTime = SystemClock.elapsedRealtime() + offsetSeconds * 1000L;
    }

    public void requestRegistration() {
        this.registrationState = "requested";
    }

    public void reportError(int code, String type) {
        android.util.Log.w("DriverService", "service error " + code + " " + type);
    }

    public void reportLoadError(int id, String reason, String name) {
        android.util.Log.w("DriverService", "load error " + id + " " + reason + " " + name);
    }

    public void reportSpaceError(int id, String reason, String name) {
        reportLoadError(id, reason, name);
    }

    public void reportAssetError(int mode, String type, String value) {
        android.util.Log.w("DriverService", "asset error " + mode + " " + type + " " + value);
    }

    /** A downloaded file failed its check (md5_failed, no_asset_md5, extract_failed). */
    public void reportFailure(int code, String type, String detail) {
        android.util.Log.w("DriverService", "file failure " + code + " " + type + " " + detail);
    }

    /** A state of the downloaded files worth telling (disappeared, no_free_space_load). */
    public void reportStatus(int code, String type, String detail) {
        android.util.Log.w("DriverService", "file status " + code + " " + type + " " + detail);
    }

    // ---- pictures, routes and the desired address ----

    /** Keys of the ad pictures being fetched (requestAd). */
    public final java.util.HashSet adRequests = new java.util.HashSet();
    /** A route or location request is out (requestRoute). */
    public boolean routeInFlight;
    /** The last reply to requestRoute (null before one came). */
    public Object routeReply;
    /** The desired address the next status poll carries ("&desired_address=..."), or null. */
    public String pendingDesiredAddress;

    /** GETs url (a server-given address); throws when the reply is not 200 or empty. */
    private static byte[] download(String url) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            java.io.InputStream in = connection.getInputStream();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            if (out.size() == 0) {
                throw new java.io.IOException("empty reply for " + url);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The picture of an ad (AdActivity, AdListActivity) is fetched; the bound screens get it through
     * onAlertShown(drawable, ad id, key), the drawable null when it failed. A key already being
     * fetched is not asked again unless force is set.
     */
    public void requestAd(final String adId, final String url, final String key, boolean force) {
        if (!this.adRequests.add(key) && !force) {
            return;
        }
        AppUtils.getHistoryMap().put(key, new app.ui4.PendingDrawable());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    byte[] data = download(url);
                    android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        drawable = new android.graphics.drawable.BitmapDrawable(getResources(), bitmap);
                    }
                } catch (java.io.IOException | RuntimeException | OutOfMemoryError e) {
                    AppUtils.recordException(e);
                }
                final Drawable result = drawable;
                DriverService.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DriverService.this.adRequests.remove(key);
                        if (result != null) {
                            AppUtils.getHistoryMap().put(key, result);
                        } else {
                            AppUtils.getHistoryMap().remove(key);
                        }
                        updateImage(adId, key, result);
                    }
                });
            }
        }, "ad-picture").start();
    }

    /**
     * A full-size ad picture is fetched and kept in the offline folder (offline/&lt;first two
     * characters of key&gt;/key, where AdBitmapLoader looks first); when show is set the bound screens
     * get it through onDialogShown(ad id, url, key, drawable, error): the drawable null on failure,
     * error 1 out of memory, 2 not saved, 3 not decodable, 0 not fetched.
     */
    public void downloadImage(final String adId, final String url, final String key, final boolean show) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                int error = 0;
                try {
                    byte[] data = download(url);
                    java.io.File dir = new java.io.File(AppUtils.resolveOfflineDir(DriverService.this), key.length() <= 1 ? key : key.substring(0, 2));
                    try {
                        dir.mkdirs();
                        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, key))) {
                            out.write(data);
                        }
                    } catch (java.io.IOException e) {
                        AppUtils.recordException(e);
                        error = 2;
                    }
                    android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        error = 3;
                    } else if (error == 0) {
                        drawable = new android.graphics.drawable.BitmapDrawable(getResources(), bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    AppUtils.recordException(e);
                    error = 1;
                } catch (java.io.IOException | RuntimeException e) {
                    AppUtils.recordException(e);
                }
                if (!show) {
                    return;
                }
                final Drawable result = drawable;
                final int code = error;
                DriverService.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Object ref : new ArrayList(DriverService.this.activityRefs)) {
                            Object a = ((WeakReference) ref).get();
                            if (a instanceof BaseActivity2) {
                                ((BaseActivity2) a).onDialogShown(adId, url, key, result, code);
                            }
                        }
                    }
                });
            }
        }, "ad-image").start();
    }

    private static void appendPoints(StringBuilder out, String name, geo.GeoPoint2[] points) {
        if (points == null || points.length == 0) {
            return;
        }
        out.append('&').append(name).append('=');
        for (int i = 0; i < points.length; i++) {
            if (i > 0) {
                out.append(';');
            }
            out.append(points[i].latitudeE6 / 1e6).append(',').append(points[i].longitudeE6 / 1e6);
        }
    }

    /**
     * A route for the order map (type 3: along the order's points; 4: from the driver's position
     * gps towards targets, with hints and tips): false when none could go out (one is out already,
     * the service stopped), so the map asks again later. The reply goes to the open screens
     * (routeArrived), is kept in routeReply, and the screens redraw.
     */
    public boolean requestRoute(int type, String orderId, android.location.Location gps, geo.GeoPoint2[] hints, geo.GeoPoint2[] tips, geo.GeoPoint2[] targets, int flags) {
        if (this.stopped || this.routeInFlight) {
            return false;
        }
        StringBuilder out = new StringBuilder();
        out.append("type=").append(type);
        if (orderId != null) {
            out.append("&id=").append(Uri.encode(orderId));
        }
        if (gps != null) {
            out.append("&lat=").append(gps.getLatitude()).append("&lon=").append(gps.getLongitude());
        }
        appendPoints(out, "hints", hints);
        appendPoints(out, "tips", tips);
        appendPoints(out, "points", targets);
        if (flags != 0) {
            out.append("&flags=").append(flags);
        }
        this.routeInFlight = true;
        new ApiRequester(this, Object.class) {
            @Override
            public void handleResponse(Object o, CodecState state) {
                DriverService.this.routeInFlight = false;
                routeArrived(type, orderId, targets, state.success ? (String) o : null);
                if (state.success && o != null) {
                    DriverService.this.routeReply = o;
                    refreshUi();
                }
            }
        }.sendSimple("route", out.toString());
        return true;
    }

    /**
     * Hands a route reply (points "lat,lon;...", legs: where each later leg begins) to the open
     * screens (BaseActivity2.onOrdersLoaded); without a route they hear that the request is done
     * (onStatusUpdate), so they may ask again.
     */
    private void routeArrived(int type, String orderId, geo.GeoPoint2[] waypoints, String text) {
        com.google.gson.JsonObject reply = text != null ? App.gson.fromJson(text, com.google.gson.JsonObject.class) : null;
        geo.GeoPoint2[] points = reply != null && reply.has("points") ? app.ui4.AppUtils.parsePoints(reply.get("points").getAsString()) : null;
        int[] legs = reply != null && reply.has("legs") ? App.gson.fromJson(reply.get("legs"), int[].class) : null;
        for (Object ref : new ArrayList(this.activityRefs)) {
            Object a = ((WeakReference) ref).get();
            if (a instanceof BaseActivity2 && points != null && points.length > 1) {
                ((BaseActivity2) a).onOrdersLoaded(type, orderId != null ? orderId : "", waypoints, points, legs, false);
            } else if (a instanceof BaseActivity2) {
                ((BaseActivity2) a).onStatusUpdate(type, orderId, false);
            }
        }
    }

    /**
     * The desired address the driver chose (name and address, token the choice's key): the next
     * status poll carries it, and that poll goes out now unless silent.
     */
    /**
     * The desired areas the driver chose (their ids, comma-separated; empty: none): the next
     * status poll carries them, and that poll goes out now.
     */
    public void sendDesiredAreas(String ids) {
        this.pendingDesiredAddress = (this.pendingDesiredAddress != null ? this.pendingDesiredAddress : "")
                + "&desired_areas=" + Uri.encode(ids);
        refresh(false);
    }

    /** The GPS listener of the service (LocationTracker keeps its fixes); null until it is asked for. */
    public android.location.LocationListener locationTracker;

    /**
     * Asks for GPS fixes (a refusal, e.g. without the location permission, is tried again at the
     * next poll); the tracker keeps an accepted fix (AppUtils.updateLocation) and stops the
     * updates itself.
     */
    public void startLocationUpdates() {
        if (this.locationTracker != null) {
            return;
        }
        try {
            android.location.LocationManager manager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
            AppUtils.locationManager = manager;
            app.sound.LocationTracker tracker = new app.sound.LocationTracker(this);
            manager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000L, 0f, tracker, Looper.getMainLooper());
            this.locationTracker = tracker;
        } catch (RuntimeException e) {
            AppUtils.recordException(e);
        }
    }

    public void sendDesiredAddress(String name, String address, String token, boolean silent) {
        StringBuilder out = new StringBuilder();
        out.append("&desired_address=").append(Uri.encode(address != null ? address : ""));
        if (name != null) {
            out.append("&desired_address_name=").append(Uri.encode(name));
        }
        if (token != null) {
            out.append("&desired_address_token=").append(Uri.encode(token));
        }
        this.pendingDesiredAddress = out.toString();
        if (!silent) {
            refresh(false);
        }
    }

    // ---- timed actions ----

    /**
     * Queues record (a timed action) in lock's list, ordered by its timestamp; now is the current
     * time in the records' units. When it is the earliest one the flush (message 1) is moved to
     * its time. A suspend function: it waits for the queue's mutex.
     */
    public Object processAction(app.model.ActionRecord record, long now, kotlin.coroutines.Continuation completion) {
        app.download.ProcessContinuation c;
        if (completion instanceof app.download.ProcessContinuation && (((app.download.ProcessContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (app.download.ProcessContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new app.download.ProcessContinuation(this, completion);
        }
        switch (c.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(c.result);
                c.service = this;
                c.record = record;
                c.time = now;
                c.pair = this.lock;
                c.lock = (kotlinx.coroutines.sync.Mutex) this.lock.getFirst();
                c.label = 1;
                if (c.lock.lock(null, c) == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                break;
            case 1:
                kotlin.ResultKt.throwOnFailure(c.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            List list = (List) c.pair.getSecond();
            int at = list.size();
            while (at > 0 && ((app.model.ActionRecord) list.get(at - 1)).timestamp > c.record.timestamp) {
                at--;
            }
            list.add(at, c.record);
            if (at == 0) {
                this.pendingTime = c.record.timestamp;
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, Math.max(0L, c.record.timestamp - c.time));
            }
        } finally {
            c.lock.unlock(null);
        }
        return kotlin.Unit.INSTANCE;
    }

    /** The first count actions of the queue are due: each one's title is shown to the driver. */
    public static void dispatchRecords(DriverService service, List list, int count) {
        for (int i = 0; i < count && i < list.size(); i++) {
            app.model.ActionRecord record = (app.model.ActionRecord) list.get(i);
            if (record.title != null && record.title.length() != 0) {
                service.showNotification(record.title, record.action, true, false);
            }
        }
        service.refreshUi();
    }

    /**
     * A picture the service loaded (an ad's, see requestAd and ImageCacheCoroutine): tag is the ad's
     * id, address the picture's key; the bound screens get it through onAlertShown.
     */
    public void updateImage(String tag, String address, Drawable drawable) {
        for (Object ref : new ArrayList(this.activityRefs)) {
            Object a = ((WeakReference) ref).get();
            if (a instanceof BaseActivity2) {
                ((BaseActivity2) a).onAlertShown(drawable, tag, address);
            }
        }
    }

    /** Called by StartupTask once the first refresh is done. */
    public static void initialize(DriverService service) {
        service.ready = true;
        service.waiting = false;
    }

    public static void reloadState(DriverService service) {
        service.refresh(true);
    }

    /** reloadState as a suspend step (LoadStateContinuation); it finishes without suspending. */
    public static Object loadState(DriverService service, kotlin.coroutines.Continuation completion) {
        reloadState(service);
        return kotlin.Unit.INSTANCE;
    }

    /** updateImage as a suspend step (ServiceCallContinuation); it finishes without suspending. */
    public Object loadDrawable(String tag, String address, Drawable drawable, kotlin.coroutines.Continuation completion) {
        updateImage(tag, address, drawable);
        return kotlin.Unit.INSTANCE;
    }

    /** Files of finished downloads (DownloadTask through FileTask), by request code. */
    public final android.util.SparseArray downloadedFiles = new android.util.SparseArray();

    /**
     * A download is ready: name in dir, with its checksum and checksum file when the archive was
     * checked against them (null when an extracted copy was found).
     */
    public void handleFiles(int code, int flag, java.io.File dir, String name, String md5, java.io.File md5File) {
        this.downloadedFiles.put(code, new java.io.File(dir, name));
        android.util.Log.i("DriverService", "download ready " + code + " " + flag + " " + name + (md5 != null ? " md5 " + md5 : ""));
        refreshUi();
    }

    // ---- rules (rules.db, filled from the server's rules_url page) ----

    /** The page of rules_url the driver's rules come from ("<rules_url>0.json.gz"). */
    public static final int RULES_PAGE = 0;

    /**
     * Opens the local rules database (pendingRules); dispatchResult fetches the server's page when
     * the database is missing or older than App.lastBalanceTime (the config's rules timestamp).
     */
    public void requestRuleList() {
        if (this.rulesLoading) {
            return;
        }
        this.rulesLoading = true;
        PendingItem current = this.pendingRules;
        final app.download.RulesDatabaseLoader loader = new app.download.RulesDatabaseLoader(this.selfRef, current != null ? current.data : null, null, RULES_PAGE, App.lastBalanceTime);
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> loader.loadRules((kotlin.coroutines.Continuation) continuation));
    }

    /**
     * The outcome of a RulesDatabaseLoader: item is the opened database (null when there is none),
     * failed that it could not be opened.
     */
    public void dispatchResult(PendingItem item, long timestamp, boolean failed) {
        this.rulesLoading = false;
        if (item != null) {
            this.pendingRules = item;
        }
        if (!failed && (item == null || item.id < App.lastBalanceTime) && AppUtils.rulesUrl != null) {
            // no database yet, or an older one: the page is fetched and stored (applyRules)
            this.rulesLoading = true;
            app.ntp.NtpUtil.requestTime(RULES_PAGE, App.lastBalanceTime, 0L, this);
            return;
        }
        refreshUi();
    }

    /**
     * A fetched rules page (null when the fetch failed) is written to rules.db; last is set when
     * no further attempt follows.
     */
    public void applyRules(app.model.RulesResponse response, long timestamp, boolean last) {
        if (response == null) {
            this.rulesLoading = false;
            refreshUi();
            return;
        }
        PendingItem current = this.pendingRules;
        final app.download.RulesDatabaseLoader loader = new app.download.RulesDatabaseLoader(this.selfRef, current != null ? current.data : null, response, RULES_PAGE, response.timestamp);
        // the previous database is closed by the loader; it is not used meanwhile
        this.pendingRules = null;
        this.rulesLoading = true;
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> loader.loadRules((kotlin.coroutines.Continuation) continuation));
    }

    /** Loads one rule's text from rules.db; the screens get it through onRuleLoaded. */
    public void loadRule(long tag, long id) {
        PendingItem item = this.pendingRules;
        if (item == null) {
            requestRuleList();
            return;
        }
        final app.download.LoadRuleJob job = new app.download.LoadRuleJob(this.selfRef, item.data, id);
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> job.run((kotlin.coroutines.Continuation) continuation));
    }

    /**
     * The rules the login asks the driver to accept (App.rulesToAccept, its show_rules): read with their
     * texts from rules.db (fetched first when missing or older), ResultSyncTask puts them in
     * AppUtils.getDropList, and the screens open the locked rule screen (onPendingRules).
     */
    public void requestPendingRules() {
        final long[] ids = App.rulesToAccept;
        if (ids == null || ids.length == 0 || this.pendingRulesRequested || !AppUtils.getDropList().isEmpty()) {
            return;
        }
        final PendingItem item = this.pendingRules;
        if (item == null || item.id < App.lastBalanceTime) {
            requestRuleList();
            return;
        }
        this.pendingRulesRequested = true;
        final kotlin.jvm.internal.Ref.LongRef tag = new kotlin.jvm.internal.Ref.LongRef();
        tag.element = App.lastBalanceTime;
        final kotlin.jvm.internal.Ref.ObjectRef idsRef = new kotlin.jvm.internal.Ref.ObjectRef();
        idsRef.element = ids;
        final kotlin.jvm.internal.Ref.ObjectRef rules = new kotlin.jvm.internal.Ref.ObjectRef();
        rules.element = new ArrayList();
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> {
            for (long id : ids) {
                android.database.Cursor cursor = item.data.safeRawQuery("SELECT `title`,`text` FROM `rules` WHERE `id`=?", new String[]{String.valueOf(id)});
                if (cursor != null && cursor.moveToNext()) {
                    ((List) rules.element).add(new app.model.Rule(id, cursor.getString(0), cursor.getString(1)));
                }
                app.update.IoUtils.closeQuietly(cursor);
            }
            this.handler.post(() -> {
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.UNDISPATCHED,
                        new app.download.ResultSyncTask(this, tag, idsRef, rules, null));
                refreshUi();
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    /** The rules list read from rules.db (ids and titles), for the bound screens. */
    public void onRuleListLoaded(long timestamp, List list) {
        this.rulesLoading = false;
        for (Object ref : new ArrayList(this.activityRefs)) {
            Object a = ((WeakReference) ref).get();
            if (a instanceof BaseActivity2) {
                ((BaseActivity2) a).onBatchLoaded(timestamp, list);
            }
        }
    }

    /** One rule read from rules.db (null when it could not be read), for the bound screens. */
    public void onRuleLoaded(long timestamp, app.model.Rule rule) {
        for (Object ref : new ArrayList(this.activityRefs)) {
            Object a = ((WeakReference) ref).get();
            if (a instanceof BaseActivity2) {
                ((BaseActivity2) a).onRuleLoaded(timestamp, rule);
            }
        }
    }
}
