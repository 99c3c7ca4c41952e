package activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.download.DriverHolder;
import app.model.ImageEntry;
import app.model.Order;
import app.model.OrderInfo;
import app.model.PassengerReview;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.sound.DialogBuilder;
import app.ui.OrdersAdapter;
import androidx.appcompat.app.XAlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import app.navigation.RouteApp;
import app.ui2.DrawerMenu;
import app.ui2.ImageLoadTask;
import app.ui2.InflaterHolder;
import app.ui2.MainMenuClickListener;
import app.ui2.OrderPanel;
import app.ui2.OrdersScreen;
import app.ui2.StatusRowViews;
import app.ui2.WeightPanel;

import service.DriverService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the driver's status and balance, the orders the server offers (a tap opens the
 * order), the driver's own order with its steps, and the menu that opens the other screens. It
 * starts and binds the driver service, whose status polls it shows.
 */
public class MainActivity extends BaseActivity2 implements OrdersScreen.BannerActions, InflaterHolder {

    /** The entries of the order's edit dialog (ActivityRouteListener): route, extra prices, back. */
    public static final int[] dialogStringIds = {StringIds.RouteFmt, StringIds.AddPricesFmt, StringIds.Back};
    /** The ids of the arrival dialog: its question, yes and no. */
    public static final int[] cachedIds = {StringIds.OK, StringIds.Yes, StringIds.No};
    /** Notification priorities the phone-visibility choice maps to. */
    public static final int[] notificationPriority = {-1, 0, 1};
    /** The tracking settings changed and are sent with the next status. */
    public static boolean trackingUpdatePending;
    public static boolean trackingEnabled;
    /** While set, an update of the app is offered when the server asks for one. */
    public static boolean updatePromptEnabled = true;

    /** The drawer menu once built; null before. */
    public DrawerMenu currentItem;
    /** The driver reported arrival at the pickup; arrivalConfirmed once the server took it. */
    public boolean arrived;
    public boolean arrivalConfirmed;
    /** A "call me" request is out. */
    public boolean hasPendingUpdate;
    public int pendingRequestCode2;
    public boolean isBusy;
    public boolean receiverRegistered;
    public boolean statusRequestPending;
    public boolean nightMode;
    public int pendingSearchState;
    public Object activeTask;
    public Object pendingTask;
    public int drawerOpenCount;
    public int progressMessageRes;
    /** The order and location the order panel shows; panelCollapsed while it is folded. */
    public Order panelOrder;
    public Location panelLocation;
    public boolean panelCollapsed;
    public double mapZoom = 15.0;

