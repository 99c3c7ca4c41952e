/*
 * Runs queued driver dialogs as an overlay activity on top of other apps rather than as the main
 * screen. Each dialog entry passes through decorateLaunchEntry so that suitable dialogs gain a
 * button for opening the full app, and each item passes through formatTitle before the base class
 * shows it. The "item" and "tag" intent extras are kept in pendingItem and pendingTag, and
 * showEntry and loadEntries use them to resolve the matching item with handleItemResult instead of
 * showing it. Order, URI, login and exit navigation is sent on to MainActivity or LoginActivity2.
 * When stopped with dialogs left and the app not visible, the activity schedules its own relaunch.
 */
package activities;

import app.ui.ActivityLaunchRunnable;
import app.ui.DialogClickListener2;
import app.ui.DialogParams;
import app.ui.ViewUtils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;

import app.App;

import app.resources.StringIds;
import app.resources.StyleResources;

import app.download.DriverHolder;

import app.model.Order;
import app.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import app.ui4.MainThread;

import app.sound.DeviceConstants;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.sound.MessagePool;
import app.sound.RecyclableItem;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import service.DriverService;

public final class OverlayActivity2 extends BaseActivity2 {

    /**
     * Set from the "item" and "tag" extras. pendingItem is compared with an item's priority, and
     * pendingTag only counts while pendingItem is non-zero. A tag of 0 means nothing is pending.
     */
    public int pendingItem, pendingTag;

    @Override
    public final DialogBuilder buildDialogEntry(DriverHolder service, RecyclableItem item) {
        return decorateLaunchEntry(super.buildDialogEntry(service, item));
    }

    @Override
    public final void addDecoratedEntry(DialogBuilder entry) {
        super.addDecoratedEntry(decorateLaunchEntry(entry));
    }

    @Override
    public final void updateDecoratedEntry(DialogBuilder entry) {
        super.updateDecoratedEntry(decorateLaunchEntry(entry));
    }

    @Override
    public final boolean handleLocationStatus(int[] locationSolutionIds) {
        return false;
    }

    @Override
    public final void applyKeepScreenOn() {
        // none
    }

    @Override
    public final void showConnectionStatus() {
    }

    @Override
    public final void exitApp() {
        // Exit hands control to MainActivity and then closes the overlay, so the user lands in the
        // full app instead of on an empty overlay.
        startActivityWithFlags(new Intent(this, MainActivity.class), true);
        finish();
    }

    // Adds a "launch this app" button to dialogs that have neither a neutral nor a negative action.
    public final DialogBuilder decorateLaunchEntry(DialogBuilder entry) {
        // Decorates only when all four are unset: no neutral text or listener and no negative text
        // or listener. A dialog that already has a second action keeps its own buttons.
        if ((entry.neutralText == null || entry.neutralText.length() == 0) && entry.neutralListener == null &&
                (entry.negativeText == null || entry.negativeText.length() == 0) && entry.negativeListener == null) {
            final RecyclableItem contentView = entry.contentView;
            // With no content view the dialog is always decorated. With a content view it is
            // skipped when the target's dialogType is 18 or the view's width is 9.
            if (contentView == null) {
                // Changes are made on a pooled copy, so the caller's entry is left as it was. The
                // copy's parent points back to it.
                final DialogBuilder copy = DialogBuilderPool.obtainCopy(entry);
                // The original positive action moves to the neutral slot, and the freed positive
                // slot becomes the launch button, built with the original entry and code 9.
                copy.neutralText = copy.positiveText;
                copy.neutralListener = copy.positiveListener;
                final Resources resources = getResources();
                copy.positiveText = resources.getString(StringIds.LaunchThisApp,
                        resources.getString(StringIds.CompanyName_accusative));
                copy.positiveListener = new DialogClickListener2(this, entry, 9);
                copy.parent = entry;
                return copy;
            } else {
                final ChatMessage target = contentView.target;
                if ((target == null || target.dialogType != 18) && contentView.width != 9) {
                    final DialogBuilder copy = DialogBuilderPool.obtainCopy(entry);
                    copy.neutralText = copy.positiveText;
                    copy.neutralListener = copy.positiveListener;
                    final Resources resources = getResources();
                    copy.positiveText = resources.getString(StringIds.LaunchThisApp,
                            resources.getString(StringIds.CompanyName_accusative));
                    copy.positiveListener = new DialogClickListener2(this, entry, 9);
                    copy.parent = entry;
                    return copy;
                }
            }
        }

        return entry;
    }

