/*
 * Drives a chat screen with a single support thread, keyed "MANAGER", on top of the shared
 * messenger base. messageLoader, a ChatState over App.messageThreads, loads and stores that
 * thread's messages. The loader's state is saved on back, on destroy and on instance-state save.
 * Refresh, poll and retry callbacks show the progress indicator only while App.unconfirmedMessages
 * holds nothing under "MANAGER". The elapsed time since the last user interaction chooses the load
 * mode. Going back routes by the low bits of App.orderCount to LoginActivity2, RegisterActivity or
 * RegisterInputCarActivity, carrying any saved "result" bundle with it.
 */
package activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.collection.SimpleArrayMap;

import app.App;
import app.AppUtils;

import com.markupartist.android.widget.ActionBar;

import app.resources.BoolIds;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.resources.LayoutIds;

import app.model.ChatMessage2;
import app.model.DriverProfile;
import app.model.ThreadItem;

import app.search.CodecState;
import app.search.PrefsHelper;

import app.ui.ActionHandler;
import app.ui.ChatState;
import app.ui.ItemCallbacks;
import app.ui.ManagerCache;
import app.ui.MessageListAdapter;
import app.ui.MessengerActivity;
import app.ui.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

import util.XListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginMessagesActivity extends MessengerActivity implements ItemCallbacks {
    /**
     * Action-bar item created in onPostCreate and hidden at first; updateUnreadCount and onRefresh
     * show it only when messages are listed.
     */
    public View footerView;
    /**
     * The "result" bundle taken from the launching intent or the saved state and passed back to
     * the registration screens on back.
     */
    public Bundle resultExtras;
    /**
     * Value of SystemClock.elapsedRealtime at the last interaction, configuration change or
     * post-create; an idle time of 10000 ms or more switches loads from mode 1 to mode 2.
     */
    public long lastInteractionTime;
    public final ChatState messageLoader = new ChatState(this, App.messageThreads);
    /**
     * Starts true and is set true again on resume and on retry; a login response with a token
     * clears it, which stops getRequestExtra from showing progress.
     */
    public boolean refreshPending = true;

    @Override
    public final void onSelectionCleared() {
    }

    @Override
    public final boolean isReady() {
        return contentViewSet && !isFinishing();
    }

    @Override
    public final void applyLoginResponse(DriverProfile driverProfile, Object obj) {
        super.applyLoginResponse(driverProfile, obj);
        // A null or empty token leaves the screen through the same routing as the back key.
        if (driverProfile.token == null || driverProfile.token.length() == 0) {
            onBackPressed();
            return;
        }
        refreshPending = false;
        showProgress(false);
    }

    @Override
    public final boolean isSelectionMode() {
        return getResources().getBoolean(BoolIds.messages_show_soft_keyboard);
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final boolean shouldRetryConnect(CodecState state) {
        refreshPending = true;
        Collection list = (Collection) App.unconfirmedMessages.get("MANAGER");
        showProgress(list == null || list.isEmpty());
        return super.shouldRetryConnect(state);
    }

    @Override
    public final boolean isMultiSelect() {
        // Bit 8 of userId turns on multi-select, and bit 4 below turns on the footer.
        return (userId & 8) != 0;
    }

    @Override
    public final boolean hasFooter() {
        return (userId & 4) != 0;
    }

    @Override
    public final Object getRequestExtra() {
        boolean z = false;
        if (refreshPending) {
            Collection list = (Collection) App.unconfirmedMessages.get("MANAGER");
            if (list == null || list.isEmpty()) {
                z = true;
            }
        }
        showProgress(z);
        // Used only for its side effect on the progress indicator; no request extra is supplied.
        return null;
    }

    @Override
    public final void resendIfNeeded(boolean isPoll) {
        boolean z = false;
        if (isPoll) {
            Collection list = (Collection) App.unconfirmedMessages.get("MANAGER");
            if (list == null || list.isEmpty()) {
                z = true;
            }
        }
        showProgress(z);
        // Non-poll calls hide progress and reload the open thread. Example: 12000 ms idle gives
        // mode 2, while 3000 ms gives mode 1. Without a thread id, only the existing adapter is
        // redrawn.
        if (!isPoll) {
            int flag = SystemClock.elapsedRealtime() - lastInteractionTime >= 10000L ? 2 : 1;
            ChatState loader = messageLoader;
            String id = loader.thread != null ? loader.thread.id : null;
            if (id == null || id.length() == 0) {
                MessageListAdapter adapter = loader.messageAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                loader.loadMessages(id, flag, true);
            }
        }
        super.resendIfNeeded(isPoll);
    }

    @Override
    public final void setItemChecked(ThreadItem threadItem, boolean z) {
        String str = threadItem.id;
        // A thread item with a null id fails here with an exception instead of loading.
        Intrinsics.checkNotNull(str);
        messageLoader.loadMessages(str, 0, true);
    }

    @Override
    public final void updateUnreadCount() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ChatState chatState = messageLoader;
        // Before retryDeadline the MANAGER thread is reloaded and progress follows refreshPending;
        // from the deadline on, only the progress indicator is shown.
        if (elapsedRealtime < retryDeadline) {
            chatState.loadMessages("MANAGER", SystemClock.elapsedRealtime() - lastInteractionTime >= 10000L ? 2 : 1, true);
            showProgress(refreshPending);
        } else {
            showProgress(true);
        }
        MessageListAdapter adapter = chatState.messageAdapter;
        boolean z = adapter != null && adapter.getCount() > 0;
        View view = footerView;
        if (view != null) {
            // 8 is View.GONE and 0 is View.VISIBLE. Example: 3 messages and userId 0 show the
            // footer, while userId 1 hides it even with messages.
            ViewUtils.setVisibilityIfChanged((!z || (userId & 1) != 0) ? 8 : 0, view);
        }
    }

    @Override
    public final void onQueryChanged(String str) {
    }

    @Override
    public final void onLoggedOut() {
        // Clearing App.orderCount makes the back routing below choose LoginActivity2.
        App.orderCount = 0;
        onBackPressed();
    }

    @Override
    public final AdapterView.OnItemClickListener getItemClickListener() {
        return null;
    }

    @Override
    public final void onBackRequested() {
        onBackPressed();
    }

    @Override
    public final void onItemRemoved(ThreadItem threadItem) {
    }

    @Override
    public final void onRefresh() {
        int i = 8;
        showProgress(false);
        sendPendingMessages();
        MessageListAdapter adapter = messageLoader.messageAdapter;
        boolean z = adapter != null && adapter.getCount() > 0;
        View view = footerView;
        if (view != null) {
            if (z && (userId & 1) == 0) {
                i = 0;
            }
            ViewUtils.setVisibilityIfChanged(i, view);
        }
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final String getChatTitle() {
        return clientName;
    }

    @Override
    public final void resumeSession() {
        super.resumeSession();
        bindLoader(messageLoader);
        refreshPending = true;
    }

    @Override
    public final void onItemUpdated(ThreadItem threadItem, long j) {
        // lastReadMessageId only moves forward; equal or older ids are ignored and not persisted.
        if (j > lastReadMessageId) {
            lastReadMessageId = j;
            PrefsHelper.putLongPref(j, this, "last_read_message");
        }
    }

    @Override
    public final void finishIfClosing() {
        // The unread refresh touches views, so it runs only when the layout was set.
        if (contentViewSet) {
            updateUnreadCount();
        }
        super.finishIfClosing();
    }

    @Override
    public final void onDataLoaded() {
        cancelLoading();
        updateUnreadCount();
        bindLoader(messageLoader);
    }

    @Override
    public final int getBackgroundRes() {
        // The black background is used when LoginLessonsActivity's theme condition set
        // buildStoreSourceIds.
        return buildStoreSourceIds ? DrawableRes.background_black : DrawableRes.bg_messages;
    }

    @Override
    public final void onBackPressed() {
        messageLoader.saveState();
        // Clears bit 8, which onCreate set while this screen was active. Example routing:
        // orderCount 0 goes to LoginActivity2, 1 goes to RegisterActivity, and 2 or 3 go to
        // RegisterInputCarActivity.
        App.orderCount &= -9;
        Intent intent;
        if ((App.orderCount & 3) == 0) {
            intent = new Intent(this, LoginActivity2.class);
        } else if ((App.orderCount & 2) == 0) {
            intent = new Intent(this, RegisterActivity.class);
            if (resultExtras != null) {
                intent.putExtra("result", resultExtras);
            }
        } else {
            intent = new Intent(this, RegisterInputCarActivity.class);
            if (resultExtras != null) {
                intent.putExtra("result", resultExtras);
            }
        }
        if (blacklisted) {
            intent.putExtra("blacklisted", true);
        }
        intent.addFlags(32768);
        startActivityWithFlags(intent, false);
        finishAndRemoveTask();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        lastInteractionTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.ensureInitialized();
        if (App.debugMode) {
            Intent intent = new Intent(this, LoginActivity2.class);
            // setFlags replaces any flags with only FLAG_ACTIVITY_CLEAR_TASK (32768) before
            // leaving in debug mode.
            intent.setFlags(32768);
            startActivityWithFlags(intent, false);
            finishAndRemoveTask();
            return;
        }
        // 8192 is FLAG_SECURE, keeping the chat out of screenshots and the recent-apps preview.
        getWindow().setFlags(8192, 8192);
        setContentViewSafe(LayoutIds.messages);
        if (contentViewSet) {
            App.orderCount |= 8;
            // With no threads yet, an empty "MANAGER" thread named after the SupportService string
            // is added, so the loader always has its thread to open.
            if (App.messageThreads.isEmpty()) {
                ThreadItem threadItem = new ThreadItem();
                threadItem.id = "MANAGER";
                threadItem.name = getString(StringIds.SupportService);
                App.messageThreads.put(threadItem, new ArrayList());
            }
            ChatState chatState = messageLoader;
            chatState.threadId = "MANAGER";
            chatState.restoreState(bundle);
        }
        Intent intent = getIntent();
        Bundle bundleExtra;
        // The intent's "result" bundle wins over the saved one; when neither exists, resultExtras
        // keeps its earlier value.
        if (intent == null || (bundleExtra = intent.getBundleExtra("result")) == null) {
            if (bundle != null) {
                bundleExtra = bundle.getBundle("result");
            } else {
                bundleExtra = null;
            }
        }
        if (bundleExtra != null) {
            resultExtras = bundleExtra;
        }
    }

    @Override
    public final void onDestroy() {
        messageLoader.saveState();
        super.onDestroy();
        resultExtras = null;
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        if (contentViewSet) {
            messageLoader.initViews();
            setScreenTitle(StringIds.SupportService);
            ActionBar actionBar = this.actionBar;
            if (actionBar != null) {
                // The view returned by the action bar is hidden at once and kept as footerView for
                // the visibility rules.
                View b2 = actionBar.b(new ActionHandler(this, 1));
                if (b2 != null) {
                    b2.setVisibility(View.GONE);
                    footerView = b2;
                }
            }
            lastInteractionTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // resultExtras may be null here, which stores a null bundle under "result".
        bundle.putBundle("result", resultExtras);
        messageLoader.saveState();
    }

    @Override
    public final void onUserInteraction() {
        lastInteractionTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final boolean hasPendingPermissions(int[] results) {
        return false;
    }

    @Override
    public final void releaseTab(int tab) {
        super.releaseTab(tab);
        ChatState loader = this.messageLoader;
        // Tab 1 drops the thread-list adapter and tab 2 the message adapter, each resetting its
        // list's selection; other tab values only reach the base class.
        switch (tab) {
            case 1:
                loader.threadsAdapter = null;
                XListView threadList = loader.threadList;
                if (threadList != null) {
                    ViewUtils.scheduleSelectionReset(threadList);
                }
                break;
            case 2:
                loader.messageAdapter = null;
                ListView listView = loader.listView;
                if (listView != null) {
                    ViewUtils.scheduleSelectionReset(listView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean filterItem(SimpleArrayMap simpleArrayMap, ThreadItem threadItem) {
        // Keeps only items that are not already keys in the map.
        return !simpleArrayMap.containsKey(threadItem);
    }

    @Override
    public final boolean tryOpenScreen() {
        return false;
    }

    @Override
    public final boolean isMessageBlocked(long j) {
        // Every path returns true, whatever j is; the only effect of j is the possible poll-timer
        // restart, skipped while a request is in flight.
        if (!requestInFlight) {
            List list = ManagerCache.findManagerList(App.messageThreads);
            if (list != null) {
                // Scans the MANAGER list from the end for the first entry with a non-zero
                // id. Polling restarts when j is newer than that id and polling is
                // not paused.
                for (int size = list.size() - 1; size >= 0; size--) {
                    if (((ChatMessage2) list.get(size)).id != 0) {
                        if (j > ((ChatMessage2) list.get(size)).id && !paused) {
                            restartPollTimer();
                        }
                        return true;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void onListEnd() {
    }

    @Override
    public final void acknowledgeMessage(long j, long[] jArr, String str) {
    }
}
