package activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.XAlertDialog;

import com.markupartist.android.widget.ActionBar;

import app.App;
import app.AppUtils;
import app.download.DriverHolder;
import app.resources.StringIds;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.sound.RecyclableItem;
import app.ui.DialogParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens shown while the driver is logged in. On top of BaseActivity it keeps the
 * link to the driver service (driverService, set while the service is connected), the hooks the
 * service and the lifecycle call (onStartCheck, onResumeCheck, onStopCleanup, updateWindowState,
 * loadEntries/showEntry for the service's messages), a progress dialog and the shared helpers for
 * titles, toasts and starting other screens.
 */
public abstract class BaseActivity2 extends BaseActivity implements ServiceConnection {

    /** Tint lists of the primary colour, shared by every screen once resolved. */
    public static ColorStateList[] primaryTintColors2;
    /** Rating colours (gray, green, orange, red, bright red) of the light theme; 0 in slot 0 until filled. */
    public static final int[] lightRatingColors = new int[5];
    /** Rating colours of the main screen's night mode; 0 in slot 0 until filled. */
    public static final int[] nightRatingColors = new int[5];
    /** Rating colours of the dark theme; 0 in slot 0 until filled. */
    public static final int[] darkRatingColors = new int[5];
    /** Rating text tints of the light theme; null until built. */
    public static ColorStateList[] tintCacheA;
    /** Rating text tints of the dark theme; null until built. */
    public static ColorStateList[] tintCacheB;
    /** elapsedRealtime before which the connection is not checked again. */
    public static long nextCheckTime;
    /** elapsedRealtime before which the connection check is not started again; 0 checks at once. */
    public static long nextConnectionCheckTime;
    /** elapsedRealtime before which no further network alert is shown. */
    public static long nextNetworkAlertTime;

    /** The driver service while it is connected; null otherwise. */
    public DriverHolder driverService;
    /** The driver service is bound (every screen binds it in onCreate, unbinds in onDestroy). */
    public boolean serviceBound;
    /** The screen was created with the dark theme. */
    public boolean darkTheme;
    /** Between onStart and onStop. */
    public boolean started;
    /** Set by pauseDriverService while the screen waits for its own request. */
    public boolean servicePaused;
    /** Set while a request the screen waits for runs; see setBusy. */
    public boolean busy;
    /** The progress dialog of showProgress/showProgressMessage; null while none is shown. */
    public Dialog progressDialog;
    /** A speech recognizer is installed, so the search screens show their mic button. */
    public boolean servicesAvailable;

    /**
     * The first text the speech recognizer returned, or null when it was cancelled or heard
     * nothing.
     */
    public static String getSpeechResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results == null || results.isEmpty()) {
            return null;
        }
        return results.get(0);
    }

    // ---- lifecycle ----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.darkTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        super.onCreate(savedInstanceState);
        this.servicesAvailable = android.speech.SpeechRecognizer.isRecognitionAvailable(this);
        try {
            this.serviceBound = bindService(new Intent(this, service.DriverService.class), this, android.content.Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            AppUtils.recordException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.started = true;
        onStartCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeCheck();
    }

    @Override
    protected void onStop() {
        this.started = false;
        onStopCleanup();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (this.driverService instanceof service.DriverService) {
            ((service.DriverService) this.driverService).detach(this);
        }
        if (this.serviceBound) {
            this.serviceBound = false;
            try {
                unbindService(this);
            } catch (RuntimeException e) {
                // not bound
            }
        }
        this.driverService = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /** Called from onStart, once the screen is visible again. */
    public void onStartCheck() {
    }

    /** Called from onResume. */
    public void onResumeCheck() {
    }

    /** Called from onStop. */
    public void onStopCleanup() {
    }

    /**
     * The service's state changed; state is the service's reason code. While the status's lock
     * (App.hourIndex) has bit 0x40, this app's build is too old: the started screen opens the
     * old-version notice (which finishes itself once the bit is gone).
     */
    public void updateWindowState(int state) {
        if ((App.hourIndex & 0x40) != 0 && this.started) {
            openOldVersionScreen(state);
        }
        // the selfie the status asks for (App.requestedSelfie) opens on the started screen
        if (this.started) {
            openSelfieScreen();
        }
        // the rules the login asks the driver to accept (DriverService.requestPendingRules)
        if (this.started && !AppUtils.getDropList().isEmpty()) {
            onPendingRules(App.lastBalanceTime, AppUtils.getDropList());
        }
    }

    /** The screen's own state changed (the value is the screen's). */
    public void onStateChanged(int state) {
    }

    /** A value the screen shows was changed. */
    public void onDataChanged(int value) {
    }

    /** The profile the screen shows was replaced. */
    public void onProfileChanged() {
    }

    /** A setting changed; value names it. */
    public void onSettingsChanged(int value) {
    }

    /** Redraws the screen's own views. */
    public void onRefreshUi() {
    }

    /** Called once the state the screen shows is reloaded. */
    public void onRefreshState() {
    }

    /** The state is asked for again: the service polls now. */
    public void refreshState() {
        DriverHolder holder = this.driverService;
        if (holder instanceof service.DriverService) {
            ((service.DriverService) holder).refresh(false);
        }
    }

    /**
     * A status came back for a request this screen made (rating, search, order step): the service
     * takes it as its current state (DriverService.handleState) with the tags sent with the request.
     * fromRequest is true for such replies; source is the request's number.
     */
    public void startRide(app.model.OrderInfo info, app.search.CodecState state, List pendingItems, boolean fromRequest, int source) {
        DriverHolder holder = this.driverService;
        if (holder instanceof service.DriverService) {
            ((service.DriverService) holder).handleState(info, state, null, pendingItems, source);
        }
    }

    /** A reply carried the driver's status (info): the service takes it, as in startRide. */
    public void showOrder(app.model.OrderInfo info, app.search.CodecState state, List pendingItems, boolean fromRequest, int source) {
        startRide(info, state, pendingItems, fromRequest, source);
    }

    /** A reply carried no status: the service asks for it again. */
    public void clearOrder() {
        refreshState();
    }

    /** Shows the dialogs that waited while the screen was away. */
    public void onResumeDialogs() {
        scheduleUpdate();
    }

    /** The screen's state for the service (the rules pages' getScreenId); 0 is the ordinary one. */
    public int getState() {
        return getScreenId();
    }

    /** The number of the screen (its rules or help page); 0 for none. */
    public int getScreenId() {
        return 0;
    }

    /** The requested orientation (ActivityInfo.SCREEN_ORIENTATION_*); 0 keeps the default. */
    public int getOrientation() {
        return 0;
    }

    /** An image of the screen's alert arrived; localId and serverId name it. */
    public void onAlertShown(Drawable drawable, String localId, String serverId) {
    }

    /**
     * A full-size picture the service downloaded (DriverService.downloadImage) for item id; drawable
     * is null when it failed, error then says why (1 out of memory, 2 not saved, 3 not decodable).
     */
    public void onDialogShown(String id, String url, String key, Drawable drawable, int error) {
    }

    /**
     * A wait dialog with messageId as the screen's dialog (see showProgressDialog) whose Cancel
     * button runs cancel; dismissDialog closes it.
     */
    public void showDialog(int messageId, DialogInterface.OnClickListener cancel) {
        if (isFinishing() || this.destroyed) {
            return;
        }
        dismissDialog();
        this.currentDialog = newWaitDialog(messageId, null, false, true, cancel);
    }

    /** Called once the screen's data is ready. */
    public void onPrepared() {
    }

    /** The service asks the screen to stop; reason names why. */
    public void onStopRequested(int reason) {
    }

    /** Called when the screen is closed by its own close action. */
    public void onCloseHook() {
    }

    /** True when the screen moved on to another one at start. */
    public boolean handleStartupRedirect() {
        return false;
    }

    /** Opens the account screen; false when this screen does not. */
    public boolean openAccountScreen() {
        return false;
    }

    /** True when back leaves the app rather than this screen. */
    public boolean exitOnBack() {
        return false;
    }

    /** Back closes the screen. */
    public void closeOnBack() {
        finish();
    }

    /** Leaves the app: the whole task is closed and the driver service stops (ShutdownServiceTask). */
    public void exitApp() {
        finishAndRemoveTask();
        app.ui4.MainThread.runOnMain(new app.ui2.ShutdownServiceTask(getApplicationContext()));
    }

    /** Dialogs, progress and waiting messages go; the service shows the screen afresh. */
    public void resetScreen() {
        recycleDialogItems();
        hideProgress();
    }

    /** Recreates the screen soon, once per main-loop turn (a theme or text size changed). */
    public void scheduleRecreate() {
        if (this.destroyed || isFinishing()) {
            return;
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!BaseActivity2.this.destroyed && !isFinishing()) {
                    recreate();
                }
            }
        });
    }

    /**
     * Applies a change of the dark mode; true when the screen is recreated for it. fromCreate is
     * set when asked while the screen is created.
     */
    public boolean handleDarkModeSwitch(boolean fromCreate) {
        boolean dark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (dark == this.darkTheme || fromCreate) {
            this.darkTheme = dark;
            return false;
        }
        scheduleRecreate();
        return true;
    }

    /** Keeps the screen on while the settings ask for it. */
    public void applyKeepScreenOn() {
    }

    /** Shows whether the connection to the server works. */
    public void showConnectionStatus() {
    }

    /** Checks the connection to the server again. */
    public void checkConnection() {
        showConnectionStatus();
    }

    /** Offers the fixes for the location state; true when one was offered. null asks for none. */
    public boolean handleLocationStatus(int[] locationSolutionIds) {
        return false;
    }

    /** When location is off, opens its settings if openSettings is set; true when it is on. */
    public boolean checkLocationServices(boolean openSettings) {
        android.location.LocationManager manager = (android.location.LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = manager != null && manager.isLocationEnabled();
        if (!enabled && openSettings) {
            openLocationSettings();
        }
        return enabled;
    }

    /** Opens the system page of the package; false when it can't be opened. */
    public boolean openAppSettings(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName != null ? packageName : getPackageName(), null));
        return tryStartActivity(intent);
    }

    /** Opens the old-version screen; false when this screen does not. */
    public boolean openOldVersionScreen(int reason) {
        Intent intent = new Intent(this, OldVersionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return startActivityWithFlags(intent, false);
    }

    /** The session has ended: the login screen opens in place of this one. */
    public void logoutDriver() {
        if (redirectToLogin(null)) {
            finish();
        }
    }

    /**
     * The service's updates of this screen wait until the request the screen started is answered
     * (servicePaused); the answer clears it.
     */
    public void pauseDriverService() {
        this.servicePaused = true;
    }

    /** The view id the snackbars are put in; 0 uses the window content. */
    public int getSnackbarParentId() {
        return 0;
    }

    /** A short message for the screen (a toast; the Material snackbar is not in this build). */
    public void showSnackbar(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    /** While true, the service does not move the driver to another screen. */
    public boolean isNavigationBlocked() {
        return false;
    }

    /** Called before a request the screen waits for is sent. */
    public void onBeforeNetwork() {
    }

    /** Called when such a request failed. */
    public void onErrorHook() {
    }

    // ---- the driver service ----

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof service.DriverService.LocalBinder) {
            service.DriverService driver = ((service.DriverService.LocalBinder) binder).getService();
            this.driverService = driver;
            driver.attach(this);
            // the screen follows the service's state from now on, starting with the present one
            updateWindowState(0);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.driverService = null;
    }

    /** A tick of the service; tag names the data the service holds now (0 when none). */
    public void onDriverTick(DriverHolder service, long tag) {
    }

    /** The service read the rules list (Rule ids and titles); tag is its timestamp. */
    public void onBatchLoaded(long tag, List list) {
    }

    /** Rules the driver has to accept (Rule): the locked rule screen opens with the first. */
    public boolean onPendingRules(long tag, List list) {
        Intent intent = new Intent(this, RuleActivity.class).putExtra("item", (app.model.Rule) list.get(0))
                .putExtra("tag", tag).putExtra("lock", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return startActivitySafe(intent);
    }

    /** A link to the item id (an order) was opened; true when this screen dealt with it. */
    public boolean isLinkHandled(String id) {
        return false;
    }

    /** The service's answer (status) to a request about the order id. */
    public void onStatusUpdate(int status, String id, boolean flag) {
    }

    /**
     * A route the screen asked for (DriverService.requestRoute, type 3 or 4) for the order orderId
     * arrived: its tips and hints points, where each leg starts, and whether it is a fallback.
     */
    public void onOrdersLoaded(int type, String orderId, geo.GeoPoint2[] tips, geo.GeoPoint2[] hints, int[] legStarts, boolean fallback) {
    }

    /** Goes back to the main screen (the one already open, if any) and closes this one. */
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (startActivitySafe(intent)) {
            finish();
        }
    }

    /** Opens the order's screen; false when it could not be started. */
    public boolean openOrder(app.model.Order order) {
        if (handleOrderAlert(order)) {
            return true;
        }
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("item", order);
        return startActivitySafe(intent);
    }

    /** True when the screen dealt with order itself (as an alert) instead of opening it. */
    public boolean handleOrderAlert(app.model.Order order) {
        return false;
    }

    /** The screen can take results (e.g. the adapters' progress) once its views exist. */
    public boolean isReady() {
        return contentViewSet && !isFinishing();
    }

    /** The screen's content could not be built: the error is told and the screen closes. */
    public void showErrorState() {
        showToast(StringIds.ErrorTryAgain);
        finish();
    }

    /** The service read one rule with its text (null when it could not); tag is its timestamp. */
    public void onRuleLoaded(long tag, app.model.Rule rule) {
    }

    /** The service's messages for this screen: each one is shown. */
    public void loadEntries(DriverHolder service, List entries) {
        for (Object entry : entries) {
            showEntry(service, (RecyclableItem) entry, false);
        }
    }

    /** Shows one message of the service as a queued dialog. */
    public void showEntry(DriverHolder service, RecyclableItem item, boolean forced) {
        DialogBuilder entry = buildDialogEntry(service, item);
        if (entry != null) {
            addDecoratedEntry(entry);
        }
    }

    /**
     * The service dropped one of its messages: the dialogs queued for it go (the one on screen is
     * closed); refresh lets the next queued dialog show.
     */
    public void removeEntryAndRefresh(RecyclableItem item, boolean refresh) {
        ArrayList queue = this.dialogQueue;
        for (int i = queue.size() - 1; i >= 0; i--) {
            DialogBuilder queued = (DialogBuilder) queue.get(i);
            if (queued.contentView == item) {
                queue.remove(i);
                if (i == 0 && this.currentDialogHolder != null) {
                    dismissDialog();
                }
                queued.reset();
            }
        }
        if (refresh) {
            scheduleUpdate();
        }
    }

    /**
     * The server's reply to the order's result request (OrderRequestTask) while this screen is on
     * view: its message is queued as a dialog. The reviews, comment, position, paid and price go
     * with the message the service shows when no screen is on view; this screen shows the text.
     */
    public void onDialogData(String orderId, String message, int success, List negativeReviews, List positiveReviews,
                             String comment, int position, int paid, int price) {
        if (message != null && message.length() != 0) {
            DialogBuilder entry = DialogBuilderPool.obtain(message);
            entry.positiveText = getString(StringIds.OK);
            addDecoratedEntry(entry);
        }
    }

    /** The dialog of a service message: its title and text, with an OK button. */
    public DialogBuilder buildDialogEntry(DriverHolder service, RecyclableItem item) {
        CharSequence text = item.text != null ? item.text : item.title;
        if (text == null) {
            return null;
        }
        DialogBuilder entry = DialogBuilderPool.obtain(text);
        if (item.text != null && item.title != null && item.title.length() != 0) {
            entry.titleText = item.title.toString();
        }
        entry.contentView = item;
        entry.positiveText = getString(StringIds.OK);
        return entry;
    }

    public void addDecoratedEntry(DialogBuilder entry) {
        enqueueDialog(entry);
    }

    /** Replaces a queued dialog with the same message, or queues the entry. */
    public void updateDecoratedEntry(DialogBuilder entry) {
        ArrayList queue = this.dialogQueue;
        for (int i = 0; i < queue.size(); i++) {
            DialogBuilder queued = (DialogBuilder) queue.get(i);
            if (i != 0 && queued.message != null && entry.message != null
                    && queued.message.toString().contentEquals(entry.message)) {
                queue.set(i, entry);
                queued.reset();
                scheduleUpdate();
                return;
            }
        }
        enqueueDialog(entry);
    }

    /** Offers the entry to the dialog on screen; true when it was taken there. */
    public boolean prepareEntry(DialogParams params, DialogBuilder entry) {
        return params != null && showDialogFromQueue(params, entry);
    }

    /** Manager (support) messages are dropped; null when nothing is left. */
    public List filterManagerEntries(DriverHolder service, List entries) {
        ArrayList kept = new ArrayList();
        for (Object entry : entries) {
            RecyclableItem item = (RecyclableItem) entry;
            if (!"MANAGER".equals(item.key)) {
                kept.add(item);
            }
        }
        return kept.isEmpty() ? null : kept;
    }

    /** Closes the screen when it has nothing to show. */
    public void finishIfNoItems() {
        if (this.dialogQueue.isEmpty() && !isFinishing()) {
            finish();
        }
    }

    /** Whether the screen for appState may open on top of this one. */
    public boolean checkManagerService(int appState) {
        return !isFinishing() && !this.destroyed;
    }

    /** Opens the selfie check once a new one is asked for (App.locationEnabled) where this screen lets it; false when it does not. */
    public boolean openSelfieScreen() {
        if (!App.locationEnabled || !checkManagerService(4)) {
            return false;
        }
        App.locationEnabled = false;
        return startActivityOrError(SelfieActivity.class);
    }

    /** Handles a link the service or a message opened; returns 0 when it was not handled. */
    public int handleUri(Uri uri, int source) {
        return openUri(uri, source) ? 1 : 0;
    }

    /**
     * Opens a link from the screen's content: mode 1 (the app's own "app..." links) goes through
     * handleUri; mode 0 opens it in the browser, with an error message when none can.
     */
    public void openUrl(int mode, String url) {
        Uri uri = Uri.parse(url);
        if (mode == 1) {
            handleUri(uri, 0);
        } else if (!openUri(uri, 0)) {
            showErrorMessage(StringIds.ErrorTryAgain);
        }
    }

    /** Starts the login screen with the intent's extras; false when it can't be started. */
    public boolean redirectToLogin(Intent intent) {
        Intent login = new Intent(this, LoginActivity2.class);
        if (intent != null && intent.getExtras() != null) {
            login.putExtras(intent.getExtras());
        }
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return startActivityWithFlags(login, true);
    }

    /** The extra query params ("&k=v...") the screen's requests carry, as getExtraParams (not the token: the callers append it bare). */
    public String getExtraQueryParams() {
        return getExtraParams();
    }

    // ---- action bar and titles ----

    @Override
    public void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);
        configureActionBar(actionBar);
    }

    /** Adds the screen's actions to the bar. */
    /** Lays the action bar out again after it was shown again or its actions changed. */
    public void refreshActionBar() {
        ActionBar bar = this.actionBar;
        if (bar != null) {
            bar.requestLayout();
        }
    }

    public void configureActionBar(ActionBar actionBar) {
    }

    public void setTitleRes(int titleId) {
        setScreenTitle(titleId);
    }

    public void setActivityTitle(int titleId) {
        setScreenTitle(titleId);
    }

    public void setActivityTitle(CharSequence title) {
        setScreenTitle(title);
    }

    /** A list screen (ListBaseActivity) shows its listResId, a string id, as its title. */
    public void applyListRes(int resId) {
        setScreenTitle(resId);
    }

    public boolean isLandscapeMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // ---- messages and progress ----

    /**
     * A price typed into an offer dialog (title, message; the input's inputType) was confirmed:
     * a price outside min..max (no upper limit when max is 0) is refused with SpecifyPrice and
     * the field keeps the focus; an accepted one goes to onPriceOffered with the request code.
     */
    public void submitPriceOffer(String title, CharSequence message, int min, int max, int inputType, android.widget.EditText input, int requestCode) {
        int price;
        try {
            price = Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            price = -1;
        }
        if (price < min || price < 0 || (max > 0 && price > max)) {
            showInputError(StringIds.SpecifyPrice, input);
            return;
        }
        hideSoftInput(input);
        onPriceOffered(requestCode, price);
    }

    /** An offered price was accepted by submitPriceOffer; screens that offer prices send it. */
    public void onPriceOffered(int requestCode, int price) {
    }

    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /** The extra query params this screen's order requests carry ("&k=v..."), or null for none. */
    public String getExtraParams() {
        return null;
    }

    /** "ride" in the plural form for count (Russian rules): 1 and 21 take ride_1, 2 to 4 rides_2_4, 0, 5 to 20 and 25 rides_5_9_10_19. */
    public String getRidesText(int count) {
        int rem = Math.abs(count) % 100;
        int lastDigit = rem % 10;
        int resId = 5 <= rem && rem < 21 || lastDigit == 0 || lastDigit >= 5 ? StringIds.rides_5_9_10_19
                : lastDigit == 1 ? StringIds.ride_1 : StringIds.rides_2_4;
        return getString(resId);
    }

    public void showError(int messageId) {
        showMessage(messageId);
    }

    public void showMessageRes(int messageId) {
        showMessage(messageId);
    }

    /** An alert builder; mode as in createDialogBuilder. */
    public XAlertDialog.Builder createBuilder(int mode) {
        return createDialogBuilder(mode);
    }

    /** Shows or hides the plain wait dialog. */
    public void showProgress(boolean show) {
        if (show) {
            showProgressMessage(StringIds.PleaseWait);
        } else {
            hideProgress();
        }
    }

    /** A wait dialog with the message; replaces the one shown. */
    public void showProgressMessage(int messageId) {
        if (isFinishing() || this.destroyed) {
            return;
        }
        hideProgress();
        Dialog dialog = newWaitDialog(messageId, null, false, false, null);
        if (dialog != null) {
            this.progressDialog = dialog;
            // also the screen's timed dialog, which the awaited reply's callback dismisses
            this.currentDialog = dialog;
            this.dialogDeadlineMillis = android.os.SystemClock.elapsedRealtime() + 60000L;
        }
    }

    public void hideProgress() {
        Dialog dialog = this.progressDialog;
        this.progressDialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable t) {
                AppUtils.recordException(t);
            }
        }
    }

    /** The wait dialog follows the loading state. */
    public void setLoading(boolean loading) {
        showProgress(loading);
    }

    /** Shows the screen's title (a string id); the same as setTitleRes. */
    public void showScreenTitle(int titleId) {
        setTitleRes(titleId);
    }

    /** The same as setLoading. */
    public void setLoadingState(boolean loading) {
        setLoading(loading);
    }

    /** The screen failed to set itself up: the general error is told (the caller then closes it). */
    public void onSetupFailed() {
        showToast(StringIds.ErrorTryAgain);
    }

    /** While busy, a wait dialog is shown. */
    public void setBusy(boolean busy) {
        this.busy = busy;
        showProgress(busy);
    }

    // ---- starting other screens ----

    /** Starts the intent; false, after recording it, when no activity takes it. */
    /** Starts the intent for a result under requestCode; false when no activity takes it. */
    public boolean startActivityForResultSafe(int requestCode, Intent intent) {
        try {
            startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean tryStartActivity(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (Throwable t) {
            AppUtils.recordException(t);
            return false;
        }
    }

    public boolean startActivitySafe(Intent intent) {
        return tryStartActivity(intent);
    }

    public boolean startActivitySafe(Class cls) {
        return tryStartActivity(new Intent(this, cls));
    }

    public boolean startForResult(Class cls, int requestCode) {
        try {
            startActivityForResult(new Intent(this, cls), requestCode);
            return true;
        } catch (Throwable t) {
            AppUtils.recordException(t);
            return false;
        }
    }

    /** The app's page in Google Play. */
    public Intent getGooglePlayIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.setPackage("com.android.vending");
        return intent;
    }

    /** The app's page in Huawei AppGallery. */
    public Intent getHuaweiStoreIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + getPackageName()));
        intent.setPackage("com.huawei.appmarket");
        return intent;
    }

    /** Opens the system location settings. */
    public void openLocationSettings() {
        if (!tryStartActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))) {
            showToast(StringIds.ErrorTryAgain);
        }
    }

    /** Opens the chat room (its id, e.g. "#" and a tag) titled title; an error message when it can't. */
    public void openMessagesRoom(String room, String title) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("item", room);
        intent.putExtra("title", title);
        if (!startActivitySafely(intent)) {
            showMessage(StringIds.ErrorTryAgain);
        }
    }

    /** Opens the messages screen (the support service's room first); false when it can't be opened. */
    public boolean checkSupportService() {
        return startActivityOrError(MessagesActivity.class);
    }

    /**
     * Asks whether to decline the offered order; yes declines it through the service (decline2), as
     * MyOrderActivity's decline button does.
     */
    public void showDeclineDialog(app.model.Order order) {
        DialogBuilder dialog = DialogBuilderPool.obtain(getString(StringIds.ConfirmDeclineOrderQst));
        dialog.positiveText = getString(StringIds.DoDecline);
        dialog.positiveListener = (d, which) -> {
            DriverHolder holder = this.driverService;
            if (holder instanceof service.DriverService) {
                ((service.DriverService) holder).declineOrder(Math.max(0, order.price), order.bonus, order.getPercentFor(0), order.id, null, true);
            } else {
                showMessage(StringIds.ErrorTryAgainReboot);
            }
        };
        dialog.negativeText = getString(StringIds.Cancel);
        showDialog(dialog);
    }

    /** Goes back to the main screen. */
    public void navigateUp() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (startActivityWithFlags(intent, false)) {
            finish();
        }
    }

    /** Asks whether to leave the app; yes closes the task. */
    public void confirmExit() {
        DialogBuilder builder = DialogBuilderPool.obtain(getString(StringIds.ConfirmCloseAppQst));
        builder.positiveText = getString(StringIds.Yes);
        builder.negativeText = getString(StringIds.No);
        builder.positiveListener = new app.ui.DialogActionListener2(0, this);
        enqueueDialog(builder);
    }
}