    // Prefixes the title with the company name and joins the leading words to the rest with a non-breaking space.
    public final RecyclableItem formatTitle(RecyclableItem item) {
        // Width-9 items show an int array from the "item" extra. When DeviceConstants.ALWAYS_ON_B
        // is set and the array is non-empty, a copy titled by buildPermissionHint is returned.
        // Otherwise the result is null, which callers treat as "resolve with result 0 and do not
        // show".
        if (item.width == 9) {
            final BaseBundle data = item.extras;
            int[] permissions = null;
            if (data != null) {
                permissions = data.getIntArray("item");
            }
            if (DeviceConstants.ALWAYS_ON_B && permissions != null && permissions.length != 0) {
                final RecyclableItem copy = MessagePool.copy(item);
                copy.parent = item;
                copy.title = app.AppUtils.buildPermissionHint(this,
                        buildStoreSourceIds ? 1 : 0, permissions, getResources());
                return copy;
            } else {
                return null;
            }
        }

        // Every other item gets a copy whose key is rewritten. A null or empty key simply becomes
        // the company name.
        final RecyclableItem copy = MessagePool.copy(item);
        copy.parent = item;

        final String key = copy.key;
        final String companyName = getString(StringIds.CompanyName);
        if (key != null && key.length() != 0) {
            // The match is case-sensitive, because ignoreCase is false. A key already prefixed
            // with the name is not prefixed again.
            if (StringsKt.startsWith(key, companyName, false)) {
                if (StringsKt.indexOf(key, ' ', 0, false) > 0) {
                    // The scratch builder is shared, so it is cleared first and read with toString
                    // before anything else can reuse it.
                    final StringBuilder b = ViewUtils.getScratchBuilder();
                    b.setLength(0);
                    // The search starts past the name and its separator. With name "Xyz" (length
                    // 3) and key "Xyz: Ride is ready", the search starts at index 6 and finds the
                    // space at 9. The next space is at 12, a gap of 3, so i becomes 12 and the
                    // result is "Xyz: Ride is" + NBSP + "ready".
                    int i = StringsKt.indexOf(key, ' ', companyName.length() + 3, false);
                    int k;
                    // No space after the offset leaves the key unchanged. When the chosen space is
                    // the last character, it is dropped and no NBSP is added.
                    if (i > 0) {
                        final int next = StringsKt.indexOf(key, ' ', i + 1, false);
                        final int gap = next - i;
                        // A next of -1 (no further space) gives a negative gap, so i stays at the
                        // first space. Only a following word of 1 to 4 characters is pulled into
                        // the leading part.
                        if (1 <= gap && gap < 5) {
                            i = next;
                        }
                        b.append(key, 0, i);
                        k = key.length();
                        if (k > i + 1) {
                            b.append('\u00A0');
                            b.append(key, i + 1, k);
                        }
                    } else {
                        b.append(key);
                    }
                    copy.key = b.toString();
                } else {
                    copy.key = key;
                }
            } else {
                // Keys without the prefix become "Name: key". For example, "Go to app" finds the
                // spaces at 2 and 5 (gap 3), giving "Xyz: Go to" + NBSP + "app".
                final StringBuilder b = ViewUtils.getScratchBuilder();
                b.setLength(0);
                b.append(companyName);
                b.append(": ");
                int k;
                int i = StringsKt.indexOf(key, ' ', 0, false);
                if (i > 0) {
                    final int next = StringsKt.indexOf(key, ' ', i + 1, false);
                    final int gap = next - i;
                    if (1 <= gap && gap < 5) {
                        i = next;
                    }
                    b.append(key, 0, i);
                    k = key.length();
                    if (k > i + 1) {
                        b.append('\u00A0');
                        b.append(key, i + 1, k);
                    }
                } else {
                    b.append(key);
                }
                copy.key = b.toString();
            }
        } else {
            copy.key = companyName;
        }
        return copy;
    }

