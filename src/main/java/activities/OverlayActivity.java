/*
 * Shows incoming chat messages as queued dialogs on a full-screen secure window, and when no
 * message dialog is left it shows one pre-order reminder or closes itself. handleMessage picks
 * each message's text and title, uses dialogType to choose the builder's buttons and listeners,
 * acks messages that need no dialog, and removes queued dialogs the new message supersedes before
 * it shows or enqueues the new one. The itemId and itemTag pair, read from the launching intent,
 * lets one matching message be answered at once with tag -1 or -2 instead of being shown.
 * getRequestExtra prunes expired dialogs, and finish and onDestroy save the pre-order list shared
 * through App.savedPreorders.
 */
package activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.App;
import app.AppUtils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import app.sound.DeviceConstants;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.sound.RecyclableItem;
import app.model.AreaEntity;
import app.model.ChatMessage;
import app.model.OrderItem;
import app.search.NetInfo;
import app.resources.StringIds;
import app.resources.StyleResources;
import kotlin.text.StringsKt;
import app.ui.ActivityLaunchRunnable;
import app.ui.MessageReadClickListener;
import app.ui.DialogClickListener3;
import app.ui.DialogParams;
import app.ui.ItemDeleteClickHandler;
import app.ui.MessengerActivity;
import app.ui.OverlayDialogClickListener;
import app.ui.MessageClickListener;
import app.ui.TaskRunnable2;
import app.ui.ViewUtils;
import device.DeviceUtils;
import app.ui4.MainThread;
import app.ui4.StringHolder;

import java.util.ArrayList;

public final class OverlayActivity extends MessengerActivity {

	public static final int STATE_NONE = 0;

	/**
	 * Created on first use by schedulePoll and then reused, so the main handler holds at most one
	 * pending post of it.
	 */
	public TaskRunnable2 pollTask;
	/**
	 * Message id from the launch intent's "item" extra; 0 means none. handleMessage clears it on
	 * the first message it handles while it is set.
	 */
	public long itemId;
	/**
	 * Tag from the "tag" extra, stored only together with a non-zero itemId; handleMessage reads
	 * -1 and -2 as direct answers for the matching message.
	 */
	public int itemTag;