    /** The orders shown, in the list's order. */
    public final ArrayList<Order> shownOrders = new ArrayList<>();
    public OrdersAdapter ordersAdapter;
    public TextView statusView;
    public TextView balanceView;
    public ListView ordersList;
    /** The driver's own order (its steps), the banner and update bars, the priority offers. */
    public OrderPanel orderPanel;
    public OrdersScreen ordersScreen;
    public WeightPanel weightPanel;
    /** A request of the screen is out (its reply clears it). */
    public boolean hasPendingRequest;
    /** The state of the driver's order at the last status (null without one). */
    public String lastOrderStatus;
    public String lastOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewSafe(LayoutIds.main);
        this.statusView = (TextView) findViewById(ResourceIds.Status);
        this.balanceView = (TextView) findViewById(ResourceIds.Balance);
        if (this.balanceView != null) this.balanceView.setOnClickListener(new app.ui2.BalanceButtonListener(this));
        this.ordersList = (ListView) findViewById(ResourceIds.Orders);
        this.ordersAdapter = new OrdersAdapter(this, this, this.shownOrders, false, 0, App.textSize, true, 0, false);
        if (this.ordersList != null) {
            this.ordersList.setAdapter(this.ordersAdapter);
            this.ordersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < MainActivity.this.shownOrders.size()) {
                        openOrder(MainActivity.this.shownOrders.get(position));
                    }
                }
            });
        }
        View orderRoot = findViewById(ResourceIds.Order);
        if (orderRoot != null) {
            this.orderPanel = new OrderPanel(this, orderRoot);
        }
        View notes = findViewById(ResourceIds.Message);
        View banner = findViewById(ResourceIds.Banner);
        this.ordersScreen = new OrdersScreen(this, this, notes instanceof ViewGroup ? (ViewGroup) notes : null,
                banner instanceof android.widget.ImageView ? (android.widget.ImageView) banner : null, this.darkTheme);
        this.ordersScreen.bannerClose = findViewById(ResourceIds.BannerClose);
        if (this.ordersScreen.bannerClose != null) {
            this.ordersScreen.bannerClose.setOnClickListener(v -> this.ordersScreen.closeBanner());
        }
        // the login reply's banner (App.alertConfig): loaded (or read from the banners folder, which
        // CacheCleanup keeps), checked against its hash and shown; the night image in the dark theme
        final ImageEntry entry = App.alertConfig;
        if (entry != null) {
            final ImageLoadTask task = new ImageLoadTask(this.darkTheme, entry,
                    App.configFile != null ? App.configFile : new File(getCacheDir(), "banners"), this, AppUtils.getDeviceId(this, true), this.ordersScreen);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> task.run(scope, continuation));
        }
        this.weightPanel = new WeightPanel();
        View menu = findViewById(ResourceIds.Menu);
        if (menu != null) {
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu();
                }
            });
        }
        Intent service = new Intent(this, DriverService.class);
        try {
            startService(service);
        } catch (RuntimeException e) {
            AppUtils.recordException(e);
        }
        refreshUi();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        super.onServiceConnected(name, binder);
        if (this.driverService != null) {
            refreshUi();
        }
    }

    @Override
    public void onDriverTick(DriverHolder service, long tag) {
        refreshUi();
    }

    /** The status the service holds, or null. */
    public OrderInfo status() {
        DriverHolder service = this.driverService;
        return service instanceof DriverService ? ((DriverService) service).orderInfo : null;
    }

    /** Redraws status, balance and the orders from the service's last status. */
    public void refreshUi() {
        OrderInfo info = status();
        if (this.statusView != null) {
            String text;
            if (info == null) {
                text = getString(StringIds.PleaseWait);
            } else if (info.orderId != null) {
                text = info.myStatus != null ? info.myStatus : String.valueOf(info.status);
            } else {
                text = info.status != null ? info.status : "";
            }
            this.statusView.setText(text);
        }
        updateBalanceView();
        OrderPanel panel = this.orderPanel;
        if (panel != null) {
            panel.bind(info, this.panelOrder, this.panelLocation, !this.panelCollapsed);
        }
        onOrderState(info);
        if (this.ordersAdapter != null) {
            // the list is the adapter's: the orders of the last status, offers then preorders
            this.ordersAdapter.refreshOrders();
        }
    }

    public void updateBalanceView() {
        OrderInfo info = status();
        if (this.balanceView != null && info != null) {
            this.balanceView.setText(String.valueOf(info.balance));
        }
    }

    public void refreshViews() {
        refreshUi();
    }

    public void refreshPanel(int reason) {
        refreshUi();
    }

    /** Opens an order: the driver's own one or one on offer. */
    public boolean openOrder(Order order) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("item", order);
        return startActivitySafe(intent);
    }

    /** The menu: each entry opens one screen of the app (or shares it, or exits). */
    public void showMenu() {
        final int[] actions = {StringIds.MyRides, StringIds.DesiredAddress, StringIds.MyData, StringIds.MyRating, StringIds.Balance, StringIds.BuyShifts,
                StringIds.Statistics, StringIds.Messages, StringIds.DriversChat, StringIds.AdBoard, StringIds.Reference,
                StringIds.SupportService, StringIds.Preferences, StringIds.Diagnostics, StringIds.MenuShare, StringIds.Exit};
        final CharSequence[] titles = new CharSequence[actions.length];
        for (int i = 0; i < actions.length; i++) {
            // the statistics entry under the login's name for it, as the drawer's (DrawerMenu.updateStatisticsButton)
            titles[i] = actions[i] == StringIds.Statistics && App.driveStatistics != null ? App.driveStatistics : getString(actions[i]);
        }
        // each entry does what the drawer's entry does (MainMenuClickListener)
        XAlertDialog.Builder builder = createDialogBuilder(0);
        builder.b(titles, (dialog, which) -> {
            if (actions[which] == StringIds.DesiredAddress) {
                openDesiredAddress(App.nightShift); // the drawer's desired address entry (ClickHandler)
            } else {
                new MainMenuClickListener(this, actions[which]).onItemClick((View) null);
            }
        });
        builder.i();
    }

    /**
     * Follows the driver's order from status to status: the buttons come back after each step,
     * and the screen's order state is reset once the driver has no order.
     */
    public void onOrderState(OrderInfo info) {
        String id = info != null ? info.orderId : null;
        String status = id != null ? (info.myStatus != null ? info.myStatus : "STARTED") : null;
        String before = this.lastOrderStatus;
        if (status == null ? before != null : !status.equals(before)) {
            setButtonsEnabled(true);
            if (status == null) {
                resetState();
            }
        }
        this.lastOrderStatus = status;
        this.lastOrderId = id;
    }

    /**
     * The review screen closed the trip: the amount taken (tip), the passenger's stars, the chosen
     * tags and the comment go out with complete2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            scheduleRecreate(); // the preferences (MainMenuClickListener, request 1) changed the text size or theme
            return;
        }
        if (requestCode == REQUEST_DESIRED_ADDRESS && resultCode == RESULT_OK) {
            onDesiredAddressResult(data);
            return;
        }
        if (requestCode != PassengerReviewActivity.REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        PassengerReview review = data.getParcelableExtra("passenger_review");
        OrderInfo info = status();
        DriverHolder service = this.driverService;
        if (review == null || info == null || info.orderId == null || !(service instanceof DriverService)) {
            return;
        }
        int amount = info.price;
        try {
            if (review.tip != null && review.tip.length() != 0) {
                amount = Integer.parseInt(review.tip);
            }
        } catch (NumberFormatException e) {
            // the price of the order
        }
        setButtonsEnabled(false);
        ((DriverService) service).sendRideAction(info.orderId, "COMPLETED", App.orderVersion, amount, review.rating, amount, false, 0.0,
                review.negativeIds, review.positiveIds, review.comment, 0, 0, 0);
    }

    // ---- the banner and update bars (OrdersScreen) ----

    @Override
    public void refresh() {
        searchOrders(0);
    }

    @Override
    public void dispatch(int what, Object arg) {
        sendToService(arg);
    }

    // ---- the driver's order ----

    /** Sends a request of the screen through the service (it handles the reply). */
    public void sendToService(Object item) {
        DriverHolder service = this.driverService;
        if (service instanceof DriverService) {
            ((DriverService) service).refresh(true);
        }
    }

    /** Orders are asked for at once; mode tells which list (negative: the search is cancelled). */
    public void searchOrders(int mode) {
        if (mode < 0) {
            cancelSearch();
        }
        sendToService(null);
    }

    public void cancelSearch() {
        this.pendingSearchState = 0;
    }

    public void resetState() {
        this.pendingSearchState = 0;
        this.arrived = false;
        this.arrivalConfirmed = false;
    }

    public void setButtonsEnabled(boolean enabled) {
        this.isBusy = !enabled;
        OrderPanel panel = this.orderPanel;
        if (panel != null && panel.nextStatusButton != null) {
            panel.nextStatusButton.setEnabled(enabled);
        }
    }

    /** The shift panel's activate button: the shifts screen. */
    public void tryActivateShift(StatusRowViews views) {
        applyShiftState(views, false);
    }

    public void applyShiftState(StatusRowViews views, boolean confirmed) {
        startActivityOrError(ShiftsActivity.class);
    }

    public void showResourceMessage(int messageId) {
        showMessageRes(messageId);
    }

    /** The state is asked for again (a poll now). */
    public void refreshState() {
        sendToService(null);
    }

    public void resetDesiredAddress() {
        refreshState();
    }

    public void openDesiredAddress(boolean reload) {
        // the choice comes back in onActivityResult (onDesiredAddressResult)
        if (!startActivityForResultClass(DesiredAddressActivity.class, REQUEST_DESIRED_ADDRESS)) {
            showMessageRes(StringIds.ErrorTryAgain);
        }
    }

    /** The request code of the desired address screen (1, 2: the menu's; 3: the passenger review). */
    public static final int REQUEST_DESIRED_ADDRESS = 4;

    /**
     * The desired address screen's choice goes to the server with the next status poll: the
     * chosen areas ("areas": their ids) or the address found by the search (name, id, comment).
     */
    public void onDesiredAddressResult(Intent data) {
        DriverHolder service = this.driverService;
        if (data == null || !(service instanceof DriverService)) {
            return;
        }
        ArrayList<app.model.DesiredArea> areas = data.getParcelableArrayListExtra("areas");
        if (areas != null) {
            StringBuilder ids = new StringBuilder();
            for (app.model.DesiredArea area : areas) {
                ids.append(ids.length() > 0 ? "," : "").append(area.id);
            }
            ((DriverService) service).sendDesiredAreas(ids.toString());
        } else if (data.getStringExtra("name") != null) {
            App.desiredAddress = data.getStringExtra("name");
            App.desiredAddressSet = true;
            ((DriverService) service).sendDesiredAddress(App.desiredAddress, data.getStringExtra("comment"), data.getStringExtra("id"), false);
        }
    }

    /** A request of the screen ended: sent tells whether it reached the server. */
    public void onSendFinished(String message, boolean sent) {
        this.hasPendingRequest = false;
        hideProgress();
        if (message != null && message.length() != 0) {
            showMessage(message);
        } else if (!sent) {
            showMessageRes(StringIds.ErrorTryAgain);
        }
    }

    public void loadVipHeader() {
        refreshUi();
    }

    /** The menu's support entry: the help and support screen of the support room ("MANAGER"). */
    public void openSupport() {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("id", "MANAGER");
        if (!tryStartActivity(intent)) {
            showMessageRes(StringIds.ErrorTryAgain);
        }
    }

    /** The menu's exit entry: the driver confirms leaving the app. */
    public void exitFromMenu() {
        confirmExit();
    }

    /** The menu's share entry: the app is shared through any app that sends text. */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(StringIds.app_name));
        if (!tryStartActivity(Intent.createChooser(intent, null))) {
            showMessageRes(StringIds.ErrorTryAgain);
        }
    }

    /** The order's navigator choice: the navigator apps; the one picked (RouteItemClickListener) gets the route, "Remember" keeps it. */
    public void showNavigators() {
        ArrayList navigators = getNavigators(true);
        android.widget.CheckBox remember = new android.widget.CheckBox(this);
        remember.setText(StringIds.Remember);
        XAlertDialog.Builder builder = createDialogBuilder(0);
        builder.a(new app.ui.NavigatorAdapter(this, (app.model.AppItem[]) navigators.toArray(new app.model.AppItem[0]), false, this.darkTheme),
                new app.ui2.RouteItemClickListener(this, navigators, remember));
        builder.b.q = remember;
        builder.i();
    }

    /** Navigation along the order's route (App.routePoints) with the navigator app: the intent the route app builds. */
    public void startNavigation(String orderId, RouteApp route) {
        if (route == null || !tryStartActivity(route.buildIntent().first)) {
            showMessageRes(StringIds.ErrorTryAgain);
        }
    }

    /** The navigator app is a web one: the driver picks the browser. */
    public void showBrowserChooser(RouteApp route, ArrayList browsers) {
        startNavigation(route != null ? route.alias : null, route);
    }

    /** The auto search found orders: they are shown as the list. */
    public void showResults(Object source, String query, String message, int flag, List items, List extras, String token, int page, int pageSize, int limit) {
        if (message != null && message.length() != 0) {
            showMessage(message);
        }
        refreshUi();
    }

    public void setArrivedState(boolean arrived) {
        this.arrived = arrived;
        refreshUi();
    }

    public void updateCancelButton(boolean enabled) {
    }

    /** The extra params the screen's requests carry ("&k=v..."), or null. */
    public String getRequestParams() {
        return null;
    }

    /** A step of the driver's own order (ARRIVED, DOING, COMPLETED, CANCELLED) through the service. */
    public void sendRideAction(String id, String status) {
        DriverHolder service = this.driverService;
        if (service instanceof DriverService) {
            OrderInfo info = status();
            ((DriverService) service).sendRideAction(id, status, App.orderVersion, 0, -1, info != null ? info.price : 0, false, 0.0, null, null, null, 0, 0, 0);
        } else {
            setButtonsEnabled(true);
            showMessageRes(StringIds.ErrorTryAgain);
        }
    }

    /**
     * The trip is closed with the amount the driver took from the passenger (complete2).
     */
    public void submitAmount(String amountText, String title, List extras, List items, int requestCode, int fallbackAmount, int amount) {
        OrderInfo info = status();
        DriverHolder service = this.driverService;
        if (info == null || info.orderId == null || !(service instanceof DriverService)) {
            return;
        }
        setButtonsEnabled(false);
        ((DriverService) service).sendRideAction(info.orderId, "COMPLETED", App.orderVersion, amount, -1, amount, false, 0.0, null, null, null, 0, requestCode, 0);
    }

    /** Cancels the driver's own order (cancel2). */
    public void cancelOrder(String id) {
        DriverHolder service = this.driverService;
        if (service instanceof DriverService) {
            ((DriverService) service).sendRideAction(id, "CANCELLED", App.orderVersion, 0, -1, 0, false, 0.0, null, null, null, 0, 0, 0);
        }
    }

    /** The trip starts (drive2). */
    public void sendDoingRequest(String id) {
        DriverHolder service = this.driverService;
        if (service instanceof DriverService) {
            ((DriverService) service).sendRideAction(id, "DOING", App.orderVersion, 0, -1, 0, false, 0.0, null, null, null, 0, 0, 0);
        }
    }

    public void clearOrder() {
        this.panelOrder = null;
        resetState();
        refreshUi();
    }

    public void setRefreshing(boolean refreshing) {
        this.statusRequestPending = refreshing;
    }

    public void showResourceDialog(int messageId) {
        showProgressMessage(messageId);
    }

    public void enqueueDialogFirst(DialogBuilder builder) {
        this.dialogQueue.add(0, builder);
        scheduleUpdate();
    }

    public void showDialogOption(DialogBuilder builder) {
        enqueueDialog(builder);
    }

    public void onRequestFailed() {
        setButtonsEnabled(true);
        hideProgress();
        showMessageRes(StringIds.ErrorTryAgain);
    }

    /** The passenger review after the trip (review), sent by the service. */
    public void sendPassengerReview(String orderId, String message, List negative, List positive, int stars, int offset, int source) {
        DriverHolder service = this.driverService;
        if (service instanceof DriverService) {
            ((DriverService) service).sendRating(orderId, stars, message, false);
        }
    }

    // ---- other screens and apps ----

    public boolean startActivityForResultClass(Class cls, int requestCode) {
        return startForResult(cls, requestCode);
    }

    public boolean startActivityIfResolvable(Intent intent) {
        return canResolveIntent(intent) && tryStartActivity(intent);
    }

    public boolean canResolveIntent(Intent intent) {
        return intent != null && intent.resolveActivity(getPackageManager()) != null;
    }

    public boolean startIntent(Intent intent) {
        return tryStartActivity(intent);
    }

    @Override
    public boolean startAppScreen(Intent intent) {
        return tryStartActivity(intent);
    }

    /** Opens another app by package; 1 when started, 0 when not installed, -1 on failure. */
    public int openApp(String packageName) {
        Intent intent = packageName != null ? getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (intent == null) {
            return 0;
        }
        return tryStartActivity(intent) ? 1 : -1;
    }

    public ArrayList getBrowsers() {
        ArrayList result = new ArrayList();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY)) {
            result.add(info.activityInfo.packageName);
        }
        return result;
    }

    /** Opens the store app packageName on the page of appId (marketUri + appId). */
    public void openStore(app.ui2.SuspendTarget product, String appId, String marketUri, String packageName) {
        if (!tryStartActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri + appId)).setPackage(packageName))) {
            showMessageRes(StringIds.ErrorTryAgain);
        }
    }

    public void huaweiStoreIntent(String message) {
        if (!tryStartActivity(getHuaweiStoreIntent()) && message != null) {
            showMessage(message);
        }
    }

    public boolean openAccountConfirm() {
        return startActivitySafe(AccountConfirmActivity.class);
    }

    public void setMapZoom(double zoom) {
        this.mapZoom = zoom;
    }

    /** Follows the current order on the way to it (the built-in navigation); see navigator. */
    public interface Navigator {
        void showOrder(String orderId, boolean animate);
    }

    /** The ticking timer of the navigation (its DispatchTask counts App.navDelay down); null when off. */
    public app.ui2.NavigationTimerTask navigationTask;
    /** The navigation that shows the order, or null while there is none. */
    public Navigator navigator;

    /** Shows location (the last one of the navigation); hasOrder tells whether an order runs. */
    public void showLocation(Location location, boolean hasOrder) {
        if (location == null) {
            return;
        }
        App.lastLocation = location;
        updateWindowState(0);
    }

    public boolean requestUninstall(Object owner, String packageName, String url) {
        return tryStartActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
    }

    public void showFixMessage(Object owner, String packageName, String label) {
        showMessage(label != null ? label : packageName);
    }

    /** The "fix package" dialog: the package's settings, or its removal (PackageFixListener modes 0 and 1). */
    public void showFixPackageDialog(Object owner, String packageName) {
        DialogBuilder builder = app.sound.DialogBuilderPool.obtain(getString(StringIds.EnableFixPackageMsg));
        builder.positiveText = getString(StringIds.AndroidSettings);
        builder.positiveListener = new app.ui.PackageFixListener(this, (app.ui2.SuspendTarget) owner, packageName, 0);
        builder.negativeText = getString(StringIds.Delete);
        builder.negativeListener = new app.ui.PackageFixListener(this, (app.ui2.SuspendTarget) owner, packageName, 1);
        enqueueDialog(builder);
    }

    public void closeOverlays() {
        dismissDialog();
    }
}
