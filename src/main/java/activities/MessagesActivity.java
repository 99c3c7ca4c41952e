package activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.AdapterView;

import androidx.collection.SimpleArrayMap;

import app.App;
import app.model.ThreadItem;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.ui.ChatState;
import app.ui.ItemCallbacks;

import com.markupartist.android.widget.ActionBar;

/**
 * The messages screen: the thread list (threads of App.messageThreads, the support service first),
 * and the open thread's messages with the input under them (layout messages). ChatActivity (the
 * drivers' chat, type 9) and ClientMessageActivity (an order's chat with its client, type 10)
 * build on it; this screen itself is type 0. state holds the threads and the views.
 */
public class MessagesActivity extends BaseActivity2 implements ItemCallbacks {
    public int titleResId = StringIds.Messages;
    /** The title of the other side in a one-to-one chat (ClientMessageActivity). */
    public int peerTitleResId;
    /** Whether rows show the extended form (nicknames and suggestions). */
    public boolean extendedMode = true;
    public ChatState state;
    public long lastUserActivityTime = SystemClock.elapsedRealtime();
    /** A chat_messages request is out. */
    public boolean loadingMessages;
    public boolean trackingEnabled;

    /** The state exists before onCreate, since subclasses read the intent into it first. */
    public MessagesActivity() {
        state = createState();
    }

    public ChatState createState() {
        return new ChatState(this, App.messageThreads);
    }

    public int getChatType() {
        return 0;
    }

    public boolean shouldShowSoftKeyboard() {
        return false;
    }

    public boolean isManagerRoom() {
        return true;
    }

    /** The load mode for ChatState.loadMessages: 2 while the user is idle, else 1. */
    public int computeMode() {
        return isUserIdle() ? 2 : 1;
    }

    /** Idle after 10 s without interaction. */
    public boolean isUserIdle() {
        return SystemClock.elapsedRealtime() - lastUserActivityTime >= 10000L;
    }

    public boolean allowsLoading() {
        return true;
    }

    /** A thread was picked in the list: it opens. */
    public void onContactSelected(ThreadItem item, boolean show) {
        state.loadMessages(item.id, 0, true);
        updateHeader();
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return null;
    }

    /** A link to an entity in a message: false lets it be handled elsewhere. */
    public boolean isLinkHandled(String id) {
        return false;
    }

    /** A pushed message for the chat with this key: false when this screen does not show it. */
    public boolean acceptsMessage(long time, String key) {
        return false;
    }

    /** Reloads the open thread, or redraws the list. */
    public void reload() {
        if (!contentViewSet) return;
        ChatState s = state;
        ThreadItem t = s.thread;
        if (t != null && t.id != null) s.loadMessages(t.id, computeMode(), false);
        else s.refreshView();
    }

    public void onRefresh(String id, boolean reset) {
        ThreadItem t = state.thread;
        if (t != null && id != null && id.equals(t.id)) state.loadMessages(id, computeMode(), reset);
    }

    public void onRefreshRequested() {
        reload();
    }

    public void onDriverRefresh() {
        reload();
    }

    public void onCountersChanged() {
        updateHeader();
    }

    /** Unread counters in the title: "Messages (3)". */
    public void showCounters(long unread, long total) {
        ActionBar bar = actionBar;
        if (bar != null && unread > 0) setScreenTitle(getString(titleResId) + " (" + unread + ")");
        else if (bar != null) updateHeader();
    }

    /** The title: the open thread's name, else the screen's own. */
    public void updateHeader() {
        ThreadItem t = state == null ? null : state.thread;
        if (t != null && t.name != null && t.name.length() > 0) setHeaderTitle(t.name);
        else if (peerTitleResId != 0 && t != null) setScreenTitle(peerTitleResId);
        else setScreenTitle(titleResId);
    }

    public void setHeaderTitle(String title) {
        setScreenTitle(title);
    }

    public void setupUnreadBadge(ActionBar actionBar) {
        updateHeader();
    }

    public void setRefreshing(boolean refreshing) {
        setLoading(refreshing);
    }

    public void updateView() {
        state.refresh();
        updateHeader();
    }

    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public String getSourceTag() {
        return getClass().getSimpleName();
    }

    public void updateBottomBar() {
        state.refresh();
    }

    /** The strings of the ids, for a choice dialog. */
    public String[] resolveLabels(int[] ids) {
        String[] labels = new String[ids.length];
        for (int i = 0; i < ids.length; i++) labels[i] = getString(ids[i]);
        return labels;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        lastUserActivityTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        setContentViewSafe(LayoutIds.messages);
        if (contentViewSet) state.restoreState(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!contentViewSet) return;
        ChatState s = state;
        s.initViews();
        String id = s.threadId;
        if (id != null && id.length() > 0) s.loadMessages(id, 0, true);
        else if (s.key != null && s.key.length() > 0) s.openChat(s.key, getSourceTag(), true);
        else if (isManagerRoom()) s.openManagerRoom(getString(StringIds.SupportService));
        updateHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (state != null) state.saveState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        if (state != null) state.saveState();
        super.onDestroy();
    }

    /** Back from an open thread goes to the thread list, when this screen has one. */
    @Override
    public void onBackPressed() {
        ChatState s = state;
        if (getChatType() != 10 && s != null && s.thread != null && s.threads.size() > 1) {
            s.thread = null;
            s.threadId = null;
            s.messageAdapter = null;
            s.refreshView();
            updateHeader();
            return;
        }
        super.onBackPressed();
    }

    // ItemCallbacks: the list adapters ask the host.

    @Override
    public void onListEnd() {
    }

    @Override
    public boolean filterItem(SimpleArrayMap map, ThreadItem item) {
        return !map.containsKey(item);
    }

    @Override
    public void onItemRemoved(ThreadItem item) {
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onItemNamed(long id, String name) {
    }

    @Override
    public void onQueryChanged(String query) {
    }

    @Override
    public boolean isSelectionMode() {
        return shouldShowSoftKeyboard();
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public String getChatTitle() {
        ThreadItem t = state == null ? null : state.thread;
        return t == null ? null : t.name;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public void onItemUpdated(ThreadItem item, long id) {
    }

    @Override
    public void onDataLoaded() {
        setLoading(false);
    }

    @Override
    public void setItemChecked(ThreadItem item, boolean checked) {
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public boolean isReady() {
        return contentViewSet && !isFinishing();
    }
}