	/**
	 * Sends an "ok" read receipt, then starts LoginMessagesActivity when NetInfo.isValidAppId is
	 * false and the context id is "MANAGER", and LoginActivity2 with the id as "reply" in every
	 * other case. The new task is cleared, and the overlay finishes only when
	 * startActivityWithFlags reports success, so after a failed start it stays open.
	 */
	@Override
	public final void acknowledgeMessage(long messageId, long[] parts, String appId) {
		sendReadReceipt(messageId, parts, "ok");
		Intent intent;
		if (!NetInfo.isValidAppId(this) && Intrinsics.areEqual("MANAGER", appId)) {
			intent = new Intent(this, LoginMessagesActivity.class);
		} else {
			intent = new Intent(this, LoginActivity2.class);
			intent.putExtra("reply", appId);
		}
		if (blacklisted) intent.putExtra("blacklisted", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (startActivityWithFlags(intent, false)) {
			finish();
			App.zoomEnabled = false;
		}
	}

	/**
	 * Dialogs are allowed only while NetInfo.isValidAppId returns false for this context.
	 */
	@Override
	public final boolean canShowDialog() {
		return !NetInfo.isValidAppId(this);
	}

	@Override
	public final void onSetupComplete() {
		// the queued messages are in: show them, else a pre-order reminder, else close
		scheduleUpdate();
	}

	/**
	 * Every finish path saves pre-orders first; when not paused, the status bar colour is set to
	 * 0, which is fully transparent in ARGB.
	 */
	@Override
	public final void finish() {
		AppUtils.savePreorders();
		if (!paused) {
			Window window = getWindow();
			if (window != null) {
				window.setStatusBarColor(0);
			}
		}
		super.finish();
	}

	/**
	 * Called for its side effect and always returns null. When AppUtils.currentTimeSeconds is
	 * non-zero, it walks the queue from the end so that removals don't shift indexes still to be
	 * visited. A dialog whose message has a non-zero expires at or before now is acked (if its id
	 * is non-zero), removed and reset. Example: now = 1000, so expires = 1000 is removed, expires
	 * = 1001 stays, and expires = 0 never expires.
	 */
	@Override
	public final Object getRequestExtra() {
		final long systemTime = AppUtils.currentTimeSeconds();
		if (systemTime != 0L) {
			ArrayList<DialogBuilder> queue = this.dialogQueue;
			int dialogCount = queue.size();
			if (dialogCount > 0) {
				DialogBuilder dialogBuilder;
				// drop queued dialogs whose messages have expired
				for (int dialogIndex = dialogCount - 1; dialogIndex > -1; dialogIndex--) {
					dialogBuilder = queue.get(dialogIndex);
					RecyclableItem recyclableItem = dialogBuilder.contentView;
					if (recyclableItem != null) {
						ChatMessage chatMessage = recyclableItem.target;
						if (chatMessage != null) {
							long expire = chatMessage.expires;
							if (expire != 0L && expire <= systemTime) {
								long messageId = chatMessage.id;
								if (messageId != 0L) sendAck(messageId);
								queue.remove(dialogIndex);
								dialogBuilder.reset();
								// Only removing the head of the queue dismisses the dialog and
								// posts a new poll.
								if (dialogIndex == 0) {
									dismissDialog();
									schedulePoll();
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Removing the pending post before posting again means several calls in one pass run the task
	 * once instead of stacking runs; the runnable is built once with this activity and 13.
	 */
	public final void schedulePoll() {
		Handler handler = MainThread.getMainHandler();
		TaskRunnable2 task = pollTask;
		if (task != null) {
			handler.removeCallbacks(task);
		} else {
			task = new TaskRunnable2(this, 13);
			pollTask = task;
		}
		handler.post(task);
	}

	@Override
	public final int getScreenMode() {
		return 5;
	}

	/**
	 * A failed connection closes the overlay, and finish still saves pre-orders on the way out.
	 */
	@Override
	public final void onConnectFailed() {
		finish();
	}

	/**
	 * Restores pre-orders only if none are loaded, sets FLAG_SECURE so the window can't be
	 * captured in screenshots, and lays content out behind the system bars. Launch extras are
	 * stored only when both the id and the tag are non-zero; otherwise itemId and itemTag keep
	 * their default of 0.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (App.savedPreorders == null) {
			AppUtils.restorePreorders(this);
		}
		Window window = getWindow();
		if (window != null) {
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			// A failure here is recorded and ignored so that creation goes on.
			try {
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
								View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			} catch (Throwable e) {
				AppUtils.recordException(e);
			}
		}
		contentViewSet = true;
		Intent intent = getIntent();
		if (intent != null) {
			long messageId = intent.getLongExtra("item", 0L);
			int messageTag = intent.getIntExtra("tag", 0);
			if (messageId != 0L && messageTag != 0) {
				this.itemId = messageId;
				this.itemTag = messageTag;
			}
		}
	}

	/**
	 * Saving here as well as in finish means teardown without finish also keeps the pre-orders.
	 */
	@Override
	public final void onDestroy() {
		AppUtils.savePreorders();
		super.onDestroy();
	}

	/**
	 * Unlike onCreate, a new intent without a valid id and tag pair clears any pending item. A
	 * valid pair has "item" removed from the intent before the intent reaches super.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		if (intent == null) {
			this.itemTag = 0;
			this.itemId = 0L;
		} else {
			long messageId = intent.getLongExtra("item", 0L);
			int messageTag = intent.getIntExtra("tag", 0);
			if (messageId != 0L && messageTag != 0) {
				this.itemId = messageId;
				this.itemTag = messageTag;
				intent.removeExtra("item");
			} else {
				this.itemTag = 0;
				this.itemId = 0L;
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * Acts only when DeviceConstants.BEFORE_Q_ALT holds, the activity isn't finishing and dialogs
	 * are still queued. zoomEnabled is cleared, then set again when the keyguard isn't locked, and
	 * the launching intent is relaunched after the time left until App.zoomReconnectTime, clamped
	 * to 5–10 s. Example: 7000 ms left gives 7000, 2000 gives 5000, and 20000 gives 10000.
	 */
	@Override
	public final void onLeaveScreen() {
		if (DeviceConstants.BEFORE_Q_ALT && !isFinishing() && !dialogQueue.isEmpty()) {
			App.zoomEnabled = false;
			try {
				if (!DeviceUtils.isKeyguardLocked(this)) {
					App.zoomEnabled = true;
					// bring the overlay back after a short delay
					MainThread.runOnMainDelayed(new ActivityLaunchRunnable(
									getApplicationContext(),
									getIntent(),
									0),
							Math.max(5000L, Math.min(10000L,
									App.zoomReconnectTime - SystemClock.elapsedRealtime())));
				}
			} catch (Throwable e) {
				AppUtils.recordException(e);
			}
		}
		super.onLeaveScreen();
	}

	/**
	 * Sets the reconnect deadline to 10 s after now; onLeaveScreen reads it to work out its
	 * relaunch delay.
	 */
	@Override
	public final void onResumeSession() {
		super.onResumeSession();
		if (!isFinishing()) App.zoomReconnectTime = SystemClock.elapsedRealtime() + 10000L;
	}

	@Override
	public final boolean requestPermissionsFlow(int[] permissions) {
		return false;
	}

	/**
	 * With dialogs queued, or while finishing, the superclass handles the update. With an empty
	 * queue the method looks for a pre-order reminder and finishes unless it finds one. aloft
	 * stays true, and the activity finishes, when debug mode is on and isStale is false, when the
	 * offset time is 0, when no pre-orders load, or when no order falls in the window.
	 */
	@Override
	public final void scheduleUpdate() {
		ArrayList<DialogBuilder> queue = this.dialogQueue;
		if (queue.isEmpty() && !isFinishing()) {
			boolean aloft = true;
			long timeNow = SystemClock.elapsedRealtime();
			if (!App.debugMode || AppUtils.isStale(timeNow)) {
				long systemTime = AppUtils.getOffsetSeconds(timeNow);
				if (systemTime != 0L) {
					OrderItem[] orders = App.savedPreorders;
					// Pre-orders are loaded here if the restore in onCreate left none.
					if (orders == null) {
						AppUtils.restorePreorders(this);
						orders = App.savedPreorders;
					}
					if (orders != null) {
						int orderCount = orders.length;
						if (orderCount > 0) {
							OrderItem orderItem;
							long diff;
							// Alarms are rescheduled from the whole list whenever it is non-empty,
							// even when no reminder follows.
							AppUtils.scheduleAlarm(this, orders);
							// remind about the first order that is due soon
							for (int orderIndex = 0; orderIndex < orderCount; orderIndex++) {
								orderItem = orders[orderIndex];
								// Orders with bit 0x4000000 set in flags are skipped, and so are
								// orders whose timestamp is 0.
								if ((orderItem.flags & 0x4000000L) == 0L) {
									long timestamp = orderItem.timestamp;
									if (timestamp != 0L) {
										diff = timestamp - systemTime;
										// Due 600 to 1800 seconds ahead, both ends included: with
										// now = 10000, timestamps 10600 and 11800 match, while
										// 10599 and 11801 do not.
										if (600L <= diff && diff < 1801L) {
											// While paused, a matching order still ends the search
											// and keeps the activity open, but no dialog is
											// queued.
											if (!paused) {
												final StringHolder holder = new StringHolder();
												Resources resources = getResources();
												boolean paramBoolean = AppUtils.buildPreorderAlarmMessage(resources,
														orderItem, diff, holder);
												Object text = holder.value;
												Intrinsics.checkNotNull(text);
												DialogBuilder builder = DialogBuilderPool.obtain((CharSequence) text);
												// The neutral OK button is added only when
												// buildPreorderAlarmMessage returns true.
												if (paramBoolean) {
													builder.neutralText = resources.getString(StringIds.OK);
													builder.neutralListener = new DialogClickListener3(this);
												}
												builder.titleText = resources.getString(StringIds.app_name);
												builder.positiveText = resources.getString(StringIds.LaunchThisApp,
														resources.getString(StringIds.CompanyName_accusative));
												builder.positiveListener = new OverlayDialogClickListener(this);
												queue.add(builder);
												super.scheduleUpdate();
												App.zoomEnabled = false;
											}
											aloft = false;
										}
									}
								}
								// Only the first order in range is used.
								if (!aloft) break;
							}
						}
					}
				}
			}
			if (aloft) {
				finish();
				App.zoomEnabled = false;
			}
		} else {
			super.scheduleUpdate();
		}
	}

	/**
	 * Reached from a type-16 message with tag -1. It acks the message and starts LoginActivity2 in
	 * a cleared task with upload_photos set, and finishes only after a successful start.
	 */
	public final void uploadPhotos(long messageId) {
		sendAck(messageId);
		Intent intent = new Intent(this, LoginActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("upload_photos", true);
		if (startActivityWithFlags(intent, false)) {
			finish();
			App.zoomEnabled = false;
		}
	}

	/**
	 * Each message is acked without showing anything, answered at once, or built into a dialog.
	 * Text and title each prefer their dialog variant and fall back to the plain field when that
	 * variant is null or empty.
	 */
	@Override
	public final void handleMessage(ChatMessage chatMessage) {
		final long messageId = chatMessage.id;
		// this id is only acknowledged, no dialog is shown
		if (messageId == -3L) {
			sendAck(messageId);
			schedulePoll();
			return;
		}
		String message = chatMessage.dialogMessage;
		if (message != null) {
			if (message.length() <= 0) message = null;
			if (message == null) message = chatMessage.message;
		} else {
			message = chatMessage.message;
		}
		final int messageType = chatMessage.dialogType;
		final String appId = chatMessage.contextId;
		// Acks and polls instead of showing: a message with text whose type is 18, a message
		// without text unless its type is -1, and any message whose context id starts with '@'.
		// Example: empty text with type 0 is dropped, while empty text with type -1 goes on.
		if (((message != null && message.length() != 0) ? messageType == 18 : (messageType != -1)) ||
				(appId != null && appId.length() != 0 && appId.charAt(0) == '@')) {
			sendAck(messageId);
			schedulePoll();
			return;
		}
		String title = chatMessage.dialogTitle;
		if (title != null) {
			if (title.length() <= 0) title = null;
			if (title == null) title = chatMessage.title;
		} else {
			title = chatMessage.title;
		}
		final long lastSyncTime = chatMessage.messageId;
		boolean hasAppId = false;
		// The sync time is saved only when it is greater than App.lastSeenMessageId. hasAppId is true only for
		// a non-zero sync time with a non-empty context id.
		if (lastSyncTime != 0L) {
			if (lastSyncTime > App.lastSeenMessageId) AppUtils.saveLastSeenMessageId(this, lastSyncTime);
			if (appId != null && appId.length() != 0) {
				hasAppId = true;
				// The poll timer for "MANAGER" messages restarts only while not paused.
				if (!paused && Intrinsics.areEqual("MANAGER", appId)) restartPollTimer();
			}
		}
		DialogBuilder item;
		Resources resources = getResources();
		// A null text becomes an empty string for the pooled builder.
		item = DialogBuilderPool.obtain(message == null ? "" : message);
		String companyName = getString(StringIds.CompanyName);
		boolean hasTitle = false;
		// Type -1 gets no title. Other types get the title, rebuilt as below, or the company name
		// when the title is empty.
		if (messageType != -1) {
			if (title != null && title.length() != 0) {
				if (StringsKt.startsWith(title, companyName, false)) {
					// A title that starts with the company name and has no space, or only a space
					// at index 0, is used as it is.
					if (StringsKt.indexOf(title, ' ', 0, false) <= 0) {
						item.titleText = title;
					} else {
						// ViewUtils.getScratchBuilder() is shared, so it is cleared before use and
						// read out with toString before any reuse.
						StringBuilder builder = ViewUtils.getScratchBuilder();
						builder.setLength(0);
						int index = StringsKt.indexOf(title, ' ', companyName.length() + 3, false);
						if (index > 0) {
							// keep a short following word with the first one, then join the rest with a non-breaking space
							int position = StringsKt.indexOf(title, ' ', index + 1, false);
							// position becomes the gap to the following space. A gap of 1 to 4
							// moves the break there; no following space (-1) or a longer gap keeps
							// the break at index.
							if ((position -= index) >= 1 && position < 5) {
								position += index;
							} else {
								position = index;
							}
							builder.append(title, 0, position);
							int length = title.length();
							position += 1;
							if (length > position) {
								builder.append('\u00a0');
								builder.append(title, position, length);
							}
						} else {
							builder.append(title);
						}
						item.titleText = builder.toString();
						hasTitle = true;
					}
				} else {
					StringBuilder builder = ViewUtils.getScratchBuilder();
					builder.setLength(0);
					builder.append(getString(StringIds.CompanyName));
					builder.append(": ");
					int index = StringsKt.indexOf(title, ' ', 0, false);
					if (index > 0) {
						int position = StringsKt.indexOf(title, ' ', index + 1, false);
						if ((position -= index) >= 1 && position < 5) {
							position += index;
						} else {
							position = index;
						}
						builder.append(title, 0, position);
						int length = title.length();
						position += 1;
						if (length > position) {
							builder.append('\u00a0');
							builder.append(title, position, length);
						}
					} else {
						builder.append(title);
					}
					item.titleText = builder.toString();
					hasTitle = true;
				}
			} else {
				item.titleText = companyName;
			}
		}
		item.items = chatMessage;
		final long[] parts = chatMessage.join;
		final ArrayList<DialogBuilder> queue = dialogQueue;
		// action passed with the intent for this message, 0 if none
		final int kind;
		long itemId = this.itemId;
		// A pending itemId is used up by the first message handled after it is set. Only an exact
		// id match yields itemTag and acks and polls at once; a mismatch yields 0 but still clears
		// itemId.
		if (itemId == 0L) {
			kind = 0;
		} else {
			if (messageId == itemId) {
				kind = this.itemTag;
				sendAck(messageId);
				schedulePoll();
			} else {
				kind = 0;
			}
			this.itemId = 0L;
		}
		// With a non-zero kind, most types answer and return instead of building buttons; the
		// others fill the builder and break to the queue handling below.
		switch (messageType) {
			// Shown only when no action is pending and the extras carry a non-empty "item" int
			// array, which becomes the message text. In every other case the message, already
			// acked, is dropped.
			case -1: {
				if (kind != 0) return;
				sendAck(messageId);
				boolean lollipop = DeviceConstants.AT_LEAST_LOLLIPOP;
				BaseBundle extras = chatMessage.extras;
				if (extras == null) return;
				int[] ids = extras.getIntArray("item");
				if (ids != null && ids.length != 0) {
					item.message = AppUtils.buildPermissionHint(this, buildStoreSourceIds ? 1 : 0, ids, resources);
					item.positiveText = resources.getString(StringIds.OK);
					break;
				}
				return;
			}
			// A context id backed by a sync time gives a reply dialog (reply, later, mark read),
			// where kind -1 replies and -2 marks the message read. Without one the message becomes
			// a launch-or-OK dialog, and any kind just sends "ok".
			case 0:
				if (hasAppId && appId != null && appId.length() != 0) {
					if (kind != 0) {
						switch (kind) {
							case -1:
								acknowledgeMessage(messageId, parts, appId);
								break;
							case -2:
								onMessageRead(messageId, parts, lastSyncTime, appId);
								break;
						}
						return;
					}
					item.positiveText = resources.getString(StringIds.DoReply);
					item.positiveListener = new MessageClickListener(this, messageId, parts, appId, 1);
					item.neutralText = resources.getString(StringIds.Later);
					item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 1);
					item.negativeText = resources.getString(StringIds.MarkAsRead);
					item.negativeListener = new MessageReadClickListener(this, messageId, parts, lastSyncTime, appId);
					item.iconResId = Intrinsics.areEqual("MANAGER", appId) ? 769 : 768;
					break;
				}
				if (kind != 0) {
					sendReadReceipt(messageId, parts, "ok");
					return;
				}
				item.positiveText = resources.getString(StringIds.LaunchThisApp, resources.getString(StringIds.CompanyName_accusative));
				item.positiveListener = new OverlayDialogClickListener(this, messageId, 0);
				item.neutralText = resources.getString(StringIds.OK);
				item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				item.iconResId = 1;
				break;
			// Yes/No confirmation: kind -1 answers "ok" and -2 answers "cancel"; any other
			// non-zero kind returns without a receipt.
			case 1:
				if (kind != 0) {
					switch (kind) {
						case -1:
							sendReadReceipt(messageId, parts, "ok");
							break;
						case -2:
							sendReadReceipt(messageId, parts, "cancel");
							break;
					}
					return;
				}
				item.positiveText = resources.getString(StringIds.Yes);
				item.positiveListener = new ItemDeleteClickHandler(this, messageId, parts, 1);
				item.neutralText = resources.getString(StringIds.No);
				item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				break;
			// Same handling as type 1, with OK and Cancel labels.
			case 2:
				if (kind != 0) {
					switch (kind) {
						case -1:
							sendReadReceipt(messageId, parts, "ok");
							break;
						case -2:
							sendReadReceipt(messageId, parts, "cancel");
							break;
					}
					return;
				}
				item.positiveText = resources.getString(StringIds.OK);
				item.positiveListener = new ItemDeleteClickHandler(this, messageId, parts, 1);
				item.neutralText = resources.getString(StringIds.Cancel);
				item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				break;
			// These types are never shown; they are acked and the next poll is posted.
			case 3:
			case 11:
			case 14:
				sendAck(messageId);
				schedulePoll();
				return;
			// A type-5 message for a context that already has a type-5 dialog queued is acked and
			// dropped, and this check comes before the kind.
			case 5:
				if (appId != null && appId.length() != 0) {
					// a dialog of this type for the same context is already queued
					for (int queueIndex = queue.size() - 1; queueIndex >= 0; queueIndex--) {
						RecyclableItem recyclableItem = queue.get(queueIndex).contentView;
						ChatMessage m = null;
						if (recyclableItem != null) m = recyclableItem.target;
						if (m != null && m.dialogType == messageType &&
								Intrinsics.areEqual(appId, m.contextId)) {
							sendAck(messageId);
							scheduleUpdate();
							return;
						}
					}
				}
				if (kind != 0) {
					sendReadReceipt(messageId, parts, "ok");
					return;
				}
				item.positiveText = resources.getString(StringIds.LaunchThisApp, resources.getString(StringIds.CompanyName_accusative));
				item.positiveListener = new OverlayDialogClickListener(this, messageId, 0);
				item.neutralText = resources.getString(StringIds.OK);
				item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				// The icon is set only when the message has no sync-backed context id or its
				// context is "MANAGER".
				if (hasAppId && !Intrinsics.areEqual("MANAGER", appId)) break;
				item.iconResId = 1;
				break;
			// Like type 5, but the kind is answered before the duplicate scan, and no icon is set.
			case 6:
			case 7:
				if (kind != 0) {
					sendReadReceipt(messageId, parts, "ok");
					return;
				}
				if (appId != null && appId.length() != 0) {
					for (int queueIndex = queue.size() - 1; queueIndex >= 0; queueIndex--) {
						RecyclableItem recyclableItem = queue.get(queueIndex).contentView;
						ChatMessage m = null;
						if (recyclableItem != null) m = recyclableItem.target;
						if (m != null && m.dialogType == messageType &&
								Intrinsics.areEqual(appId, m.contextId)) {
							sendAck(messageId);
							scheduleUpdate();
							return;
						}
					}
				}
				item.positiveText = resources.getString(StringIds.LaunchThisApp, resources.getString(StringIds.CompanyName_accusative));
				item.positiveListener = new OverlayDialogClickListener(this, messageId, 0);
				item.neutralText = resources.getString(StringIds.OK);
				item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				break;
			case 9:
				if (kind != 0) {
					sendReadReceipt(messageId, parts, "ok");
					return;
				}
				if (appId != null && appId.length() != 0) {
					// The order for this context is removed and alarms are rescheduled from
					// App.savedPreorders before any dialog is built.
					AppUtils.removeOrderById(this, appId);
					AppUtils.scheduleAlarm(this, App.savedPreorders);
					// older queued dialogs for the same context are replaced
					for (int queueIndex = queue.size() - 1; queueIndex >= 0; queueIndex--) {
						DialogBuilder dialogBuilder = queue.get(queueIndex);
						RecyclableItem recyclableItem = dialogBuilder.contentView;
						ChatMessage chatMessage2 = null;
						if (recyclableItem != null) chatMessage2 = recyclableItem.target;
						if (chatMessage2 != null && Intrinsics.areEqual(appId, chatMessage2.contextId)) {
							long queuedId = chatMessage2.id;
							// Only queued ids that are non-zero and strictly lower than this
							// message's id are replaced; equal or higher ids stay queued.
							if (queuedId != 0L && messageId > queuedId) {
								sendAck(queuedId);
								queue.remove(queueIndex);
								dialogBuilder.reset();
								if (queueIndex == 0) dismissDialog();
							}
						}
					}
				}
				item.positiveText = resources.getString(StringIds.LaunchThisApp, resources.getString(StringIds.CompanyName_accusative));
				item.positiveListener = new OverlayDialogClickListener(this, messageId, 0);
				item.neutralText = resources.getString(StringIds.OK);
				item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				// The icon is set only when the title was rebuilt above.
				if (hasTitle) item.iconResId = 128;
				break;
			// With a sync-backed context id, the reply target is the context id prefixed with '!'.
			// Without one, the message is a plain launch-or-OK dialog.
			case 10: {
				if (hasAppId) {
					StringBuilder builder = ViewUtils.getScratchBuilder();
					builder.setLength(0);
					String replyTarget = builder.append('!').append(appId).toString();
					if (kind != 0) {
						switch (kind) {
							case -1:
								acknowledgeMessage(messageId, parts, replyTarget);
								break;
							case -2:
								onMessageRead(messageId, parts, lastSyncTime, replyTarget);
								break;
						}
						return;
					}
					item.positiveText = resources.getString(StringIds.DoReply);
					item.positiveListener = new MessageClickListener(this, messageId, parts, replyTarget, 1);
					item.neutralText = resources.getString(StringIds.Later);
					item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 1);
					item.iconResId = 256;
				} else {
					if (kind != 0) {
						sendReadReceipt(messageId, parts, "ok");
						return;
					}
					item.positiveText = resources.getString(StringIds.LaunchThisApp,
							resources.getString(StringIds.CompanyName_accusative));
					item.positiveListener = new OverlayDialogClickListener(this, messageId, 0);
					item.neutralText = resources.getString(StringIds.OK);
					item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				}
				OrderItem[] items = App.savedPreorders;
				if (items != null && items.length != 0 && appId != null && appId.length() != 0) {
					// append the name of the first point of the matching order to the title
					message = null;
					// When the context id matches getOrderInfo().orderId, the first tariff name is
					// used instead of the order's first point.
					if (!Intrinsics.areEqual(appId, AppUtils.getOrderInfo().orderId)) {
						for (OrderItem orderItem : items) {
							if (Intrinsics.areEqual(appId, orderItem.id)) {
								AreaEntity[] points = orderItem.points;
								if (points != null && points.length != 0) {
									AreaEntity point = points[0];
									if (point != null) {
										message = point.name;
									}
								}
								break;
							}
						}
					} else {
						AreaEntity[] tariffs = App.tariffs;
						if (tariffs != null && tariffs.length != 0) {
							AreaEntity tariff = tariffs[0];
							if (tariff != null) message = tariff.name;
						}
					}
					// Example: title "Name: Car" and point "Main St" give "Name: Car (Main St)";
					// an empty title takes the point name alone.
					if (message != null && message.length() != 0) {
						title = item.titleText;
						if (title != null && title.length() != 0) {
							StringBuilder builder = ViewUtils.getScratchBuilder();
							builder.setLength(0);
							builder.append(title);
							builder.append(" (");
							builder.append(message);
							builder.append(')');
							item.titleText = builder.toString();
						} else {
							item.titleText = message;
						}
					}
				}
				break;
			}
			// The context id is parsed as a Uri. Kind -1 sends "ok", recycles the dialog items and
			// opens the Uri, and -2 sends "cancel". An empty context id or a thrown exception
			// falls through to ack and poll.
			case 12:
				if (appId != null && appId.length() != 0) {
					try {
						Uri uri = Uri.parse(appId);
						if (kind != 0) {
							switch (kind) {
								case -1:
									sendReadReceipt(messageId, parts, "ok");
									recycleDialogItems();
									openUri(uri, 0);
									break;
								case -2:
									sendReadReceipt(messageId, parts, "cancel");
									break;
							}
							return;
						}
						item.positiveText = resources.getString(StringIds.Yes);
						item.positiveListener = new MessageClickListener(this, messageId, parts, uri, 2);
						item.neutralText = resources.getString(StringIds.No);
						item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
						item.iconResId = 1;
						break;
					} catch (Throwable e) {
						AppUtils.recordException(e);
					}
				}
				sendAck(messageId);
				schedulePoll();
				return;
			// Kind -1 goes straight to uploadPhotos, which acks the message and leaves the
			// overlay.
			case 16:
				if (kind != 0) {
					switch (kind) {
						case -1:
							uploadPhotos(messageId);
							break;
						case -2:
							sendReadReceipt(messageId, parts, "cancel");
							break;
					}
					return;
				}
				item.positiveText = resources.getString(StringIds.UploadPhotos);
				item.positiveListener = new OverlayDialogClickListener(this, messageId, 1);
				item.neutralText = resources.getString(StringIds.Cancel);
				item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				break;
			// Other types get a launch-or-OK dialog, with the same icon rule as type 5.
			default:
				if (kind != 0) {
					sendReadReceipt(messageId, parts, "ok");
					return;
				}
				item.positiveText = resources.getString(StringIds.LaunchThisApp, resources.getString(StringIds.CompanyName_accusative));
				item.positiveListener = new OverlayDialogClickListener(this, messageId, 0);
				item.neutralText = resources.getString(StringIds.OK);
				item.neutralListener = new ItemDeleteClickHandler(this, messageId, parts, 0);
				if (hasAppId && !Intrinsics.areEqual("MANAGER", appId)) break;
				item.iconResId = 1;
				break;
		}
		// remove queued dialogs superseded by this message
		if (hasAppId || (parts != null && parts.length != 0)) {
			for (int queueIndex = queue.size() - 1; queueIndex >= 0; queueIndex--) {
				DialogBuilder dialogBuilder = queue.get(queueIndex);
				RecyclableItem recyclableItem = dialogBuilder.contentView;
				if (recyclableItem != null) {
					ChatMessage dqm = recyclableItem.target;
					if (dqm != null) {
						long dqi = dqm.id;
						if (hasAppId && dqm.messageId != 0L &&
								Intrinsics.areEqual(appId, dqm.contextId)) {
							if (dqi != 0L) sendAck(dqi);
							queue.remove(queueIndex);
							dialogBuilder.reset();
						} else if (parts != null && parts.length != 0 && dqi != 0L &&
								ArraysKt.indexOf(parts, dqi) >= 0) {
							sendAck(dqi);
							queue.remove(queueIndex);
							dialogBuilder.reset();
							if (queueIndex == 0 && dialogBusy) dismissDialog();
						}
					}
				}
			}
		}
		// When the current dialog holder takes the builder directly, scheduleUpdate runs;
		// otherwise the builder is queued.
		DialogParams holder = this.currentDialogHolder;
		if (holder != null && showDialogFromQueue(holder, item)) {
			scheduleUpdate();
			return;
		}
		enqueueDialog(item);
	}

	@Override
	public final boolean tryOpenScreen() {
		return false;
	}

	/**
	 * The two base themes map to their overlay variants, and any other theme passes through
	 * unchanged.
	 */
	@Override
	public final void setTheme(int themeResId) {
		if (themeResId == StyleResources.XTheme) {
			themeResId = StyleResources.XTheme_Overlay;
		} else if (themeResId == StyleResources.XTheme_Dark) {
			themeResId = StyleResources.XTheme_Overlay_Dark;
		}
		super.setTheme(themeResId);
	}
}
