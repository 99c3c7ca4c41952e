package activities;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;

import com.markupartist.android.widget.ActionBar;

import app.App;
import app.AppUtils;
import app.model.AppItem;
import app.navigation.NavigatorSelector;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.search.ActivityHolder;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui.DialogParams;
import app.ui.DisplaySizeProvider;
import app.ui4.PositionedToast;
import app.ui4.ResourcePositionedToast;
import app.ui4.SharedConfig;
import app.ui4.UrlIntentCheck;
import helpers.Counters;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Base of the login-side screens. It keeps the screen state flags (paused, destroyed,
 * contentViewSet), a queue of dialogs of which index 0 is the one on screen, the action bar and the
 * helpers the screens share for starting activities, messages and the soft keyboard.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityHolder, app.ui4.Marker, app.ui.ProgressCallback {

    /** The request for a camera app (ACTION_IMAGE_CAPTURE): the apps offered for taking a photo answer it. */
    public static final Intent handlerIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    /** Permissions needed to draw over other apps. */
    public static final String[] overlayPermissions = new String[] { Manifest.permission.SYSTEM_ALERT_WINDOW };
    /** elapsedRealtime of the last request a screen started; 0 before the first. */
    public static long lastRequestMillis;
    /** Set once the driver was sent to the system's overlay settings from the diagnostics screen. */
    public static boolean allowTwoLineTitle;
    /** Day-of-week names for calendars (Monday first), loaded on first use and kept. */
    public static String[] dayNames;
    /** Whether a photo picker activity exists: 0 not looked up yet, 1 found, -1 missing. */
    public static int retryCount;

    public boolean paused = true;
    public boolean destroyed;
    /** Set while the share targets are being loaded (InstalledAppsLoader), so they load once. */
    public boolean inflateOrderArea;
    /** Set between onStop and the next onStart (the screen is not visible at all). */
    public boolean stopped;
    public boolean crashed;
    public boolean contentViewSet;
    /** The layout setting (dual layout with data saver) the screen was created with. */
    public boolean buildStoreSourceIds;
    /** The posted BackgroundTask2 (kind 1) that shows the screen kept for later; it clears this when it runs. */
    public Runnable openMessagesOrSupport;
    /** Set while a screen is kept to be shown once the activity is paused (BackgroundTask2 kind 1). */
    public boolean getLoginActivityClass;
    public ActionBar actionBar;
    public View unreadBadge;
    public Dialog currentDialog;
    /** Dialogs waiting to be shown; index 0 is the one on screen while currentDialogHolder is set. */
    public final ArrayList dialogQueue = new ArrayList();
    /** Requests of this screen still waiting for their reply (ManagedCallback); dropped on destroy. */
    public final ArrayList activeRequests = new ArrayList();
    public DialogParams currentDialogHolder;
    public boolean dialogBusy;
    public boolean dialogsBlocked;
    /** Non-zero while the current dialog is one that dismisses itself at this elapsedRealtime. */
    public long dialogDeadlineMillis;
    public boolean updateScheduled;
    /** A dialog to open once none is showing (0: none) and the dialog it was opened from. */
    public int pendingDialogId;
    public int callingDialogId;
    private final Lazy updateRunnable = LazyKt.lazy(new DisplaySizeProvider(this, 1));

    /**
     * Listens for package URIs. The scheme-specific part is the package name.
     */
    public static final class NavigatorReceiver extends BroadcastReceiver {
      @Override
      public final void onReceive(Context c, Intent i)
      {
        int order;
        boolean loaded;
        Uri d = i.getData();
        if (d == null) return;
        String packageName = d.getSchemeSpecificPart();
        if (packageName == null) return;
        // Unknown packages are ignored. Slot numbers repeat between the two groups, so the group
        // decides which list is searched.
        switch (packageName)
        {
          case "com.android.vending":
            order = 1;
            loaded = false;
            break;
          case "com.sec.android.app.samsungapps":
            order = 2;
            loaded = false;
            break;
          case "com.huawei.appmarket":
            order = 3;
            loaded = false;
            break;
          case "ru.dublgis.dgismobile":
            order = 1;
            loaded = true;
            break;
          case "ru.yandex.yandexnavi":
            order = 2;
            loaded = true;
            break;
          case "com.google.android.apps.maps":
            order = 3;
            loaded = true;
            break;
          case "com.mapswithme.maps.pro":
            order = 4;
            loaded = true;
            break;
          case "com.navitel":
            order = 5;
            loaded = true;
            break;
          case "ru.yandex.yandexmaps":
            order = 6;
            loaded = true;
            break;
          default:
            return;
        }
        // navigator apps and app stores are kept in separate lists
        for (AppItem item : loaded ? NavigatorSelector.getNavigators() : ((UrlIntentCheck[]) SharedConfig.config.getValue())) 
        {
          // Only the first item with the matching slot has its loaded flag cleared.
          if (item.sortOrder == order)
          {
            item.loaded = false;
            break;
          }
        }
      }
    }

    /**
     * Option string ids for the phone-choice dialog: bit 1 offers the SBP number, bit 2 the
     * Sberbank number, and whenever one of them is offered the show-phone-to-client box comes last.
     * Null when neither bit is set.
     */
    public static int[] getThemeColorsForFlags(int flags) {
        boolean sbp = (flags & 1) != 0;
        boolean sberbank = (flags & 2) != 0;
        if (!sbp && !sberbank) {
            return null;
        }
        int[] ids = new int[(sbp ? 1 : 0) + (sberbank ? 1 : 0) + 1];
        int n = 0;
        if (sbp) ids[n++] = StringIds.SbpPhoneCheckbox;
        if (sberbank) ids[n++] = StringIds.SberbankPhoneCheckbox;
        ids[n] = StringIds.DialogShowPhoneToClientCheckbox;
        return ids;
    }

    /** Screen size bucket of the configuration (Configuration.SCREENLAYOUT_SIZE_*). */
    public int getScreenSizeCategory() {
        return getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /** The screen's number (5 the overlay; BaseActivity2.getState for the others); ordinary screens are 0. */
    public int getScreenMode() {
        return this instanceof BaseActivity2 ? ((BaseActivity2) this).getState() : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A screen that does not restore its state starts from scratch after a recreation.
        if (savedInstanceState != null && (!shouldRestoreState(savedInstanceState) || handleSavedState(savedInstanceState))) {
            savedInstanceState = null;
        }
        super.onCreate(savedInstanceState);
        this.destroyed = false;
    }

    /** False drops the saved state before the screen is created again. */
    public boolean shouldRestoreState(Bundle savedInstanceState) {
        return true;
    }

    /** True when the screen took care of the saved state itself, so it is not restored. */
    public boolean handleSavedState(Bundle savedInstanceState) {
        return false;
    }

    /** The owner's name, which requests carry (ActivityHolder). */
    @Override
    public String getTag() {
        return getClass().getSimpleName();
    }

    /** Requests keep this screen as their owner, not the application context (ActivityHolder). */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /** The id of the screen's content; 0 when the screen has none of its own. */
    public int getContentId() {
        return 0;
    }

    /**
     * Sets the content view and records that it is set. A layout that fails to inflate is
     * recorded and the screen is closed.
     */
    public boolean setContentViewSafe(int layoutId) {
        try {
            setContentView(layoutId);
            this.contentViewSet = true;
            return true;
        } catch (Throwable t) {
            AppUtils.recordException(t);
            finish();
            return false;
        }
    }

    /** Layout id of the last list row that failed to inflate (0: none); that row shows a placeholder. */
    public int failedLayoutRes;

    /** The lists' adapters (ThemedListAdapter) theme their rows once the screen's views exist. */
    public boolean isReady() {
        return contentViewSet && !isFinishing();
    }

    /** A list row of layoutRes could not be inflated (the error is already recorded). */
    public void onInflateFailed(int layoutRes) {
        this.failedLayoutRes = layoutRes;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!this.contentViewSet) return;
        View bar = findViewById(ResourceIds.actionbar);
        if (bar instanceof ActionBar) {
            this.actionBar = (ActionBar) bar;
            setupActionBar(this.actionBar);
            onActionBarReady(this.actionBar);
        }
    }

    /** The bar gets the activity title; subclasses add their actions. */
    public void setupActionBar(ActionBar actionBar) {
        actionBar.setTitle(getTitle());
    }

    /** Adds the unread-messages action, hidden until updateBadgeCounts reports unread messages. */
    public void setupUnreadBadge(ActionBar actionBar) {
        View badge = actionBar.a(LayoutIds.action_unread_messages, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginMessagesDefault();
            }
        });
        if (badge != null) {
            badge.setVisibility(View.GONE);
            this.unreadBadge = badge;
        }
    }

    /**
     * Shows the unread count on the badge and returns it: count is the unread number, secondary
     * the total.
     */
    public Counters updateBadgeCounts(long total, long unreadCount) {
        Counters counters = ActivityState.managerCounters;
        counters.count = unreadCount;
        counters.secondary = total;
        View badge = this.unreadBadge;
        if (badge != null) {
            badge.setVisibility(unreadCount > 0L ? View.VISIBLE : View.GONE);
            View text = badge.findViewById(ResourceIds.Text);
            if (text instanceof TextView) {
                ((TextView) text).setText(String.valueOf(unreadCount));
            }
        }
        return counters;
    }

    public void setScreenTitle(int titleId) {
        setScreenTitle(getString(titleId));
    }

    /** The title over a screen's content (the car form's "Your car"); shown as the screen title. */
    public void setHeaderTitle(int titleId) {
        setScreenTitle(titleId);
    }

    public void setScreenTitle(CharSequence title) {
        setTitle(title);
        ActionBar bar = this.actionBar;
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    /** The action bar's second line (the subtitle under the title). */
    public void setSubtitleText(CharSequence text) {
        ActionBar bar = this.actionBar;
        if (bar != null) {
            bar.setTitle2(text);
        }
    }

    /** Shows or hides the action bar's spinner (BaseActivity2 shows a progress dialog instead). */
    public void showProgress(boolean show) {
        ActionBar bar = this.actionBar;
        if (bar != null) {
            bar.setProgressVisibility(show);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        finishIfClosing();
        resumeSession();
        onEnterScreen();
        onResumeRefresh();
        // an overlay (screen mode 5) waits for the push service's messages (onSetupComplete)
        if (getScreenMode() != 5) scheduleUpdate();
    }

    /**
     * Called from onResume: screens that close with the session override it (LoginLessonsActivity
     * removes its task once MainActivity has started). isSessionClosed only says that init has
     * answered, which every screen of the login sees, so it closes nothing here.
     */
    public void finishIfClosing() {
    }

    /** Called from onResume; resumes the session through onResumeSession. */
    public void resumeSession() {
        onResumeSession();
    }

    /** Called from onResume, last: the screen updates what changed while it was away. */
    public void onResumeRefresh() {
    }

    /** The home (up) button of the action bar was pressed: the keyboard goes away. */
    public void onHomePressed() {
        hideSoftInput(getCurrentFocus());
    }

    /** Leaves the screen upwards: to the parent the manifest names, else the screen closes. */
    public void navigateUp() {
        if (!onNavigateUp()) {
            finish();
        }
    }

    /** Called once the action bar is set up. */
    public void onActionBarReady(ActionBar actionBar) {
    }

    /** A tab of the screen is no longer shown; its views can be dropped. */
    public void releaseTab(int tab) {
    }

    /** The screen's list or form could not be loaded; reason names which. */
    public void onLoadFailed(int reason) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasPendingPermissions(grantResults)) return;
        if (checkPermissionResults(grantResults)) {
            onPermissionsGranted(requestCode, grantResults);
        }
        onPermissionResult(requestCode, grantResults);
    }

    /** True while the results still wait for another request; the hooks below are not called. */
    public boolean hasPendingPermissions(int[] results) {
        return false;
    }

    /** True when every permission was granted. */
    public boolean checkPermissionResults(int[] results) {
        if (results == null || results.length == 0) return false;
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void onPermissionsGranted(int requestCode, int[] results) {
    }

    public void onPermissionResult(int requestCode, int[] results) {
    }

    @Override
    protected void onPause() {
        this.paused = true;
        onLeaveScreen();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.stopped = false;
    }

    @Override
    protected void onStop() {
        this.stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        this.activeRequests.clear();
        this.updateScheduled = false;
        new Handler(Looper.getMainLooper()).removeCallbacks((Runnable) this.updateRunnable.getValue());
        dismissDialog();
        super.onDestroy();
    }

    /** Called from onResume, before onEnterScreen. */
    public void onResumeSession() {
    }

    /** Called from onResume once the session is resumed. */
    public void onEnterScreen() {
    }

    /** Called from onPause. */
    public void onLeaveScreen() {
    }

    /** Shows the screen kept for later (BackgroundTask2 kind 1); screens that keep one override it. */
    public void showPendingScreen() {
    }

    public boolean isSessionClosed() {
        return false;
    }

    /** Closes the screen. */
    public void stop() {
        finish();
    }

    public void cancelPendingRequests() {
    }

    public void handleBack() {
        onBackPressed();
    }

    public boolean openLoginMessagesScreen(Bundle extras) {
        return false;
    }

    public boolean openLoginMessagesDefault() {
        return openLoginMessagesScreen(null);
    }

    public void openLoginMessagesSimple() {
        openLoginMessagesScreen(null);
    }

    public void onItemIdsUpdated(int count, int[] ids) {
    }

    /** Drops what the screen shows on top of its content: every queued dialog and the current one. */
    public void clearScreenState() {
        recycleDialogItems();
    }

    /** Called when a form the screen needs is not laid out (its views are missing). */
    public void onFormUnavailable() {
    }

    /** Called when the login state has to be checked again; screens that log in override it. */
    public void processNetworkError() {
    }

    /**
     * Starts the intent; noAnimation asks for no transition. Returns false, after recording the
     * failure, when the activity can't be started.
     */
    public boolean startActivityWithFlags(Intent intent, boolean noAnimation) {
        try {
            if (noAnimation) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            startActivity(intent);
            return true;
        } catch (Throwable t) {
            AppUtils.recordException(t);
            return false;
        }
    }

    /** Starts the activity in a new, cleared task. */
    public boolean startActivityNewTask(Class cls) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return startActivityWithFlags(intent, false);
    }

    public boolean openActivity(Class cls) {
        return startActivityWithFlags(new Intent(this, cls), false);
    }

    public boolean startActivityForResultClass(Intent intent) {
        try {
            startActivityForResult(intent, 0);
            return true;
        } catch (Throwable t) {
            AppUtils.recordException(t);
            return false;
        }
    }

    /** Starts the screen cls for a result with requestCode; false when it could not be started. */
    public boolean startActivityForResultClass(Class cls, int requestCode) {
        try {
            startActivityForResult(new Intent(this, cls), requestCode);
            return true;
        } catch (Throwable t) {
            AppUtils.recordException(t);
            return false;
        }
    }

    /** True when every permission is granted; the overlay permission is checked as such. */
    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                if (!Settings.canDrawOverlays(this)) return false;
            } else if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the runtime permissions of order (indexes, see AppUtils.permissionName) that are not
     * granted yet; null means the app's own list (App.permissionOrder). False when none was missing.
     */
    public boolean requestPermissionsFlow(int[] order) {
        if (order == null) order = App.permissionOrder;
        if (order == null || order.length == 0) return false;
        ArrayList<String> missing = new ArrayList<>();
        for (int index : order) {
            String permission = AppUtils.permissionName(index);
            if (permission != null && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return false;
        requestPermissions(missing.toArray(new String[0]), 1);
        return true;
    }

    public void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A dialog's button closed it: the next queued dialog, if any, comes up. */
    public void onDialogDismissed() {
        dismissDialog();
        showNextDialog();
    }

    /** Opens the login screen (the session is gone or was never opened). */
    public void startLogin() {
        Intent login = new Intent().setClassName(this, "activities.LoginActivity2");
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithFlags(login, false);
    }

    /** Opens the app's store page so it can be installed again; false when no store app takes it. */
    public boolean reinstallViaStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + getPackageName()));
        return startActivityWithFlags(intent, false);
    }

    /** The link dialogs' state (LinkDialogClickListener clears it when a dialog button is taken). */
    public boolean isManager;
    public boolean reinstallViaStore;
    public boolean linkDialogShown;
    public boolean linkDialogPending;

    /** A link dialog's retry: url is opened as openUri opens it (source as there); 1 when it was taken, 0 when not. */
    public int openLink(int source, String url) {
        return openUri(android.net.Uri.parse(url), source) ? 1 : 0;
    }

    /** Hides the keyboard of the focused field. */
    public void hideKeyboard() {
        hideSoftInput(getCurrentFocus());
    }

    public boolean isLandscapeMode() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The smallest scroll worth animating, in px (the touch slop); less counts as already there. */
    public int getMinScrollDistance() {
        return android.view.ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /** Registered by registerNavigatorReceiver; the screen that registered it unregisters it. */
    public NavigatorReceiver navigatorReceiver;

    /**
     * Listens (once per screen) for apps being installed, removed or changed, so the navigator and
     * store lists load their install state afresh.
     */
    public void registerNavigatorReceiver() {
        if (this.navigatorReceiver != null) {
            return;
        }
        NavigatorReceiver receiver = new NavigatorReceiver();
        android.content.IntentFilter filter = new android.content.IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        try {
            registerReceiver(receiver, filter);
            this.navigatorReceiver = receiver;
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
    }

    /**
     * The navigator apps (NavigatorSelector) with their install state loaded; all false keeps only
     * the installed ones (state 1). A new list each call, so the caller may add entries.
     */
    public ArrayList getNavigators(boolean all) {
        ArrayList list = new ArrayList();
        for (app.navigation.RouteApp navigator : NavigatorSelector.getNavigators()) {
            navigator.loadAppInfo(this);
            if (all || navigator.state == 1) {
                list.add(navigator);
            }
        }
        return list;
    }

    /** A tooltip for a long-pressed control: the text in a toast just above the view, from its left edge. */
    public void showTooltip(View anchor, String text, boolean longDuration) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        new PositionedToast(this, text, location[0], anchor.getRootView().getHeight() - location[1]).run();
    }

    /**
     * Brings the TLS provider up to date through Play services (web pages and HTTPS on older
     * devices); without Play services the platform's own provider stays in use.
     */
    public void installSecurityProvider() {
        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
        } catch (Throwable t) {
            android.util.Log.i("BaseActivity", "security provider not updated: " + t);
        }
    }

    /** The message in a toast just above the view, up to its right edge. */
    public void showHint(View anchor, int messageId) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        View root = anchor.getRootView();
        new ResourcePositionedToast(this, messageId, root.getWidth() - location[0] - anchor.getWidth(), root.getHeight() - location[1]).run();
    }

    /** Starts a screen of the app; false when it could not be started. */
    public boolean startAppScreen(Intent intent) {
        return startActivitySafely(intent);
    }

    /** Opens the chat with the client of the order with this id (ClientMessageActivity). */
    public void openClientChat(String orderId) {
        Intent intent = new Intent(this, ClientMessageActivity.class);
        intent.putExtra("item", orderId);
        if (!startActivitySafely(intent)) {
            showMessage(app.resources.StringIds.ErrorTryAgain);
        }
    }

    /** Starts the activity; false (nothing thrown) when no app can take the intent. */
    public boolean startActivitySafely(Intent intent) {
        return startActivityWithFlags(intent, false);
    }

    /** A date in the device's date format. */
    public String formatDate(java.util.Calendar calendar) {
        return android.text.format.DateFormat.getDateFormat(this).format(calendar.getTime());
    }

    /** A short toast. */
    public void showNotice(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A notice of the app for the driver (platform.Notices) shown on this screen now; with now
     * false it waits in the service's notices.
     */
    public void showNotice(service.DriverService service, app.model.ChatMessage notice, boolean now) {
        if (!now) {
            service.notices.add(notice);
            return;
        }
        String text = notice.message != null && notice.message.length() != 0 ? notice.message : notice.title;
        if (text != null && text.length() != 0) {
            showMessage(text);
        }
    }

    /** The driver service the screen is bound to (BaseActivity2.driverService); null for none. */
    public Object getService() {
        return this instanceof BaseActivity2 ? ((BaseActivity2) this).driverService : null;
    }

    /** The number of the screen (getScreenMode); 0 for none. */
    public int screenId() {
        return getScreenMode();
    }

    /** What the status poll asks for while this screen shows: 1 orders, 2 preorders. */
    public int requestType() {
        return screenId() == 2 ? 2 : 1;
    }

    /** A tick of a resend timer of this screen (app.ui.InputCheckTask) is due. */
    public void onTaskFinished(app.ui.InputCheckTask task) {
    }

    /** A message dialog with an OK button, queued behind the dialogs already waiting. */
    public void showMessage(int messageId) {
        showMessage(getString(messageId));
    }

    public void showMessage(CharSequence message) {
        DialogBuilder builder = DialogBuilderPool.obtain(message);
        builder.positiveText = getString(StringIds.OK);
        enqueueDialog(builder);
    }

    /** The text that recommends the app, for e-mail and the other share targets. */
    public String getShareMessage() {
        return getString(StringIds.ShareGeneric);
    }

    /** The shorter recommendation for Twitter. */
    public String getShareTwitterMessage() {
        return getString(StringIds.ShareGenericTwitter);
    }

    /** The recommendation sent as an SMS. */
    public String getShareSmsMessage() {
        return getString(StringIds.ShareGenericSMS);
    }

    /**
     * Offers the apps to recommend the app with (items, loaded by InstalledAppsLoader); a pick
     * shares getShareMessage and the other texts through DialogActionListener4.
     */
    public void showRoutes(app.sound.IdDrawableItem[] items) {
        dismissDialog();
        try {
            XAlertDialog.Builder builder = createDialogBuilder(0);
            builder.b.d = getString(StringIds.ShareTitle, getString(StringIds.CompanyName_about));
            builder.a(new app.ui.ShareActivityAdapter(this, builder.b.a, items, false),
                    new app.ui.DialogActionListener4(this, items, 2));
            builder.d(StringIds.Cancel, null);
            this.currentDialog = builder.i();
        } catch (Throwable t) {
            AppUtils.recordException(t);
        }
    }

    public CharSequence[] getItemLabels(int[] stringIds) {
        return getStrings(stringIds);
    }

    public String[] getStrings(int[] stringIds) {
        Resources res = getResources();
        String[] labels = new String[stringIds.length];
        for (int i = 0; i < stringIds.length; i++) {
            labels[i] = res.getString(stringIds[i]);
        }
        return labels;
    }

    /** A message dialog for an error. */
    public void showErrorMessage(int messageId) {
        showMessage(messageId);
    }

    /** Starts the screen, or says that it can't be opened. */
    public boolean startActivityOrError(Class cls) {
        if (startActivityWithFlags(new Intent(this, cls), false)) {
            return true;
        }
        showNotice(StringIds.ErrorTryAgain);
        return false;
    }

    /** Opens the link in the app that handles it; source names where it came from. */
    public boolean openUri(Uri uri, int source) {
        if (uri == null) return false;
        return startActivityWithFlags(new Intent(Intent.ACTION_VIEW, uri), false);
    }

    /** The colour of the screen's theme. */
    public int getColorCompat(int colorId) {
        return getResources().getColor(colorId, getTheme());
    }

    /** The colour state list of the screen's theme. */
    public android.content.res.ColorStateList getColorStateListCompat(int colorId) {
        return getResources().getColorStateList(colorId, getTheme());
    }

    // ---- dialogs ----

    /** An alert builder on the app's dialog theme; mode is the theme override (0 for the default). */
    public XAlertDialog.Builder createDialogBuilder(int mode) {
        return new XAlertDialog.Builder(this, mode);
    }

    public void enqueueDialog(DialogBuilder builder) {
        this.dialogQueue.add(builder);
        scheduleUpdate();
    }

    /** Queues the dialog ahead of the waiting ones, right after the one on screen. */
    public void enqueueDialogFirst(DialogBuilder builder) {
        this.dialogQueue.add(this.currentDialogHolder != null && !this.dialogQueue.isEmpty() ? 1 : 0, builder);
        scheduleUpdate();
    }

    /** Queues the dialog and shows it at once when nothing else is on screen. */
    public void showDialog(DialogBuilder builder) {
        this.dialogQueue.add(builder);
        showNextDialog();
        // from a dialog's button that one is still up: the next update shows this one
        scheduleUpdate();
    }

    /** True when a queued dialog has one of the flags bits. */
    public boolean hasDialogWithFlags(int flags) {
        for (Object o : this.dialogQueue) {
            if ((((DialogBuilder) o).flags & flags) != 0) return true;
        }
        return false;
    }

    /** True when a queued dialog is of one of the kinds in mask (DialogBuilder.iconResId bits). */
    public boolean hasFlag(int mask) {
        for (Object o : this.dialogQueue) {
            if ((((DialogBuilder) o).iconResId & mask) != 0) return true;
        }
        return false;
    }

    /** Drops every queued dialog and the one on screen. */
    public void recycleDialogItems() {
        ArrayList queue = this.dialogQueue;
        for (int i = queue.size() - 1; i >= 0; i--) {
            ((DialogBuilder) queue.remove(i)).reset();
        }
        dismissDialog();
    }

    /** While blocked, queued dialogs wait. Unblocking shows the next one. */
    public void setDialogsBlocked(boolean blocked) {
        this.dialogsBlocked = blocked;
        if (!blocked) scheduleUpdate();
    }

    /**
     * Offers a builder to the dialog on screen. It is taken only when the holder's dialog is still
     * showing this builder's message: then nothing new is shown. Returns whether it was taken.
     */
    public boolean showDialogFromQueue(DialogParams holder, DialogBuilder builder) {
        Dialog dialog = holder.dialog;
        if (dialog == null || !dialog.isShowing() || holder.message == null || builder.message == null) {
            return false;
        }
        if (!holder.message.contentEquals(builder.message)) {
            return false;
        }
        builder.reset();
        return true;
    }

    /**
     * Reads a server date "yyyy-MM-dd[ HH:mm[:ss]]" (DeviceConstants.DATE_TIME_MATCHER) as UTC
     * millis of those fields, as RelativeTimeFormatter prints them; enabled tells that a time was
     * given. Null for text of any other form.
     */
    public app.model.TimedFlag parseDateTime(String text) {
        java.util.regex.Matcher matcher = app.sound.DeviceConstants.DATE_TIME_MATCHER;
        matcher.reset(text);
        if (!matcher.find()) return null;
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
            calendar.clear();
            String hour = matcher.group(4);
            String minute = matcher.group(5);
            String second = matcher.group(6);
            calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                    Integer.parseInt(matcher.group(3)), hour != null ? Integer.parseInt(hour) : 0,
                    minute != null ? Integer.parseInt(minute) : 0, second != null ? Integer.parseInt(second) : 0);
            app.model.TimedFlag result = new app.model.TimedFlag();
            result.timestamp = calendar.getTimeInMillis();
            result.enabled = hour != null;
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The message for a field the user must fix; the field takes the focus. */
    public void showInputError(int messageId, android.widget.EditText field) {
        showErrorMessage(messageId);
        if (field != null) {
            field.requestFocus();
        }
    }

    /**
     * The app review dialog (OrderDialogHelper) was answered for the message targetId with rating
     * stars: action 1 sent the comment, 2 is the main button, 3 "not now" and 4 "never"; market
     * is the store the dialog names (4 AppGallery, otherwise Google Play). The answer goes to the
     * server as a review of targetId ("review", the action as its result) and the dialog is
     * closed; the main button also opens the app's page in that store.
     */
    public void handleRatingAction(DialogBuilder dialog, long targetId, int rating, String comment, int action, int market) {
        String[] results = {"star", "comment", "store", "later", "never"};
        new app.search.ApiRequester(this, Object.class).sendReview(targetId, results[Math.max(0, Math.min(4, action))],
                comment != null && comment.length() != 0 ? Uri.encode(comment) : null, System.currentTimeMillis() / 1000L, rating);
        this.dialogQueue.remove(dialog);
        dismissDialog();
        if (action == 2) {
            startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse((market == 4 ? "appmarket://details?id=" : "market://details?id=") + getPackageName())));
        }
        scheduleUpdate();
    }

    /** The wait dialog with a Cancel button for cancelListener; dismissDialog closes it. */
    public void showWaitDialog(int messageId, DialogInterface.OnClickListener cancelListener) {
        openProgressDialog(messageId, null, false, true, cancelListener);
    }

    /** The resend button shows the whole seconds left of the cooldown. */
    public void startCooldown(android.widget.Button button, long millis) {
        button.setText(getString(StringIds.SendPassword) + " (" + ((millis + 500L) / 1000L) + ")");
    }

    /**
     * One tick of the resend cooldown of the phone App.cityName (deadline App.lastUpdateTime): true
     * while it runs and the field still holds that phone. Otherwise the button is enabled again.
     */
    public boolean isCheckPending(app.ui.InputCheckTask task) {
        long left = App.lastUpdateTime - android.os.SystemClock.elapsedRealtime();
        String phone = task.text != null ? task.text : App.cityName;
        if (left > 500L && phone != null && phone.equals(App.cityName) && phone.contentEquals(task.input.getText())) {
            startCooldown(task.button, left);
            return true;
        }
        task.button.setEnabled(true);
        task.button.setText(task.input.isEnabled() ? StringIds.SendPassword : StringIds.NoPasswordQst);
        return false;
    }

    /** A tick of a screen's input timer task; screens without such a timer stop it. */
    public void onTimerTick(app.ui.InputCheckTask task) {
        task.cancel();
    }

    /**
     * Opens the wait dialog messageId that waited while another one showed (pendingDialogId, taken
     * here); callingId is the dialog it was opened from. busy is the screen's dialogBusy, which
     * the wait dialog sets again.
     */
    public void openDialog(int messageId, int callingId, boolean busy, boolean cancelable) {
        this.pendingDialogId = 0;
        this.callingDialogId = callingId;
        showProgressDialog(messageId, null, cancelable, true);
    }

    /** Shows the next queued dialog soon, once per main-loop turn. */
    public void scheduleUpdate() {
        if (this.updateScheduled || this.destroyed) return;
        this.updateScheduled = true;
        new Handler(Looper.getMainLooper()).post((Runnable) this.updateRunnable.getValue());
    }

    /**
     * A wait dialog as the screen's dialog until the awaited answer: it has a deadline (a minute),
     * and dismissDialog closes it.
     */
    public void showProgressDialog(int messageId, CharSequence title, boolean cancelable, boolean indeterminate) {
        openProgressDialog(messageId, title, cancelable, indeterminate, null);
    }

    /** The wait dialog both of the above show; a Cancel button only when cancelListener is given. */
    private void openProgressDialog(int messageId, CharSequence title, boolean cancelable, boolean indeterminate,
                                    DialogInterface.OnClickListener cancelListener) {
        if (isFinishing() || this.destroyed) return;
        dismissDialog();
        Dialog dialog = newWaitDialog(messageId, title, cancelable, indeterminate, cancelListener);
        if (dialog != null) {
            this.currentDialog = dialog;
            this.dialogBusy = true;
            this.dialogDeadlineMillis = android.os.SystemClock.elapsedRealtime() + 60000L;
        }
    }

    /** A wait dialog, shown; a Cancel button only when cancelListener is given. Null when it could not show. */
    public Dialog newWaitDialog(int messageId, CharSequence title, boolean cancelable, boolean indeterminate,
                                DialogInterface.OnClickListener cancelListener) {
        try {
            android.app.ProgressDialog dialog = new android.app.ProgressDialog(this);
            dialog.setTitle(title);
            dialog.setMessage(getString(messageId));
            dialog.setCancelable(cancelable);
            dialog.setIndeterminate(indeterminate);
            if (cancelListener != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringIds.Cancel), cancelListener);
            }
            dialog.show();
            return dialog;
        } catch (Throwable t) {
            AppUtils.recordException(t);
            return null;
        }
    }

    public void dismissDialog() {
        Dialog dialog = this.currentDialog;
        this.currentDialog = null;
        this.currentDialogHolder = null;
        this.dialogBusy = false;
        this.dialogDeadlineMillis = 0L;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable t) {
                AppUtils.recordException(t);
            }
        }
    }

    /** A typed input was taken (or dropped): the dialog it may have left open goes away. */
    public void finishInput() {
        dismissDialog();
    }

    /** A choice dialog is done with: it goes away and the next queued dialog may show. */
    public void closeDialog() {
        dismissDialog();
        scheduleUpdate();
    }

    /** Ids picked in a dialog (DialogClickListener2 kind 4): all of them go on as the screen's item ids. */
    public void onIdsSelected(int[] ids) {
        onItemIdsUpdated(ids.length, ids);
    }

    /**
     * The screen put up a dialog of its own as currentDialog. It is no queued dialog, so the queue's
     * holder and busy flag no longer describe what is on screen.
     */
    public void onDialogCreated() {
        this.currentDialogHolder = null;
        this.dialogBusy = false;
    }

    /** Shows dialogQueue[0] when the screen is up and no dialog is on screen. */
    public void showNextDialog() {
        if (this.paused || this.destroyed || isFinishing() || this.dialogsBlocked) return;
        Dialog current = this.currentDialog;
        if (current != null && current.isShowing()) return;
        this.currentDialog = null;
        this.currentDialogHolder = null;
        if (this.dialogQueue.isEmpty()) return;
        DialogBuilder builder = (DialogBuilder) this.dialogQueue.get(0);
        try {
            XAlertDialog.Builder alert = createDialogBuilder(0);
            XAlertController.AlertParams params = alert.b;
            QueuedDialogListener listener = new QueuedDialogListener(this, builder);
            params.d = builder.titleText;
            params.e = builder.message;
            if (builder.positiveText != null) {
                params.f = builder.positiveText;
                params.g = listener;
            } else if (builder.negativeText == null && builder.neutralText == null) {
                // A message alone (a server's reply text) gets an OK button to close it with.
                params.f = getString(StringIds.OK);
                params.g = listener;
            }
            if (builder.negativeText != null) {
                params.h = builder.negativeText;
                params.i = listener;
            }
            if (builder.neutralText != null) {
                params.j = builder.neutralText;
                params.k = listener;
            }
            params.l = true;
            params.m = listener;
            XAlertDialog dialog = alert.i();
            this.currentDialog = dialog;
            this.dialogBusy = true;
            this.currentDialogHolder = new DialogParams(dialog, null, builder.message == null ? null : builder.message.toString(), true);
        } catch (Throwable t) {
            AppUtils.recordException(t);
            this.dialogQueue.remove(builder);
            builder.reset();
        }
    }

    /**
     * Button and cancel listener of a queued dialog: the builder leaves the queue, its own
     * listener for the button runs, and the next dialog is shown.
     */
    public static final class QueuedDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        public final BaseActivity activity;
        public final DialogBuilder builder;

        public QueuedDialogListener(BaseActivity activity, DialogBuilder builder) {
            this.activity = activity;
            this.builder = builder;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DialogBuilder b = this.builder;
            DialogInterface.OnClickListener own = which == DialogInterface.BUTTON_POSITIVE ? b.positiveListener
                    : which == DialogInterface.BUTTON_NEGATIVE ? b.negativeListener : b.neutralListener;
            finishDialog(dialog);
            if (own != null) {
                own.onClick(dialog, which);
            }
            b.reset();
            this.activity.scheduleUpdate();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            DialogBuilder b = this.builder;
            if (b.cancelWhich != 0) {
                onClick(dialog, b.cancelWhich);
                return;
            }
            finishDialog(dialog);
            b.reset();
            this.activity.scheduleUpdate();
        }

        private void finishDialog(DialogInterface dialog) {
            BaseActivity a = this.activity;
            a.dialogQueue.remove(this.builder);
            if (a.currentDialog == dialog) {
                a.currentDialog = null;
                a.currentDialogHolder = null;
                a.dialogBusy = false;
            }
        }
    }

    // ---- order dialog rows ----

    /** Shows the price markup row of an order: "+amount" and the currency; label and icon keep the layout's. */
    public void bindPriceRow(android.view.ViewGroup panel, TextView amountView, TextView currencyView,
            android.widget.ImageView icon, TextView label, app.model.Markup markup, int amount) {
        amountView.setText("+" + amount);
        currencyView.setText(App.currency);
        app.ui.ViewUtils.setVisibilityIfChanged(View.VISIBLE, panel);
    }

    /**
     * Adds the areas of an order to the end of parent as one flowing row of labels (each area's
     * name, in its colour when it has one); null when no area has a name. textScale scales the
     * labels. The other arguments are the options of the order-list rows (start index, colour mode,
     * a row to reuse, compact/first/last flags, a line limit and side paddings); the dialog's plain
     * row does not use them.
     */
    public app.ui.FlowItemHolder bindOrderAreas(app.model.AreaEntity[] areas, android.view.ViewGroup parent,
            android.view.LayoutInflater inflater, float textScale, int index, int colorMode, View reuse,
            boolean compact, boolean withFirst, boolean withLast, int maxLines, int paddingLeft, int paddingRight) {
        util.XFlowLayout flow = null;
        TextView first = null;
        if (areas != null) {
            for (app.model.AreaEntity area : areas) {
                if (area == null || area.area == null || area.area.length() == 0) continue;
                if (flow == null) flow = new util.XFlowLayout(this, null);
                TextView label = new TextView(this);
                label.setText(area.area);
                try {
                    if (area.areaColor != null && area.areaColor.length() != 0) {
                        label.setTextColor(android.graphics.Color.parseColor(area.areaColor));
                    }
                } catch (IllegalArgumentException e) {
                    // an unreadable colour leaves the text colour as it is
                }
                app.ui4.TypefaceHelper.scaleRegular(textScale, label);
                flow.addView(label);
                if (first == null) first = label;
            }
        }
        if (flow == null) return null;
        parent.addView(flow);
        return new app.ui.FlowItemHolder(flow, parent, first, null, parent);
    }

    /** Colours an order's description: its background and text, each only when a colour is given (not 0). */
    public void tintDescription(TextView view, android.graphics.drawable.Drawable background, int backgroundColor,
            int textColor, boolean lightColors) {
        if (backgroundColor != 0) background.setTint(backgroundColor);
        if (textColor != 0) view.setTextColor(textColor);
    }
}