    @Override
    public final boolean checkManagerService(int screenId) {
        return false;
    }

    @Override
    public final int getState() {
        return 5;
    }

    @Override
    public final boolean isNavigationBlocked() {
        return true;
    }

    @Override
    public final void closeOnBack() {
        finish();
    }

    @Override
    public final boolean openOrder(Order order) {
        // An order alert handled by handleOrderAlert ends here. Otherwise MainActivity is started
        // with the OrderActivity component in "launch" and the order in "item".
        if (handleOrderAlert(order)) {
            return true;
        }
        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("launch", new ComponentName(this, OrderActivity.class));
        intent.putExtra("item", order);
        return startActivityWithFlags(intent, true);
    }

    @Override
    public final boolean openAccountScreen() {
        return false;
    }

    @Override
    public final boolean openSelfieScreen() {
        return false;
    }

    @Override
    public final boolean exitOnBack() {
        // Back from the overlay leaves through MainActivity. Returning false reports that the back
        // press was not otherwise consumed.
        exitApp();
        return false;
    }

    @Override
    public final int handleUri(Uri uri, int source) {
        // Only "app" scheme URIs are redirected here. Any other scheme falls through to the base
        // handler.
        if (Intrinsics.areEqual("app", uri.getScheme())) {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("launch_uri", uri);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. The result is 3 only when the start
            // succeeded and this activity finished, and 0 when the start failed.
            intent.addFlags(67108864);
            int result = 0;
            if (startActivityWithFlags(intent, false)) {
                finish();
                result = 3;
            }
            return result;
        }
        return super.handleUri(uri, source);
    }

    @Override
    public final void onPrepared() {
        finishIfNoItems();
    }

    @Override
    public final void onStateChanged(int state) {

    }

