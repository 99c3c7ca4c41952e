/*
 * Runs the chat screen of type 9 on top of MessagesActivity: it loads the messages of the thread
 * held in ChatState and polls for new ones with a repeating RefreshTimer. The thread id is read
 * from the intent's "item" extra. When the state's thread map has exactly one entry, onPostCreate
 * opens that thread directly. Starting, loaded data, a picked contact, a refresh request and a
 * change of App.lastOrderTime all restart polling, and stop or destroy cancel it.
 * updateWindowState closes the screen when App.allowChat is false.
 */
package activities;

import app.ui.MessageListAdapter;
import app.ui.ChatState;
import app.ui.ChatSuggestionClickListener;
import app.ui.RefreshTimer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import androidx.collection.SimpleArrayMap;

import app.App;

import com.markupartist.android.widget.ActionBar;

import app.resources.StringIds;

import app.model.IdentifiedEntity;
import app.model.ThreadItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TimerTask;

import app.ui4.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public class ChatActivity extends MessagesActivity {
	public boolean messageSent;
	public boolean loadingHistory;
	/**
	 * True until a single thread is opened automatically; together with messageSent it keeps the
	 * loading indicator on for chat type 0.
	 */
	public boolean initialLoad = true;
	/**
	 * A copy of App.lastOrderTime; updateWindowState compares against it to notice a change.
	 */
	public long lastEventTime = App.lastOrderTime;
	public ChatSuggestionClickListener itemClickListener;
	public boolean refreshPaused;
	/**
	 * The current polling task, or null when polling is stopped.
	 */
	public RefreshTimer refreshTimer;
	public boolean hasPendingRefresh;

	public ChatActivity() {
		titleResId = StringIds.Chat;
	}

	@Override
	public boolean shouldShowSoftKeyboard() {
		return false;
	}

	@Override
	public final boolean isManagerRoom() {
		return false;
	}

	/**
	 * Loads the chosen thread with a reset and restarts polling. The message adapter is published
	 * weakly in App.mainActivityRef, or null when there is none. A null id throws.
	 */
	@Override
	public final void onContactSelected(final ThreadItem item, final boolean show) {
		messageSent = true;
		final String rowId = item.id;
		Intrinsics.checkNotNull(rowId);
		final int mode = computeMode();
		final ChatState chatState = state;
		chatState.loadMessages(rowId, mode, true);
		startRefresh();
		final MessageListAdapter adapter = chatState.messageAdapter;
		App.mainActivityRef = adapter == null ? null : new WeakReference<>(adapter);
	}
	
	@Override
	public AdapterView.OnItemClickListener getItemClickListener()
	{
		// Created on first use and then reused; onDestroy drops it.
		ChatSuggestionClickListener listener = itemClickListener;
		if (listener == null) itemClickListener = (listener = new ChatSuggestionClickListener(this));
		return listener;
	}

	@Override
	public final void onDataLoaded() {
		startRefresh();
	}

	@Override
	public final void setLoading(boolean loading) {
		// Example: loading = false with chat type 0 and initialLoad still true still passes true
		// to the base class.
		super.setLoading(loading || getChatType() == 0 && (initialLoad || messageSent));
	}
	
	@Override
	public void updateWindowState(final int update) {
		super.updateWindowState(update);
		// Only chat type 9 goes on. A new positive App.lastOrderTime clears loadingHistory and
		// restarts polling unless polling is paused.
		if (getChatType() != 9) return;
		if (!App.allowChat) {
			finish();
			return;
		}
		final long lastEventTime = App.lastOrderTime;
		if (lastEventTime != this.lastEventTime) {
			this.lastEventTime = lastEventTime;
			if (lastEventTime > 0L) {
				loadingHistory = false;
				if (!refreshPaused) startRefresh();
			}
		}
	}

	@Override
	public final void onRefresh(final String time, final boolean reset) {
		final ChatState chatState = state;
		final IdentifiedEntity item = chatState.thread;
		if (item != null) {
			// Acts only when the time argument equals the open thread's id. A reset restarts
			// polling unless a refresh is pending.
			if (Intrinsics.areEqual(time, item.id)) {
				chatState.loadMessages(time, computeMode(), reset);
				if (reset && !hasPendingRefresh) startRefresh();
				chatState.refresh();
			}
		}
	}

	/**
	 * Always stops the previous timer first, so this activity runs at most one. The first tick
	 * comes after 100 ms and the next ones every App.defaultTimeoutMs.
	 */
	public void startRefresh() {
		stopRefresh();
		final long delayMillis = App.defaultTimeoutMs;
		AppUtils.scheduleTimer(refreshTimer = new RefreshTimer(this, delayMillis), 100L,
				delayMillis);
	}

	public void stopRefresh() {
		final TimerTask task = refreshTimer;
		if (task != null) {
			task.cancel();
			AppUtils.clearTimers();
			refreshTimer = null;
		}
	}
	
	@Override
	public void onRefreshRequested()
	{
		startRefresh();
	}

	@Override
	public final void onStopCleanup() {
		super.onStopCleanup();
		stopRefresh();
		loadingHistory = false;
	}

	@Override
	public final void onItemUpdated(final ThreadItem item, long id) {
	}

	@Override
	public final void onCountersChanged() {
		showCounters(Math.max(0L, App.counterValue), App.counterTotal);
		updateHeader();
	}

	public void readItemFromIntent()
	{
		// The extra may be absent, which leaves threadId null.
		final String itemId = getIntent().getStringExtra("item");
		state.threadId = itemId;
	}

	@Override
	public final void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		readItemFromIntent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		readItemFromIntent();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopRefresh();
		itemClickListener = null;
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		// The single thread is chosen before super.onPostCreate, so the base setup already sees
		// it.
		if (contentViewSet) {
			final ChatState chatState = state;
			final SimpleArrayMap threads = chatState.threads;
			// a single thread is opened directly
			if (threads.size() == 1) {
				final ThreadItem item = (ThreadItem) threads.keyAt(0);
				chatState.thread = item;
				final String itemId = item.id;
				chatState.threadId = itemId;
				chatState.threadTitle = item.name;
				initialLoad = false;
			}
		}
		super.onPostCreate(savedInstanceState);
		if (contentViewSet){
		final ActionBar actionBar = this.actionBar;
		if (actionBar != null) setupUnreadBadge(actionBar);
		}
	}

	@Override
	public final void onStartCheck() {
		super.onStartCheck();
		if (contentViewSet && !isFinishing()) {
			final int chatType = computeMode();
			final ChatState chatState = state;
				final IdentifiedEntity thread = chatState.thread;
				// Without a thread id the adapter is only redrawn; otherwise the messages are
				// reloaded with a reset. Polling restarts in both cases.
				final String threadId = thread != null ? thread.id
						: null;
				if ((threadId == null) || (threadId.length() == 0)) {
					final MessageListAdapter loaderSource = chatState.messageAdapter;
					if (loaderSource != null) loaderSource.notifyDataSetChanged();
				} 
				else chatState.loadMessages(threadId, chatType, true);
				startRefresh();
		}
	}
	
	@Override
	public boolean isNavigationBlocked() { 
		return true;
	}
	
	@Override
	public ChatState createState()
	{
		return new ChatState(this, App.chatRoomThreads);
	}
	
	@Override
	public int getChatType() {
		return 9;
	}

	/**
	 * Static, so one list is shared by every instance.
	 */
	public static final ArrayList pendingMessages = new ArrayList<>();
}