    @Override
    public final void onStartCheck() {
        super.onStartCheck();
        if (!isFinishing()) {
            // Sets a deadline 10 s ahead. onStopCleanup reads it to size the relaunch delay.
            App.yTime = SystemClock.elapsedRealtime() + 10000L;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (isFinishing()) {
            return;
        }
        final Window window = getWindow();
        if (window != null) {
            try {
                // 1792 combines View.SYSTEM_UI_FLAG_LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and
                // LAYOUT_FULLSCREEN. A failure is only recorded, so creation continues.
                window.getDecorView().setSystemUiVisibility(1792);
            } catch (Throwable err) {
                app.AppUtils.recordException(err);
            }
        }
        contentViewSet = true;
        final Intent intent = getIntent();
        if (intent != null) {
            final int item = intent.getIntExtra("item", 0);
            // Both extras must be non-zero to set the pending pair. "item" is removed whenever it
            // is non-zero, so a later read of the same intent does not apply it again.
            if (item != 0) {
                final int tag = intent.getIntExtra("tag", 0);
                if (tag != 0) {
                    pendingItem = item;
                    pendingTag = tag;
                    if (item < 0) {
                        intent.getStringExtra("order_id");
                        intent.getStringExtra("order_status");
                    }
                }
                intent.removeExtra("item");
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Unlike onCreate, a null intent or a missing item or tag here clears any earlier pending
        // pair.
        if (intent == null) {
            pendingTag = 0;
            pendingItem = 0;
        } else {
            int item = intent.getIntExtra("item", 0);
            final int tag = intent.getIntExtra("tag", 0);
            if (item != 0 && tag != 0) {
                pendingItem = item;
                pendingTag = tag;
                if (item == -1) {
                    intent.getStringExtra("order_id");
                    intent.getStringExtra("order_status");
                }
                intent.removeExtra("item");
            } else {
                pendingTag = 0;
                pendingItem = 0;
            }
        }
        // The base handler runs only after the pending fields reflect the new intent.
        super.onNewIntent(intent);
    }

    @Override
    public final void onStopRequested(int reason) {
        finish();
    }

    @Override
    public final void stop() {
        final DriverHolder service = driverService;
        if (service != null) {
            final ArrayList queue = dialogQueue;
            // The loop walks backwards, so removing index i never shifts entries that have not
            // been visited yet. Entries whose target dialogType is 3 are removed and resolved with
            // result 0.
            for (int i = queue.size() - 1; i >= 0; --i) {
                final DialogBuilder entry = (DialogBuilder) queue.get(i);
                final RecyclableItem item = entry.contentView;
                if (item != null) {
                    final ChatMessage target = item.target;
                    if (target != null && target.dialogType == 3) {
                        queue.remove(i);
                        ((DriverService) service).handleItemResult(this, item, 0);
                    }
                }
            }
        }
        super.stop();
    }

    @Override
    public final void onStopCleanup() {
        final ArrayList queue = dialogQueue;
        final DriverHolder service = driverService;
        if (service != null) {
            for (int i = queue.size() - 1; i >= 0; --i) {
                final DialogBuilder entry = (DialogBuilder) queue.get(i);
                final RecyclableItem item = entry.contentView;
                if (item != null) {
                    final ChatMessage target = item.target;
                    if (target != null && target.dialogType == 3) {
                        queue.remove(i);
                        ((DriverService) service).handleItemResult(this, item, 0);
                    }
                }
            }
        }
        // A relaunch is considered only if the activity is not finishing and dialogs remain.
        // zoomEnabled ends up true only when a relaunch is actually scheduled.
        if (!isFinishing() && !queue.isEmpty()) {
            App.zoomEnabled = false;
            try {
                if (!app.ui4.AppUtils.isAppVisible(this)) {
                    App.zoomEnabled = true;
                    // The delay is the time left until App.yTime, clamped to 5 to 10 s. For
                    // example, a stop 2 s after onStartCheck gives 8000 ms, a stop after 7 s gives
                    // 3000 clamped to 5000, and a past deadline also gives 5000.
                    MainThread.runOnMainDelayed(new ActivityLaunchRunnable(getApplicationContext(), getIntent(), 1),
                            Math.max(5000L, Math.min(10000L, App.yTime - SystemClock.elapsedRealtime())));
                }
            } catch (Throwable err) {
                app.AppUtils.recordException(err);
            }
        }
        super.onStopCleanup();
    }

    @Override
    public final boolean prepareEntry(DialogParams params, DialogBuilder entry) {
        return super.prepareEntry(params, decorateLaunchEntry(entry));
    }

    @Override
    public final void onCloseHook() {
        // none
    }

    @Override
    public final boolean redirectToLogin(Intent intent) {
        final ComponentName component = intent.getComponent();
        // An intent aimed at any component other than this overlay is retargeted to
        // LoginActivity2, with the original component kept in "launch".
        if (component != null && !Intrinsics.areEqual(OverlayActivity2.class.getName(), component.getClassName())) {
            intent.putExtra("launch", component);
            intent.setComponent(new ComponentName(this, LoginActivity2.class));
            // Package and action are cleared so that only the explicit component resolves.
            // 335544320 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TOP.
            intent.setPackage(null);
            intent.setAction(null);
            intent.addFlags(335544320);
        }
        // The base decides whether the redirect happened. Only then does the overlay close and
        // clear zoomEnabled.
        if (super.redirectToLogin(intent)) {
            finish();
            App.zoomEnabled = false;
            return true;
        }
        return false;
    }

    @Override
    public final void setTheme(int resId) {
        // The light and dark themes are swapped for their overlay variants. Any other theme id
        // passes through unchanged.
        if (resId == StyleResources.XTheme) {
            resId = StyleResources.XTheme_Overlay;
        } else if (resId == StyleResources.XTheme_Dark) {
            resId = StyleResources.XTheme_Overlay_Dark;
        }
        super.setTheme(resId);
    }

    @Override
    public final void showEntry(DriverHolder service, RecyclableItem item, boolean forced) {
        // startActivityNewTask is tried only when bit 4 of height is set. If it succeeds, the
        // overlay closes and nothing is shown.
        if ((item.height & 4) != 0 && startActivityNewTask(MainActivity.class)) {
            finish();
        } else {
            int item1 = pendingItem;
            int tag = item1 == 0 ? 0 : pendingTag;
            // An item whose priority equals pendingItem is resolved with the pending tag instead
            // of being shown. The pending pair is not cleared on this path.
            if (tag != 0 && item.priority == item1) {
                ((DriverService) service).handleItemResult(this, item, tag);
            } else {
                final RecyclableItem formatted = formatTitle(item);
                // A null from formatTitle means the item is resolved with result 0 and not shown,
                // and the overlay closes if its queue is then empty.
                if (formatted == null) {
                    ((DriverService) service).handleItemResult(this, item, 0);
                    finishIfNoItems();
                } else {
                    super.showEntry(service, formatted, forced);
                }
                if (tag != 0) {
                    pendingItem = 0;
                    pendingTag = 0;
                }
            }
        }
    }

    @Override
    public final void loadEntries(DriverHolder service, List entries) {
        // The list must be an ArrayList, because the cast here would fail otherwise. A single
        // entry goes through showEntry with forced set to true.
        ArrayList items = (ArrayList) entries;
        int s = items.size();
        if (s == 1) {
            showEntry(service, (RecyclableItem) items.get(0), true);
        } else {
            int item = pendingItem;
            int tag = (item == 0) ? 0 : pendingTag;
            // A pendingItem of -1 is discarded for batch loads, so no item in the batch is matched
            // against it.
            if (item == -1) {
                tag = 0;
                item = 0;
                pendingTag = 0;
                pendingItem = 0;
            }
            if (s > 0) {
                final ArrayList filtered = new ArrayList<Object>(s);
                for (int i = 0; i < s; ++i) {
                    final RecyclableItem source = (RecyclableItem) items.get(i);
                    // The first item with bit 4 that starts MainActivity ends the whole batch, and
                    // the remaining items are not processed.
                    if ((source.height & 4) != 0 && startActivityNewTask(MainActivity.class)) {
                        finish();
                        return;
                    }
                    if (tag != 0 && source.priority == item) {
                        ((DriverService) service).handleItemResult(this, source, tag);
                        // handleItemResult may remove the item from the list. If the list shrank,
                        // i steps back and s is updated so the element that moved into slot i is
                        // still visited. For example, with s=3 and the item at i=0 removed, i
                        // becomes -1 and then 0.
                        int ns = items.size();
                        if (ns >= s) {
                            continue;
                        }
                        i--;
                        s = ns;
                    } else {
                        final RecyclableItem formatted = formatTitle(source);
                        if (formatted != null) {
                            filtered.add(formatted);
                        } else {
                            ((DriverService) service).handleItemResult(this, source, 0);
                            int ns2 = items.size();
                            if (ns2 >= s) {
                                continue;
                            }
                            i--;
                            s = ns2;
                        }
                    }
                }
                // From here on, only the formatted copies are passed on.
                items = filtered;
            }
            if (tag != 0) {
                pendingItem = 0;
                pendingTag = 0;
            }
            if (items.isEmpty()) {
                finish();
            } else if (app.AppUtils.needsEntryFilter(this)) {
                entries = filterManagerEntries(service, items);
                if (entries != null) {
                    super.loadEntries(service, entries);
                } else {
                    finish();
                }
            } else {
                super.loadEntries(service, items);
            }
        }
    }

    @Override
    public final void finishIfNoItems() {
        // An empty queue closes the overlay directly and clears zoomEnabled. Otherwise the base
        // class decides.
        if (dialogQueue.isEmpty()) {
            finish();
            App.zoomEnabled = false;
        } else {
            super.finishIfNoItems();
        }
    }

    @Override
    public final boolean handleStartupRedirect() {
        return false;
    }

    @Override
    public final void finish() {
        // The status bar colour is set to transparent before closing, but only while the activity
        // is not paused.
        if (!paused) {
            final Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(0);
            }
        }
        super.finish();
    }
}
