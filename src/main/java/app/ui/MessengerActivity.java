/*
 * Base activity for screens that talk to a bound background service through android.os.Messenger
 * messages and keep the "MANAGER" support chat in sync. registerPush binds the push service
 * through PushNotifier, with this object as its own ServiceConnection. connectMessenger then sends
 * a connect message that carries a reply handler and the newest known message id. After that, item
 * requests, pings, acks and a final unbind or stop message go out, and each is skipped while
 * serviceMessenger is null. sendLoginRequest starts a login; handleLoginResponse stores the
 * session token, merges the server's manager-room messages into the App caches, drops queued
 * outgoing messages the server already holds, and picks the next screen. handleMessage turns each
 * service message into a queued dialog or acks it at once. Much of the state is static here or
 * lives in App and ManagerCache, so every screen built on this class shares it.
 */
package app.ui;

import activities.BaseActivity;
import activities.LoginLessonsActivity;
import activities.LoginMessagesActivity;
import activities.MainActivity;
import activities.OverlayActivity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.SystemClock;
import android.widget.BaseAdapter;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;
import androidx.collection.SimpleArrayMap;

import app.App;
import app.AppUtils;
import app.push.PushNotifier;
import lesson.ui.Lesson;
import lesson.ui.SlideSetup;
import app.resources.StringIds;
import app.model.AppConfig;
import app.model.ChatMessage;
import app.model.ChatMessage2;
import app.model.DriverProfile;
import app.model.ThreadItem;
import app.model.ThreadWithMessages;
import app.model.UuidItem;
import app.download2.DownloadHelper;
import device.DeviceUtils;
import app.ui4.MainThread;
import app.ui4.TextFormat;
import app.sound.DeviceConstants;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import kotlin.jvm.internal.Intrinsics;
import app.search.ApiRequester;
import app.search.CodecState;
import app.search.ExpiringHolder;
import app.search.NetInfo;
import app.search.PrefsHelper;
import app.search.AddressNormalizer;
import kotlin.collections.ArraysKt;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

/**
 * Subclasses must implement tryOpenScreen. The other hooks (onAfterLogin, onLoginRequired,
 * onNoSession, onConnectFailed, onLoginFinished and the rest) do nothing by default. The class
 * serves as its own ServiceConnection, so bindPushService(this, this, false) and
 * unbindService(this) both refer to this instance.
 */
public abstract class MessengerActivity extends BaseActivity implements ServiceConnection {

    /**
     * Becomes false only in onServiceConnected, after a connect message has been sent. No method
     * in this class sets it back to true.
     */
    public boolean notBound = true;
    /**
     * Item ids kept while no service Messenger exists. onServiceConnected or unbindMessenger
     * delivers them and clears the field. A later onItemIdsUpdated call made while unbound
     * replaces them.
     */
    public int[] pendingItemIds;
    /**
     * Set only after a connect message has gone out. Cleared by unbindMessenger, stop and
     * onServiceDisconnected. Every send to the service checks it first.
     */
    public Messenger serviceMessenger;
    /**
     * The request id of the current connect round. It is echoed as arg1 of the what=2 or what=13
     * farewell message, and is 0 whenever no Messenger is held.
     */
    public int serviceRound;
    /**
     * A small state machine: sendLoginRequest turns 3 into 4, and handleLoginResponse turns 4 into
     * 0 (calling onAfterLogin) or back into 3 when the screen is paused or finishing. It is saved
     * under "iars" only when positive.
     */
    public int requestState = 0;
    /**
     * Comes from the "blacklisted" intent extra or from the login reply. While it is set,
     * onResumeSession and onNewIntent call tryOpenScreen, and openLoginMessagesScreen forwards the
     * extra.
     */
    public boolean blacklisted;
    /**
     * Counted by shouldRetryConnect and zeroed by resetConnection.
     */
    public int attemptCount;
    public int errorCount;
    /**
     * Permits one extra bind attempt after a failed connect or a lost service connection.
     * registerPush sets it, the retry clears it, and onDestroy clears it so a dying screen never
     * rebinds.
     */
    public boolean bindingRetryPending;
    /**
     * The connection error kept once retries have run out. While it is non-null, canShowDialog is
     * false. onResumeSession shows it again.
     */
    public CodecState pendingError;
    /**
     * Stops sendLoginRequest from starting a second request. It is also held set while a phone
     * authorization runs or the no-login dialog is up. resetConnection clears it.
     */
    public boolean requestInFlight;
    // Set while the screen's tags request waits for its reply (ResponseCallback kind 1 clears it).
    public boolean busy;
    // 2 while the first tags request runs, 3 once it has answered; onLoadStateChanged follows.
    public int loadState;
    /**
     * True whenever connectMessenger did not send a ping: either the 30-minute ping window had not
     * yet passed, or both sends failed.
     */
    public boolean pingFailed;
    /**
     * The single periodic task owned by this screen. restartPollTimer replaces it, and
     * onLeaveScreen cancels it.
     */
    public ActivityTimer pollTimer;
    /**
     * Created lazily by getSelfReference so that ManagerCache.cachedRef always gets the same
     * WeakReference object for this screen.
     */
    public WeakReference selfReference;

    /**
     * Static and set in handleLoginResponse; nothing in this class clears it, so it lasts for the
     * whole process.
     */
    public static boolean tokenRejected;
    /**
     * Static, so isSessionClosed returns the same answer for every screen.
     */
    public static boolean sessionClosed;
    /**
     * userLogin, userId and clientName are filled from the login reply by applyLoginResponse.
     */
    public static String userLogin;
    public static int userId;
    public static String clientName;
    public static String pushToken;
    /**
     * Set to elapsedRealtime plus 60 s whenever a login reply carries a non-negative version.
     */
    public static long retryDeadline;
    /**
     * Sent with every login request in sendLoginRequest.
     */
    public static int tokenType;
    /**
     * -1 means not yet loaded. onCreate reads it from preferences once per process, and
     * onMessageRead only ever raises it and writes it back.
     */
    public static long lastReadMessageId = -1L;
    /**
     * Either "registering" or "application_error"; it is set by the bind paths and sent with the
     * next login request.
     */
    public static String pushRegistrationState;

    /**
     * Every new instance starts with the inherited crashed flag set to true.
     */
    public MessengerActivity() {
        super();
        this.crashed = true;
    }

    /**
     * The ids travel inside a ChatMessage with id -2 and dialogType -1, parcelled under "message"
     * in a what=9 Message. Unlike sendAck, a failed send here is not tried a second time.
     */
    public static void sendItemRequest(int[] itemIds, Messenger messenger) {
        Message msg = new Message();
        msg.what = 9;

        ChatMessage message = new ChatMessage();
        message.id = -2L;
        message.dialogType = -1;

        Bundle extras = new Bundle();
        extras.putIntArray("item", itemIds);
        message.extras = extras;

        Bundle data = new Bundle();
        data.putParcelable("message", message);

        msg.setData(data);

        ViewUtils.sendMessageSafely(messenger, msg);
    }

    /**
     * An empty or null room status message leaves clientName null. The queued-message send and the
     * unread recount run after the static fields have been updated.
     */
    public void applyLoginResponse(DriverProfile profile, Object extra) {
        App.country = profile.country;
        userId = profile.flags;
        userLogin = profile.offerUrl;
        String roomStatus = profile.managerRoomStatusMessage;
        clientName = (roomStatus == null || roomStatus.length() == 0) ? null : roomStatus;
        sendPendingMessages();
        processNetworkError();
        // the reply's token decides whether the manager's button shows (a device without a login)
        updateUnreadCount();
    }

    /**
     * Called by handleLoginResponse once a login that sendLoginRequest marked with requestState 4
     * has been handled on a visible screen.
     */
    public void onAfterLogin() {
    }

    /**
     * The first four failures return true, so the caller retries. From the fifth on, the error is
     * stored and false is returned. Example: attemptCount 4 becomes 5, so the error is kept, and
     * its dialog is shown now unless the screen is paused, in which case onResumeSession shows it.
     */
    public boolean shouldRetryConnect(CodecState error) {
        int attempts = ++this.attemptCount;
        if (attempts >= 5) {
            this.pendingError = error;
            if (!this.paused) {
                showConnectionError(error);
            }
            return false;
        }
        return true;
    }

    /**
     * The flags are cleared before sending because sendLoginRequest returns early while
     * requestInFlight is set or pendingError makes canShowDialog false.
     */
    public void resetConnection() {
        this.requestInFlight = false;
        this.pendingError = null;
        this.errorCount = 0;
        this.attemptCount = 0;
        sendLoginRequest();
    }

    /**
     * Passed to CallbackTask with every login request; subclasses may return their own object.
     */
    public Object getRequestExtra() {
        return null;
    }

    /**
     * The phone comes from config, with callbackPhone as the fallback when config's is 0. If flag
     * bit 16 is clear, the phone is above 70000000000 and getThemeColorsForFlags gives codes, a
     * multi-choice dialog is shown. Otherwise a saved choice goes straight to openMainScreen, and
     * an unsaved one is asked with a Yes/No dialog.
     */
    public final void handlePhoneCall(AppConfig config, long callbackPhone, boolean flag, String tag) {
        long phone = config.phone;
        if (phone == 0L) {
            phone = callbackPhone;
        }
        boolean phoneChoiceSaved = App.phoneChoiceSaved;
        int flags = config.flags;
        if ((flags & 16) == 0 && phone > 70000000000L) {
            int[] codes = getThemeColorsForFlags(flags);
            if (codes != null) {
                dismissDialog();
                try {
                    Resources res = getResources();
                    XAlertDialog.Builder builder = createDialogBuilder(0);
                    XAlertController.AlertParams ap = builder.b;
                    ap.d = res.getString(StringIds.DialogPhoneTitleFmt, TextFormat.formatPhoneDigits(phone));
                    // The third entry starts checked unless a saved choice says the phone is not
                    // shown to the client.
                    boolean[] checked = new boolean[] { false, false, !phoneChoiceSaved || App.showPhoneToClient };
                    ap.n = (CharSequence[]) getItemLabels(codes);
                    // The multi-choice listener is one shared lazily created instance, while the
                    // Continue button gets a listener that carries this call's arguments and the
                    // codes.
                    ap.v = (DialogInterface.OnMultiChoiceClickListener) ManagerCache.lazyHolder.getValue();
                    ap.r = checked;
                    ap.s = true;
                    builder.f(StringIds.Continue, new CheckedItemsClickListener(this, config, String.valueOf(phone), callbackPhone, flag, tag, codes));
                    // The dialog is not cancelable, and CancelListener still handles any cancel
                    // that reaches it.
                    ap.l = false;
                    ap.m = new CancelListener(this);
                    XAlertDialog dialog = builder.i();
                    dialog.setCanceledOnTouchOutside(false);
                    this.currentDialog = dialog;
                    // Tagging this view with the activity makes isDialogShowing, and so
                    // canShowDialog, false while this dialog is current. That blocks
                    // sendLoginRequest and the login hooks.
                    dialog.c(-1).setTag(this);
                    DownloadHelper.setupListView(dialog, false);
                    onLoginFinished(flag);
                    return;
                } catch (Throwable e) {
                    AppUtils.recordException(e);
                }
            }
        }
        // -1 leaves the stored show-phone preference as it is.
        if (phoneChoiceSaved) {
            openMainScreen(-1, config, callbackPhone, flag, tag);
            return;
        }
        setDialogsBlocked(false);
        onLoginFinished(flag);
        AppUtils.clearStoredText(this);
        Resources res = getResources();
        DialogBuilder dialog = DialogBuilderPool.obtain(res.getString(StringIds.ConfirmShowPhoneToClientQstFmt));
        dialog.positiveText = res.getString(StringIds.Yes);
        dialog.neutralText = res.getString(StringIds.No);
        // Yes passes 1 and No passes 0 to the deferred action, which gets the same login arguments
        // as openMainScreen.
        dialog.positiveListener = new DeferredActionClickListener(this, 1, config, callbackPhone, flag, tag);
        dialog.neutralListener = new DeferredActionClickListener(this, 0, config, callbackPhone, flag, tag);
        dialog.iconResId = 64;
        enqueueDialog(dialog);
    }

    /**
     * A read receipt goes out first. Rooms other than "MANAGER" whose id starts with '@' or '!'
     * stop there. For the others, the matching thread's pinnedAt only moves forward. Example:
     * pinnedAt 100 with roomTimestamp 120 becomes 120, while 90 leaves it at 100. For "MANAGER",
     * lastReadMessageId is raised and persisted under "last_read_message" as well.
     */
    public final void onMessageRead(long messageId, long[] items, long roomTimestamp, String roomId) {
        sendReadReceipt(messageId, items, "ok");
        if (!Intrinsics.areEqual("MANAGER", roomId)) {
            char prefix = roomId.charAt(0);
            if (prefix == '@' || prefix == '!') return;
        }
        SimpleArrayMap cache = App.messageThreads;
        int size = cache.size();
        for (int i = 0; i < size; i++) {
            ThreadItem item = (ThreadItem) cache.keyAt(i);
            if (!Intrinsics.areEqual(roomId, item.id)) continue;
            if (roomTimestamp > item.pinnedAt) {
                item.pinnedAt = roomTimestamp;
            }
            break;
        }
        if (Intrinsics.areEqual("MANAGER", roomId) && roomTimestamp > lastReadMessageId) {
            lastReadMessageId = roomTimestamp;
            PrefsHelper.putLongPref(roomTimestamp, this, "last_read_message");
        }
        updateUnreadCount();
    }

    /**
     * Queued manager messages are sent only when the flag is false.
     */
    public void resendIfNeeded(boolean flag) {
        if (!flag) {
            sendPendingMessages();
        }
    }

    /**
     * lastRead is the larger of lastReadMessageId and the "MANAGER" thread's pinnedAt. The list is
     * scanned from its end, and only entries with flag bit 1 clear are counted.
     */
    public void updateUnreadCount() {
        long unreadCount = 0L;
        long lastRead = 0L;

        // An empty token leaves the count at 0, but the badge is still updated with that 0.
        String managerRoomId = AppUtils.resolveToken(this);
        if (managerRoomId.length() > 0) {
            HashMap chatCache = App.managerMessageCache;
            List messages = (List) chatCache.get("MANAGER");
            if (messages != null) {
                lastRead = lastReadMessageId;
                SimpleArrayMap cache = App.messageThreads;
                int size = cache.size();
                for (int i = 0; i < size; i++) {
                    ThreadItem room = (ThreadItem) cache.keyAt(i);
                    if (Intrinsics.areEqual("MANAGER", room.id)) {
                        long pinned = room.pinnedAt;
                        if (pinned > lastRead) {
                            lastRead = pinned;
                        }
                        break;
                    }
                }
                // The walk stops at the first id at or below lastRead, so it relies on the list
                // being in ascending id order. Example: ids 5, 6, 7, 8 with lastRead 6, where 8
                // has bit 1 set, gives a count of 1.
                int idx = messages.size() - 1;
                if (idx >= 0) {
                    while (true) {
                        int prev = idx - 1;
                        ChatMessage2 msg = (ChatMessage2) messages.get(idx);
                        if (msg.id <= lastRead) {
                            break;
                        }
                        if ((msg.flags & 1) == 0) {
                            unreadCount++;
                        }
                        if (prev < 0) {
                            break;
                        }
                        idx = prev;
                    }
                }
            }
        }
        // The first badge value is always 0 from here.
        updateBadgeCounts(0L, unreadCount);
        // The adapter is held weakly; once it has been collected, the stale reference is dropped
        // from App.
        Reference ref = App.contextRef;
        if (ref != null) {
            BaseAdapter adapter = (BaseAdapter) ref.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                App.contextRef = null;
            }
        }
    }

    /**
     * Called by handleLoginResponse on screens whose mode is not 5 when the reply's blacklisted
     * value is 0 or less.
     */
    public void onNoSession() {
    }

    /**
     * The local ack to the service (sent only if bound) goes out before the server confirm
     * request, which expects a String response.
     */
    public final void sendReadReceipt(long timestamp, long[] channels, String sessionId) {
        sendAck(timestamp);
        new ApiRequester(this, String.class).sendConfirmMessage(timestamp, channels, sessionId);
    }

    /**
     * Called when the session token changes or disappears, but only while canShowDialog holds.
     */
    public void onLoginRequired() {
    }

    @Override
    public final void onItemIdsUpdated(int count, int[] sourceIds) {
        // Arrays.copyOf keeps the first count ids. A count larger than the array pads the copy
        // with zeros, and a negative count throws.
        int[] array = Arrays.copyOf(sourceIds, count);
        Intrinsics.checkNotNullExpressionValue(array, "copyOf(...)");
        Messenger messenger = this.serviceMessenger;
        if (messenger != null) {
            sendItemRequest(array, messenger);
        } else {
            this.pendingItemIds = array;
        }
    }

    /**
     * A what=3 ping is tried at most twice. Success moves ManagerCache.expiry 1800000 ms (30 min)
     * ahead, and failure sets it to 0 so the next connectMessenger pings at once.
     */
    public final void pingService() {
        Messenger messenger = this.serviceMessenger;
        if (messenger != null) {
            Message msg = new Message();
            msg.what = 3;
            boolean sent = ViewUtils.sendMessageSafely(messenger, msg);
            if (!sent) {
                sent = ViewUtils.sendMessageSafely(messenger, msg);
            }
            ManagerCache.expiry = sent ? SystemClock.elapsedRealtime() + 1800000L : 0L;
        }
    }

    /**
     * A what=11 ack carrying the timestamp under "message", tried at most twice. Nothing is sent
     * or kept while unbound.
     */
    public final void sendAck(long timestamp) {
        Messenger messenger = this.serviceMessenger;
        if (messenger != null) {
            Message msg = new Message();
            msg.what = 11;
            Bundle data = new Bundle();
            data.putLong("message", timestamp);
            msg.setData(data);
            if (!ViewUtils.sendMessageSafely(messenger, msg)) {
                ViewUtils.sendMessageSafely(messenger, msg);
            }
        }
    }

    /**
     * A what=101 message carrying context_id and message_id, tried at most twice, and only when
     * bound.
     */
    public final void onItemNamed(long timestamp, String contextId) {
        Messenger messenger = this.serviceMessenger;
        if (messenger != null) {
            Message msg = new Message();
            msg.what = 101;
            Bundle data = new Bundle();
            data.putString("context_id", contextId);
            data.putLong("message_id", timestamp);
            msg.setData(data);
            if (!ViewUtils.sendMessageSafely(messenger, msg)) {
                ViewUtils.sendMessageSafely(messenger, msg);
            }
        }
    }

    /**
     * Nothing is shown while flag 16 is set. Without showRetry, the OK button gets no listener of
     * its own. With it, the button gets the same ActivityDialogListener kind 2 that
     * showConnectionError uses for Exit.
     */
    public final void showNoLoginDialog(boolean showRetry) {
        if (!hasFlag(16)) {
            recycleDialogItems();
            Resources res = getResources();
            String message = res.getString(StringIds.NoLoginMsg, res.getString(StringIds.CompanyName), res.getString(StringIds.site_domain));
            DialogBuilder builder = DialogBuilderPool.obtain(message);
            builder.positiveText = res.getString(StringIds.OK);
            if (showRetry) {
                builder.positiveListener = new ActivityDialogListener(this, 2);
            }
            builder.iconResId = 16;
            builder.flags = -1;
            enqueueDialog(builder);
        }
    }

    /**
     * messages must hold at least count entries, and at least one (get(0) is read first). With
     * count 1, one message is shown alone. With more, the texts are joined by blank lines in the
     * shared scratch builder, which is reset first.
     */
    public final void showSendFailed(int count, List messages) {
        UuidItem first = (UuidItem) messages.get(0);
        Resources res = getResources();
        String body;
        if (count == 1) {
            body = res.getString(StringIds.SendMessageFailedFmt2, first.text, res.getString(StringIds.supportService));
        } else {
            StringBuilder sb = ViewUtils.getScratchBuilder();
            sb.setLength(0);
            sb.append(first.text);
            for (int i = 1; i < count; i++) {
                sb.append("\n\n");
                sb.append(((UuidItem) messages.get(i)).text);
            }
            body = res.getString(StringIds.SendMessagesFailedFmt2, sb.toString(), res.getString(StringIds.supportService));
        }
        DialogBuilder builder = DialogBuilderPool.obtain(body);
        builder.positiveText = res.getString(StringIds.DoRepeat);
        builder.neutralText = res.getString(StringIds.Cancel);
        // Repeat hands the whole list to the "MANAGER" action, and Cancel clears the "MANAGER"
        // entry.
        builder.positiveListener = new DialogActionListener5(this, "MANAGER", messages, 6);
        builder.neutralListener = new ClearEntryListener("MANAGER", 0);
        enqueueDialog(builder);
        updateUnreadCount();
    }

    /**
     * serverFault picks which message is shown. Repeat runs ActionClickListener kind 3, and Exit
     * runs ActivityDialogListener kind 2.
     */
    public final void showConnectionError(CodecState error) {
        Resources res = getResources();
        String message = res.getString(error.serverFault ? StringIds.ServerFaultMsg : StringIds.NoConnection);
        DialogBuilder builder = DialogBuilderPool.obtain(message);
        builder.positiveText = res.getString(StringIds.DoRepeat);
        builder.neutralText = res.getString(StringIds.Exit);
        builder.positiveListener = new ActionClickListener(this, 3);
        builder.neutralListener = new ActivityDialogListener(this, 2);
        enqueueDialog(builder);
    }

    /**
     * The old task is cancelled and the timers cleared before the new one is scheduled, so only
     * one poll task runs: first after 100 ms, then every 15000 ms.
     */
    public final void restartPollTimer() {
        TimerTask task = this.pollTimer;
        if (task != null) {
            task.cancel();
            this.pollTimer = null;
            app.ui4.AppUtils.clearTimers();
        }
        ActivityTimer newTask = new ActivityTimer(this);
        this.pollTimer = newTask;
        app.ui4.AppUtils.scheduleTimer(newTask, 100L, 15000L);
    }

    /**
     * ManagerCache.dirty stops a second batch from being sent from here while one is outstanding.
     * The messages stay in App.unconfirmedMessages; handleLoginResponse later drops the ones the
     * server reports by matching their text.
     */
    public final void sendPendingMessages() {
        if (ManagerCache.dirty) {
            return;
        }
        List messages = (List) App.unconfirmedMessages.get("MANAGER");
        if (messages == null) {
            return;
        }
        int total = messages.size();
        if (total <= 0) {
            return;
        }

        // Take as many queued messages as fit into the request size budget.
        UuidItem first = (UuidItem) messages.get(0);
        String firstText = first.text;
        Intrinsics.checkNotNull(firstText);
        // The first message always goes, even when it alone is over budget. Example: 100 chars
        // gives 858; a second of 150 chars adds 948 to reach 1806, which fits; a third of 50 chars
        // adds 348 to reach 2154, which is over 2048, so count is 2.
        int budget = 258 + firstText.length() * 6;
        int count = 1;
        for (int i = 1; i < total; i++) {
            String text = ((UuidItem) messages.get(i)).text;
            Intrinsics.checkNotNull(text);
            budget += 48 + text.length() * 6;
            if (budget > 2048) break;
            count = i + 1;
        }

        UuidItem[] batch = new UuidItem[count];
        for (int i = 0; i < count; i++) {
            batch[i] = (i == 0) ? first : (UuidItem) messages.get(i);
        }

        // Set before the request is queued, so an overlapping call returns at the first check.
        ManagerCache.dirty = true;
        long lastMessageId = ManagerCache.latestTimestamp();
        ApiRequester requester = new ManagerCacheUpdater(this, lastMessageId, batch);

        // NetInfo.paramsBuilder is a shared static builder, so it is reset before use. The uuid
        // values are appended as they are, while the texts are Uri-encoded.
        StringBuilder sb = NetInfo.paramsBuilder;
        sb.setLength(0);
        sb.append("id=");
        sb.append("MANAGER");
        // last= is sent only when ManagerCache has a timestamp of 0 or more.
        if (lastMessageId >= 0L) {
            sb.append("&last=");
            sb.append(lastMessageId);
        }
        for (int i = 0; i < count; i++) {
            UuidItem msg = batch[i];
            sb.append("&uuid=");
            sb.append(msg.uuid);
            sb.append("&text=");
            sb.append(Uri.encode(msg.text));
        }
        requester.enqueue(0, "send_message2", sb.toString());
    }

    /**
     * The new screen clears the task. Only a successful start sets bit 8 of App.orderCount and
     * finishes this task. On failure this screen stays open and false is returned.
     */
    @Override
    public final boolean openLoginMessagesScreen(Bundle extras) {
        Intent intent = new Intent(this, LoginMessagesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras != null) {
            intent.putExtra("result", extras);
        }
        if (blacklisted) {
            intent.putExtra("blacklisted", true);
        }
        if (startActivityWithFlags(intent, true)) {
            App.orderCount |= 8;
            finishAndRemoveTask();
            return true;
        }
        return false;
    }

    /**
     * Pending ids are delivered before the what=2 farewell. The farewell carries serviceRound and,
     * for an invalid app id, arg2=1. The binding is released only once no ids are pending, so a
     * screen that was never connected stays bound until onServiceConnected can deliver them.
     */
    public final void unbindMessenger() {
        int[] pending = this.pendingItemIds;
        Messenger messenger = this.serviceMessenger;
        if (messenger != null) {
            if (pending != null) {
                sendItemRequest(pending, messenger);
                this.pendingItemIds = null;
                pending = null;
            }
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = this.serviceRound;
            if (!NetInfo.isValidAppId(this)) {
                msg.arg2 = 1;
            }
            ViewUtils.sendMessageSafely(messenger, msg);
            this.serviceMessenger = null;
            this.serviceRound = 0;
            // Resetting lastUpdate makes the next connectMessenger send the newest message id
            // again.
            ManagerCache.lastUpdate = 0L;
        }
        if (pending == null) {
            try {
                // An unbind failure, for example when nothing is bound, is ignored on purpose.
                getApplicationContext().unbindService(this);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean openLoginMessagesDefault() {
        return openLoginMessagesScreen(null);
    }

    /**
     * Leaving the screen drops the service connection and the poll timer before the location stop
     * is scheduled.
     */
    @Override
    public void onLeaveScreen() {
        unbindMessenger();
        TimerTask task = this.pollTimer;
        if (task != null) {
            task.cancel();
            this.pollTimer = null;
            app.ui4.AppUtils.clearTimers();
        }
        // A pending stopLocationTask post is removed before posting again, so only one runs 5 s after
        // leaving; stopLocationPosted records that a post is outstanding.
        boolean scheduled = app.AppUtils.networkRequestTime >= 0L || app.AppUtils.passiveRequestTime >= 0L;
        if (scheduled) {
            Handler handler = MainThread.getMainHandler();
            if (app.AppUtils.stopLocationPosted) {
                handler.removeCallbacks(app.AppUtils.stopLocationTask.getValue());
            } else {
                app.AppUtils.stopLocationPosted = true;
            }
            handler.postDelayed(app.AppUtils.stopLocationTask.getValue(), 5000L);
        }
    }

    @Override
    public final boolean isSessionClosed() {
        return sessionClosed;
    }

    /**
     * Nothing runs until the content view is set, or if the screen is finishing. For an invalid
     * app id, a change of App.dataSaver since onCreate forces recreate; otherwise a non-empty
     * "MANAGER" entry in cacheMap is shown as a failed send, and an empty one is removed.
     */
    @Override
    public void onResumeSession() {
        super.onResumeSession();
        if (!this.contentViewSet || isFinishing()) return;

        final HashMap cacheMap = ManagerCache.cacheMap;
        boolean validApp = NetInfo.isValidAppId(this);
        if (validApp) {
            cacheMap.clear();
        } else {
            App.zoomEnabled = false;
            // onCreate stored ALWAYS_ON_D && App.dataSaver in buildStoreSourceIds, so this is true
            // only when dataSaver has changed since then on a screen whose mode is not 5.
            boolean needsRecreate = getScreenMode() != 5 && DeviceConstants.ALWAYS_ON_D && this.buildStoreSourceIds != App.dataSaver && !NetInfo.isValidAppId(this);
            if (needsRecreate) {
                recreate();
                return;
            }

            List messages = (List) cacheMap.get("MANAGER");
            if (messages != null) {
                int count = messages.size();
                if (count > 0) {
                    showSendFailed(count, messages);
                } else {
                    cacheMap.remove("MANAGER");
                }
            }
        }

        if (this.blacklisted) {
            // The result is ignored here; a blacklisted screen simply tries to leave on each
            // resume.
            tryOpenScreen();
        }
        // registerPush either sends a fresh connect on the existing Messenger or starts binding,
        // before the timer, the unread count and the shared self-reference are refreshed.
        registerPush();
        restartPollTimer();
        updateUnreadCount();
        ManagerCache.cachedRef = getSelfReference();
        CodecState pending = this.pendingError;
        if (pending != null) {
            showConnectionError(pending);
        }
    }

    /**
     * This is true when no phone-choice dialog is current (see isDialogShowing) and no connection
     * error is pending. It gates login requests and the login hooks.
     */
    public boolean canShowDialog() {
        return isDialogShowing() && this.pendingError == null;
    }

    /**
     * When bound, a new connect round starts on the same Messenger. Otherwise one later rebind is
     * allowed, and binding is tried up to twice under the PushNotifier class lock.
     */
    public void registerPush() {
        final Messenger messenger = this.serviceMessenger;
        if (messenger != null) {
            final HashMap cacheMap = ManagerCache.cacheMap;
            long elapsed = SystemClock.elapsedRealtime();
            // elapsedRealtime modulo 2147483647 always fits a non-negative int. Example:
            // 2147483650 gives 3.
            int requestId = (int) (elapsed % 2147483647L);
            connectMessenger(messenger, requestId);
        } else {
            this.bindingRetryPending = true;
            boolean bound = false;
            try {
                final ArrayList pending = PushNotifier.pendingMessages;
                synchronized (PushNotifier.class) {
                    bound = PushNotifier.bindPushService(this, this, false);
                }
            } catch (Throwable e) {
                AppUtils.recordException(e);
            }
            if (!bound) {
                try {
                    final ArrayList pending = PushNotifier.pendingMessages;
                    synchronized (PushNotifier.class) {
                        bound = PushNotifier.bindPushService(this, this, false);
                    }
                } catch (Throwable e) {
                    AppUtils.recordException(e);
                }
            }
            // pushRegistrationState is sent with the next login request.
            pushRegistrationState = bound ? "registering" : "application_error";
        }
    }

    /**
     * The connect is a what=1 message with arg1 set to the round and arg2 set to 1 for screen mode
     * 5 or 2 otherwise. replyTo is a handler that knows this screen, the Messenger and the round.
     * serviceMessenger, serviceRound and lastUpdate change only after send succeeds; any failure
     * returns false with them untouched.
     */
    public final boolean connectMessenger(Messenger messenger, int requestId) {
        try {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = requestId;
            msg.arg2 = (getScreenMode() == 5) ? 1 : 2;
            Handler handler = new MessengerHandler(this, messenger, requestId);
            msg.replyTo = new Messenger(handler);

            List messageList = ManagerCache.findManagerList(App.messageThreads);
            long lastMessageId = 0L;
            if (messageList != null) {
                // The newest non-zero id is searched from the end of the manager thread's list.
                int idx = messageList.size() - 1;
                if (idx >= 0) {
                    while (true) {
                        int prev = idx - 1;
                        ChatMessage2 lastMsg = (ChatMessage2) messageList.get(idx);
                        long id = lastMsg.id;
                        if (id != 0) {
                            lastMessageId = id;
                            break;
                        }
                        if (prev < 0) break;
                        idx = prev;
                    }
                }
            }
            // message_id is attached only when it is newer than the last one sent. Example:
            // lastUpdate 500 with newest 520 sends 520; a reconnect with 520 still newest sends
            // nothing, unless an unbind has reset lastUpdate to 0.
            if (lastMessageId != 0 && lastMessageId > ManagerCache.lastUpdate) {
                Bundle data = new Bundle();
                data.putLong("message_id", lastMessageId);
                msg.setData(data);
            }
            messenger.send(msg);
            this.serviceMessenger = messenger;
            this.serviceRound = requestId;
            ManagerCache.lastUpdate = lastMessageId;

            long now = SystemClock.elapsedRealtime();
            long expiry = ManagerCache.expiry;
            // A ping goes out only after the 30-minute window has passed, and the result still
            // counts as a successful connect even when the ping fails.
            if (now >= expiry) {
                Message ping = new Message();
                ping.what = 3;
                if (ViewUtils.sendMessageSafely(messenger, ping)) {
                    this.pingFailed = false;
                    ManagerCache.expiry = now + 1800000L;
                } else {
                    this.pingFailed = true;
                }
            } else {
                this.pingFailed = true;
            }
            return true;
        } catch (Throwable e) {
            AppUtils.recordException(e);
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This uses the same test as onResumeSession's recreate; here the work is posted to the
        // main thread as TaskRunnable2 kind 2.
        boolean needsUpdate = DeviceConstants.ALWAYS_ON_D && this.getScreenMode() != 5
                && this.buildStoreSourceIds != App.dataSaver;
        if (needsUpdate) {
            MainThread.runOnMain(new TaskRunnable2(this, 2));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!NetInfo.isValidAppId(this)) {
            // This is set before super.onCreate, and only for an invalid app id. onResumeSession
            // and onConfigurationChanged later compare it with App.dataSaver.
            this.buildStoreSourceIds = DeviceConstants.ALWAYS_ON_D && App.dataSaver;
        }
        super.onCreate(savedInstanceState);

        // The -1 sentinel means preferences are read once per process, and a stored negative value
        // is raised to 0.
        if (lastReadMessageId == -1L) {
            SharedPreferences prefs = PrefsHelper.getPrefs(this);
            lastReadMessageId = Math.max(0L, prefs.getLong("last_read_message", 0L));
        }

        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("blacklisted", false)) {
            this.blacklisted = true;
        }

        if (savedInstanceState != null) {
            // The saved mask is restored only when App's value is 0, so a live process keeps its
            // own value. A missing "iars" key reads back as 0.
            if (App.orderCount == 0) {
                App.orderCount = savedInstanceState.getInt("started_mask");
            }
            this.requestState = savedInstanceState.getInt("iars");
        }
    }

    /** The load state changed (see loadState); screens that show it override this. */
    public void onLoadStateChanged() {
    }

    @Override
    public void onDestroy() {
        // The retry flag is cleared before unbinding, so neither service callback rebinds for a
        // screen that is being destroyed.
        this.bindingRetryPending = false;
        this.unbindMessenger();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Unlike onCreate, a new intent with the extra tries to leave the screen at once.
        if (newIntent != null && newIntent.getBooleanExtra("blacklisted", false)) {
            this.blacklisted = true;
            this.tryOpenScreen();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("started_mask", App.orderCount);
        int state = this.requestState;
        // Non-positive states are not saved; onCreate reads a missing key as 0.
        if (state > 0) {
            outState.putInt("iars", state);
        }
    }

    /**
     * Pending ids are sent even when the screen is paused. In that case unbindMessenger follows,
     * and it now unbinds because nothing is pending. A failed connect unbinds and, if
     * bindingRetryPending allows, rebinds once. If that rebind also fails, or no retry was
     * allowed, the state is marked "application_error" and onConnectFailed runs.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Messenger sender = null;
        int[] pending = this.pendingItemIds;
        if (pending != null) {
            sender = new Messenger(binder);
            sendItemRequest(pending, sender);
            this.pendingItemIds = null;
        }

        if (this.paused) {
            this.unbindMessenger();
            return;
        }
        if (sender == null) {
            sender = new Messenger(binder);
        }
        HashMap cacheMap = ManagerCache.cacheMap;
        long elapsed = SystemClock.elapsedRealtime();
        int requestId = (int) (elapsed % 2147483647L);
        if (connectMessenger(sender, requestId)) {
            this.serviceMessenger = sender;
            this.notBound = false;
            return;
        }
        this.unbindMessenger();
        boolean retry = this.bindingRetryPending;
        if (retry) {
            this.bindingRetryPending = false;
            boolean bound = false;
            try {
                ArrayList pendingMessages = PushNotifier.pendingMessages;
                synchronized (PushNotifier.class) {
                    bound = PushNotifier.bindPushService(this, this, false);
                }
            } catch (Throwable e) {
                AppUtils.recordException(e);
            }
            if (bound) {
                return;
            }
        }
        pushRegistrationState = "application_error";
        onConnectFailed();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The connection state is always cleared, but a rebind is tried only for a live, visible
        // screen that still has its one retry.
        this.serviceMessenger = null;
        this.serviceRound = 0;
        ManagerCache.lastUpdate = 0L;
        if (this.destroyed || this.paused) return;
        boolean retry = this.bindingRetryPending;
        if (retry) {
            this.bindingRetryPending = false;
            boolean bound = false;
            try {
                ArrayList pendingMessages = PushNotifier.pendingMessages;
                synchronized (PushNotifier.class) {
                    bound = PushNotifier.bindPushService(this, this, false);
                }
            } catch (Throwable e) {
                AppUtils.recordException(e);
            }
            if (bound) return;
            pushRegistrationState = "application_error";
            onConnectFailed();
        }
    }

    @Override
    public final void openLoginMessagesSimple() {
        openLoginMessagesScreen(null);
    }

    /**
     * With no dialog text and no message text, the message is only acked. Types 18 and contexts
     * starting with '@' are likewise acked without a dialog. Manager messages with a non-zero room
     * timestamp restart polling on a visible screen, are acked silently when isMessageBlocked says
     * so, and raise App's latest manager message.
     */
    public void handleMessage(ChatMessage message) {
        long messageId = message.id;

        String dialogMessage = message.dialogMessage;
        if (dialogMessage == null || dialogMessage.length() == 0) {
            dialogMessage = message.message;
            if (dialogMessage == null || dialogMessage.length() == 0) {
                sendAck(messageId);
                scheduleUpdate();
                return;
            }
        }

        int dialogType = message.dialogType;
        if (dialogType == 18) {
            sendAck(messageId);
            scheduleUpdate();
            return;
        }

        String contextId = message.contextId;
        long roomTimestamp = message.messageId;
        if (contextId != null && contextId.length() != 0) {
            if (contextId.charAt(0) == '@') {
                sendAck(messageId);
                scheduleUpdate();
                return;
            }
            if (roomTimestamp != 0L && Intrinsics.areEqual("MANAGER", contextId)) {
                if (!this.paused) {
                    restartPollTimer();
                }
                if (isMessageBlocked(roomTimestamp)) {
                    sendAck(messageId);
                    // Unlike the other early exits, a blocked message is acked without
                    // scheduleUpdate.
                    return;
                }
                if (roomTimestamp > App.latestManagerMessage) {
                    AppUtils.updateLatestManagerMessage(this, roomTimestamp);
                }
            }
        }

        long[] joinItems = message.join;
        ArrayList dialogQueue = this.dialogQueue;

        int neutralTextId = 0;
        int negativeTextId = 0;
        int iconResId = 0;
        int positiveTextId;
        DialogInterface.OnClickListener positiveListener;
        ItemDeleteClickHandler neutralListener = null;
        MessageReadClickListener negativeListener = null;

        switch (dialogType) {
            // These types never produce a dialog; they are acked and an update is scheduled.
            case -1:
            case 3:
            case 11:
            case 14:
                sendAck(messageId);
                scheduleUpdate();
                return;
            // A manager message gets Reply, Later and Mark-as-read buttons, and may open
            // OverlayActivity when ALWAYS_ON_B holds, the mode is not 5 and the overlay
            // permissions are granted. Any other type 0 gets a single OK.
            case 0:
                if (contextId != null && contextId.length() != 0
                        && roomTimestamp != 0L && Intrinsics.areEqual("MANAGER", contextId)) {
                    positiveTextId = StringIds.DoReply;
                    positiveListener = new MessageClickListener(this, messageId, joinItems, contextId, 1);
                    neutralTextId = StringIds.Later;
                    neutralListener = new ItemDeleteClickHandler(this, messageId, joinItems, 1);
                    negativeTextId = StringIds.MarkAsRead;
                    negativeListener = new MessageReadClickListener(this, messageId, joinItems, roomTimestamp, contextId);
                    if (DeviceConstants.ALWAYS_ON_B && getScreenMode() != 5 && checkPermissions(BaseActivity.overlayPermissions)) {
                        openActivity(OverlayActivity.class);
                    }
                    iconResId = 769;
                } else {
                    positiveTextId = StringIds.OK;
                    positiveListener = new ItemDeleteClickHandler(this, messageId, joinItems, 1);
                }
                break;
            // Yes passes 1 and No passes 0 to ItemDeleteClickHandler, and both pass the message id
            // and join items.
            case 1:
                positiveTextId = StringIds.Yes;
                positiveListener = new ItemDeleteClickHandler(this, messageId, joinItems, 1);
                neutralTextId = StringIds.No;
                neutralListener = new ItemDeleteClickHandler(this, messageId, joinItems, 0);
                break;
            case 2:
                positiveTextId = StringIds.OK;
                positiveListener = new ItemDeleteClickHandler(this, messageId, joinItems, 1);
                neutralTextId = StringIds.Cancel;
                neutralListener = new ItemDeleteClickHandler(this, messageId, joinItems, 0);
                break;
            case 5:
            case 6:
            case 7:
                // Drop the message if a dialog of the same type for the same context is already queued.
                if (contextId != null && contextId.length() != 0) {
                    int idx = dialogQueue.size() - 1;
                    if (idx >= 0) {
                        while (true) {
                            int prev = idx - 1;
                            DialogBuilder existing = (DialogBuilder) dialogQueue.get(idx);
                            ChatMessage queued = existing.items;
                            if (queued != null && queued.dialogType == dialogType
                                    && Intrinsics.areEqual(contextId, queued.contextId)) {
                                sendAck(messageId);
                                scheduleUpdate();
                                return;
                            }
                            if (prev < 0) break;
                            idx = prev;
                        }
                    }
                }
                positiveTextId = StringIds.OK;
                positiveListener = new ItemDeleteClickHandler(this, messageId, joinItems, 1);
                if (dialogType == 5) {
                    iconResId = 1;
                }
                break;
            // The order with this context id is removed and the alarm rescheduled from
            // App.savedPreorders. Every queued dialog for the same context with an older non-zero
            // id is then acked and dropped. Example: queued id 40 with new id 55 is dropped;
            // queued 60 stays. If the dropped one was at index 0, the visible dialog is dismissed.
            case 9:
                if (contextId != null && contextId.length() != 0) {
                    app.AppUtils.removeOrderById(this, contextId);
                    app.AppUtils.scheduleAlarm(this, App.savedPreorders);
                    int idx = dialogQueue.size() - 1;
                    if (idx >= 0) {
                        while (true) {
                            int prev = idx - 1;
                            DialogBuilder existing = (DialogBuilder) dialogQueue.get(idx);
                            ChatMessage queued = existing.items;
                            if (queued != null && Intrinsics.areEqual(contextId, queued.contextId)) {
                                long queuedId = queued.id;
                                // Walking backwards keeps the lower indexes valid after a remove.
                                if (queuedId != 0L && messageId > queuedId) {
                                    sendAck(queuedId);
                                    dialogQueue.remove(idx);
                                    existing.reset();
                                    if (idx == 0) {
                                        dismissDialog();
                                    }
                                }
                            }
                            if (prev < 0) break;
                            idx = prev;
                        }
                    }
                }
                positiveTextId = StringIds.OK;
                positiveListener = new ItemDeleteClickHandler(this, messageId, joinItems, 1);
                break;
            case 10:
                positiveTextId = StringIds.OK;
                positiveListener = new ItemDeleteClickHandler(this, messageId, joinItems, 1);
                break;
            // The context id is parsed as a Uri for the Yes action. An empty context, or a failure
            // while building, ends as a plain ack with no dialog.
            case 12:
                if (contextId != null && contextId.length() != 0) {
                    try {
                        positiveTextId = StringIds.Yes;
                        positiveListener = new MessageClickListener(this, messageId, joinItems, Uri.parse(contextId), 2);
                        neutralTextId = StringIds.No;
                        neutralListener = new ItemDeleteClickHandler(this, messageId, joinItems, 0);
                        iconResId = 1;
                        break;
                    } catch (Throwable e) {
                        AppUtils.recordException(e);
                    }
                }
                sendAck(messageId);
                scheduleUpdate();
                return;
            // Any other type shows a single OK with icon 1.
            default:
                positiveTextId = StringIds.OK;
                positiveListener = new ItemDeleteClickHandler(this, messageId, joinItems, 1);
                iconResId = 1;
                break;
        }

        DialogBuilder builder = DialogBuilderPool.obtain(dialogMessage);
        // The message is kept on the builder so that later messages can find it in the queue for
        // de-duplication and replacement.
        builder.items = message;
        // An empty dialogTitle falls back to title, and if both are empty the builder keeps its
        // default.
        String title = message.dialogTitle;
        if (title == null || title.length() <= 0) {
            title = null;
        }
        if (title == null) {
            title = message.title;
            if (title == null || title.length() <= 0) {
                title = null;
            }
        }
        if (title != null) {
            builder.titleText = title;
        }

        Resources res = getResources();
        builder.positiveText = res.getString(positiveTextId);
        if (neutralTextId != 0) {
            builder.neutralText = res.getString(neutralTextId);
        }
        if (negativeTextId != 0) {
            builder.negativeText = res.getString(negativeTextId);
        }
        builder.positiveListener = positiveListener;
        if (neutralListener != null) {
            builder.neutralListener = neutralListener;
        }
        if (negativeListener != null) {
            builder.negativeListener = negativeListener;
        }
        if (iconResId != 0) {
            builder.iconResId = iconResId;
        }

        // Remove queued dialogs that this message supersedes.
        boolean hasMessageId = contextId != null && contextId.length() != 0 && roomTimestamp != 0L;
        boolean hasJoinItems = joinItems != null && joinItems.length != 0;
        if (hasMessageId || hasJoinItems) {
            for (int idx = dialogQueue.size() - 1; idx >= 0; --idx) {
                DialogBuilder existing = (DialogBuilder) dialogQueue.get(idx);
                ChatMessage queued = existing.items;
                if (queued != null) {
                    // Same-context dialogs are dropped whenever the queued one also has a message
                    // id, and are acked only if their own id is non-zero. Only the join branch
                    // below dismisses a visible dialog, and only while dialogBusy is set.
                    if (hasMessageId && queued.messageId != 0L
                            && Intrinsics.areEqual(contextId, queued.contextId)) {
                        long queuedId = queued.id;
                        if (queuedId != 0L) {
                            sendAck(queuedId);
                        }
                        dialogQueue.remove(idx);
                        existing.reset();
                    } else if (hasJoinItems) {
                        long queuedId = queued.id;
                        if (queuedId != 0L && ArraysKt.indexOf(joinItems, queuedId) >= 0) {
                            sendAck(queuedId);
                            dialogQueue.remove(idx);
                            existing.reset();
                            if (idx == 0 && this.dialogBusy) {
                                dismissDialog();
                            }
                        }
                    }
                }
            }
        }

        boolean shownNow = false;
        // If currentDialogHolder can show the builder right now, only an update is scheduled;
        // otherwise it is appended to the queue.
        DialogParams params = this.currentDialogHolder;
        if (params != null) {
            shownNow = showDialogFromQueue(params, builder);
        }
        if (shownNow) {
            scheduleUpdate();
        } else {
            enqueueDialog(builder);
        }
    }

    /**
     * Called when a login step ends without leaving the screen, for example after handlePhoneCall
     * shows a dialog, or when MainActivity could not be started.
     */
    public void onLoginFinished(boolean flag) {
    }

    /**
     * The same WeakReference is returned on every call once it exists.
     */
    public WeakReference getSelfReference() {
        WeakReference ref = this.selfReference;
        if (ref == null) {
            ref = new WeakReference(this);
            this.selfReference = ref;
        }
        return ref;
    }

    /**
     * This returns early while a request runs or canShowDialog is false. State 3 becomes 4 so that
     * handleLoginResponse can finish the round with onAfterLogin.
     */
    public final void sendLoginRequest() {
        if (this.requestInFlight || !this.canShowDialog()) {
            return;
        }
        if (this.requestState == 3) {
            this.requestState = 4;
        }
        this.requestInFlight = true;
        long lastManagerMessage = ManagerCache.latestTimestamp();
        // After the server reports our own pushToken back in handleLoginResponse, tokenRejected
        // stays set and every later request sends a null token.
        String token = tokenRejected ? null : pushToken;
        // getRequestExtra's object is handed to the callback, which passes it back to the login
        // response handling.
        Object requestCallback = getRequestExtra();
        new CallbackTask(this, requestCallback, lastManagerMessage, token).sendInit(lastManagerMessage, token, pushRegistrationState, tokenType, null);
    }

    /**
     * A what=13 message with the token, or what=2 when the token is empty, is sent before
     * unbinding. Unlike unbindMessenger, this unbinds even with ids still pending. The resolved
     * token is cached in App.yearLabel. After finishing, the background task gets the application
     * context rather than this activity.
     */
    @Override
    public final void stop() {
        Messenger messenger = this.serviceMessenger;
        if (messenger != null) {
            Message msg = new Message();

            String token = App.yearLabel;
            if (token == null) {
                token = AppUtils.resolveToken(this);
                App.yearLabel = token;
            }
            if (token.length() == 0) {
                msg.what = 2;
            } else {
                msg.what = 13;
                Bundle data = new Bundle();
                data.putString("token", token);
                msg.setData(data);
            }
            msg.arg1 = this.serviceRound;
            if (!NetInfo.isValidAppId(this)) {
                msg.arg2 = 1;
            }

            ViewUtils.sendMessageSafely(messenger, msg);
            this.serviceMessenger = null;
            this.serviceRound = 0;
            ManagerCache.lastUpdate = 0L;
        }
        try {
            getApplicationContext().unbindService(this);
        } catch (Throwable ignored) {
        }
        this.finish();
        this.cancelPendingRequests();
        MainThread.runOnMain(new BackgroundTask(getApplicationContext(), 0));
    }

    /**
     * The show-phone choice and session are stored before App's login fields are reset and
     * settings applied. A non-zero city restarts the address normalizer with a what=401 region
     * message.
     */
    public final void openMainScreen(int showPhone, AppConfig config, long callbackPhone, boolean flag, String token) {
        long phone;
        // A negative showPhone leaves the stored show-phone preference unchanged.
        if (showPhone >= 0) {
            AppUtils.setShowPhone(this, showPhone > 0);
        }
        AppUtils.resetSession(this, false);
        phone = config.phone;
        if (phone == 0L) {
            phone = callbackPhone;
        }
        AppUtils.clearLoginState(this);
        App.authorized = true;
        App.orderCount = 0;
        App.lastOrderTime = SystemClock.elapsedRealtime();
        App.jumpLocation = null;
        App.lastLocation = null;
        App.zoomLevel = 0.0f;
        AppUtils.applySettings(this, config, phone, token);
        AddressNormalizer.shutdown();
        int cityId = App.cityId;
        if (cityId != 0) {
            Message msg = new Message();
            msg.what = 401;
            msg.obj = new ExpiringHolder(AddressNormalizer.getRegionIndex(cityId), AppUtils.getElapsedTime());
            AddressNormalizer.post(this, msg);
        }
        // For this one package, the first login lesson whose bit is clear in App.lessons opens
        // LoginLessonsActivity. Example: index 3 against lessons 0b0101 gives 8 & 5 = 0, so the
        // lessons open. If that start fails, the loop stops and MainActivity is tried instead.
        if (Intrinsics.areEqual("ru.avtokar.driver", this.getPackageName())) {
            long lessons = App.lessons;
            Lesson[] lessonsArray = SlideSetup.loginLessons.getValue();
            for (Lesson loginSlide : lessonsArray) {
                if ((1L << loginSlide.index & lessons) != 0L) continue;
                Intent intent2 = new Intent(this, LoginLessonsActivity.class);
                intent2.putExtra("messages", (Parcelable[]) config.messages);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (!this.startActivityWithFlags(intent2, true)) {
                    break;
                }
                this.finishAndRemoveTask();
                return;
            }
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("messages", (Parcelable[]) config.messages);
        // If MainActivity cannot be started, this screen stays open and onLoginFinished reports
        // it.
        if (this.startActivityWithFlags(intent, false)) {
            this.finishAndRemoveTask();
        } else {
            this.onLoginFinished(flag);
        }
    }

    /**
     * Flag 64 forces false. No current XAlertDialog gives true. Otherwise the result is false only
     * while the current dialog is the one handlePhoneCall tagged with this activity.
     */
    public final boolean isDialogShowing() {
        if (hasFlag(64)) {
            return false;
        }
        Dialog dialog = currentDialog;
        XAlertDialog dv = dialog instanceof XAlertDialog ? (XAlertDialog) dialog : null;
        if (dv == null) {
            return true;
        }
        return dv.c(-1).getTag() != this;
    }

    public final void handleLoginResponse(DriverProfile profile, Object extra, long version, String ownToken, boolean hasUpdateUrl) {
        AppUtils.updateLocation(this);
        // Any non-negative version starts a 60 s window in retryDeadline.
        if (version >= 0L) {
            MessengerActivity.retryDeadline = SystemClock.elapsedRealtime() + 60000L;
        }
        String token = pushToken;
        // When the reply echoes our own push token, the local token is nulled for this reply, and
        // that null is what a phone authorization below receives.
        if (ownToken != null && ownToken.length() != 0 && Intrinsics.areEqual(ownToken, token)) {
            MessengerActivity.tokenRejected = true;
            token = null;
        }
        String updateUrl = profile.updateUrl;
        // An empty update URL falls back to the first configured one. Either way, a change sets
        // isSyncing.
        if (updateUrl == null || updateUrl.length() == 0) {
            if (!Intrinsics.areEqual(app.AppUtils.updateUrl, app.resources.ServerConfig.updateUrls[0])) {
                app.AppUtils.updateUrl = app.resources.ServerConfig.updateUrls[0];
                app.AppUtils.isSyncing = true;
            }
        } else if (!Intrinsics.areEqual(app.AppUtils.updateUrl, updateUrl)) {
            app.AppUtils.updateUrl = updateUrl;
            app.AppUtils.isSyncing = true;
        }
        String tokenValue = profile.token;
        SimpleArrayMap smallCache = App.messageThreads;
        long sessionStart = App.sessionStart;
        boolean pausedNow = this.paused;
        boolean changed = false;
        boolean fullLogin = false;
        // A token starting with '_' is stored and passed to the service only on a visible screen.
        // Any other non-empty token clears the manager caches only while isDialogShowing holds,
        // and marks a full login. An empty token always clears them.
        if (tokenValue != null && tokenValue.length() != 0) {
            if (tokenValue.charAt(0) == '_') {
                // Store the new token and hand it to the push service.
                if (!pausedNow) {
                    String current = App.sessionToken;
                    if (!Intrinsics.areEqual(tokenValue, current)) {
                        // Replacing one non-empty token with another wipes the manager caches and
                        // zeroes sessionStart; a first token does not.
                        boolean hadToken = current != null && current.length() != 0;
                        App.sessionToken = tokenValue;
                        App.yearLabel = Uri.encode(tokenValue);
                        SharedPreferences.Editor prefs = PrefsHelper.openEditor(this);
                        prefs.putString("token", tokenValue);
                        prefs.putString("aid", util.DeviceIds.getAndroidId(this));
                        prefs.commit();
                        if (hadToken) {
                            ManagerCache.clearManagerList(smallCache);
                            HashMap cacheMap = ManagerCache.cacheMap;
                            cacheMap.clear();
                            if (this.canShowDialog()) {
                                this.onLoginRequired();
                            }
                            sessionStart = 0L;
                            changed = true;
                        }
                    }
                    // managerTag remembers the last token the service accepted. It changes only if
                    // one of the two what=14 sends succeeds, so a failure is retried on the next
                    // reply.
                    if (!Intrinsics.areEqual(tokenValue, ManagerCache.managerTag)) {
                        Messenger messenger = this.serviceMessenger;
                        if (messenger != null) {
                            String pushHost = profile.pushHost;
                            if (pushHost != null && pushHost.length() > 0) {
                                int pushPort = profile.pushPort;
                                if (pushPort > 0) {
                                    Message msg = new Message();
                                    msg.what = 14;
                                    Bundle data = new Bundle();
                                    data.putString("token", tokenValue);
                                    data.putString("push_host", pushHost);
                                    data.putInt("push_port", pushPort);
                                    data.putInt("push_reauth", profile.pushReauth);
                                    msg.setData(data);
                                    if (ViewUtils.sendMessageSafely(messenger, msg) || ViewUtils.sendMessageSafely(messenger, msg)) {
                                        ManagerCache.managerTag = tokenValue;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (isDialogShowing()) {
                ManagerCache.clearManagerList(smallCache);
                HashMap cacheMap = ManagerCache.cacheMap;
                cacheMap.clear();
                String managerToken = AppUtils.resolveToken(this);
                // Stored text is cleared and onLoginRequired called only when the reply's token
                // differs from the resolved stored one.
                if (!Intrinsics.areEqual(tokenValue, managerToken)) {
                    AppUtils.clearStoredText(this);
                    if (this.canShowDialog()) {
                        this.onLoginRequired();
                    }
                }
                // From here on, sessionStart is reused as a counter and is written to
                // App.sessionStart only if something changed.
                sessionStart = 0L;
                fullLogin = true;
                changed = true;
            }
        } else {
            ManagerCache.clearManagerList(smallCache);
            HashMap cacheMap = ManagerCache.cacheMap;
            cacheMap.clear();
            String managerToken = AppUtils.resolveToken(this);
            if (managerToken.length() > 0) {
                AppUtils.clearStoredText(this);
                if (this.canShowDialog()) {
                    this.onLoginRequired();
                }
            }
            sessionStart = 0L;
            changed = true;
        }

        // Only the first "MANAGER" room in the reply is merged, and only when the version is not
        // negative and the room has messages.
        if (version >= 0L) {
            ThreadWithMessages[] rooms = profile.rooms;
            if (rooms != null) {
                int roomCount = rooms.length;
                if (roomCount > 0) {
                    for (int ri = 0; ri < roomCount; ++ri) {
                        ThreadWithMessages room = rooms[ri];
                        if (room == null || !Intrinsics.areEqual("MANAGER", room.id)) {
                            continue;
                        }
                        ChatMessage2[] messages = room.messages;
                        if (messages != null) {
                            int msgCount = messages.length;
                            if (msgCount > 0) {
                                int size = smallCache.size();
                                ThreadItem matched = null;
                                List threadMessages = null;
                                for (int mi = 0; mi < size; ++mi) {
                                    matched = (ThreadItem) smallCache.keyAt(mi);
                                    if (Intrinsics.areEqual("MANAGER", matched.id)) {
                                        threadMessages = (List) smallCache.valueAt(mi);
                                        break;
                                    }
                                    matched = null;
                                }
                                HashMap hashCache = App.managerMessageCache;
                                List managerList = (List) hashCache.get("MANAGER");
                                long lastLocalMsg = 0L;
                                if (managerList != null) {
                                    for (int mi = managerList.size() - 1; mi >= 0; --mi) {
                                        ChatMessage2 msg = (ChatMessage2) managerList.get(mi);
                                        if (msg.id != 0L) {
                                            lastLocalMsg = msg.id;
                                            break;
                                        }
                                    }
                                }
                                // lastKnownId is the newest non-zero id in managerMessageCache's "MANAGER"
                                // list. Only when that list yields none does it fall back to the
                                // thread's own list in messageThreads.
                                long lastKnownId = lastLocalMsg;
                                // A missing "MANAGER" thread is created with the support-service
                                // name and an empty list; a thread without a list gets one.
                                if (matched == null) {
                                    ThreadItem thread = new ThreadItem();
                                    thread.id = "MANAGER";
                                    thread.name = getString(StringIds.SupportService);
                                    smallCache.put(thread, new ArrayList());
                                } else if (threadMessages == null) {
                                    smallCache.put(matched, new ArrayList());
                                } else if (lastLocalMsg == 0L) {
                                    for (int mi = threadMessages.size() - 1; mi >= 0; --mi) {
                                        ChatMessage2 msg = (ChatMessage2) threadMessages.get(mi);
                                        if (msg.id != 0L) {
                                            lastKnownId = msg.id;
                                            break;
                                        }
                                    }
                                }

                                // Drop queued outgoing messages that the server already has.
                                List pending = (List) App.unconfirmedMessages.get("MANAGER");
                                // Every queued copy whose text equals a server message's text is
                                // removed, and only when version is non-zero. Example: queued
                                // "hi", "ok", "hi" with a server message "hi" leaves only "ok".
                                if (pending != null && version != 0L && pending.size() > 0) {
                                    int pendingCount = pending.size();
                                    for (int mi = 0; mi < msgCount; ++mi) {
                                        ChatMessage2 msg = messages[mi];
                                        if (msg != null && msg.id != 0L) {
                                            String text = msg.text;
                                            if (text != null && text.length() > 0) {
                                                for (int pi = pendingCount - 1; -1 < pi; --pi) {
                                                    UuidItem queued = (UuidItem) pending.get(pi);
                                                    if (Intrinsics.areEqual(queued.text, text)) {
                                                        pending.remove(pi);
                                                        pendingCount--;
                                                        changed = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                long lastRead = lastReadMessageId;
                                // Messages are merged only when version is at most lastKnownId.
                                // Example: lastKnownId 100, version 90 and items 95, 101 and 102
                                // (flag bit 1 set), with lastRead 100, append 101 and 102 and add
                                // 1 to sessionStart.
                                if (version <= lastKnownId) {
                                    for (int mi = 0; mi < msgCount; mi++) {
                                        ChatMessage2 item = messages[mi];
                                        if (item == null) continue;
                                        long itemId = item.id;
                                        if (itemId != 0L) {
                                            if (itemId > lastKnownId) {
                                                if (managerList == null) {
                                                    managerList = new ArrayList();
                                                    hashCache.put("MANAGER", managerList);
                                                }
                                                managerList.add(item);
                                                if (itemId > lastRead && (item.flags & 1) != 0) {
                                                    sessionStart++;
                                                }
                                            }
                                            changed = true;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        // The new count is published, and the badge refreshed, only when the caches or the queue
        // changed.
        if (changed) {
            App.sessionStart = sessionStart;
            updateUnreadCount();
        }

        // A paused or finishing screen puts state 4 back to 3, so the next sendLoginRequest marks
        // it again and onAfterLogin can still run later.
        if (pausedNow || isFinishing()) {
            if (this.requestState == 4) {
                this.requestState = 3;
            }
            return;
        }
        if (this.getScreenMode() != 5) {
            // A positive blacklisted value clears the threads and reminders. With a token,
            // tryOpenScreen may end the call. Without one, the no-login dialog appears and
            // requestInFlight stays set, which blocks further login requests until resetConnection
            // clears it.
            if (profile.blacklisted > 0) {
                App.messageThreads.clear();
                App.pinnedFlag = false;
                AppUtils.cancelReminders(this);
                if (tokenValue != null && tokenValue.length() != 0) {
                    this.blacklisted = true;
                    if (this.tryOpenScreen()) return;
                } else {
                    this.blacklisted = false;
                    this.requestInFlight = true;
                    this.showNoLoginDialog(true);
                    return;
                }
            } else {
                this.blacklisted = false;
                this.onNoSession();
            }
            // Only a full login with an update URL and a non-zero decimal phone starts
            // authorization, which holds requestInFlight and ends the call. A parse failure clears
            // the flag and falls through.
            if (hasUpdateUrl && fullLogin) {
                String phone = profile.phone;
                if (phone != null && phone.length() > 0) {
                    try {
                        DeviceUtils.checkRadix(10);
                        long parsedPhone = Long.parseLong(phone, 10);
                        if (parsedPhone != 0L) {
                            this.requestInFlight = true;
                            Intrinsics.checkNotNull(tokenValue);
                            CallbackTask callback = new CallbackTask(this, parsedPhone, tokenValue, profile, extra, token);
                            callback.authorize(parsedPhone, tokenValue);
                            return;
                        }
                    } catch (Throwable e) {
                        this.requestInFlight = false;
                        AppUtils.recordException(e);
                    }
                }
            }
            if (this.canShowDialog()) {
                this.applyLoginResponse(profile, extra);
            }
        }
        // The permission flow is skipped after a full login.
        if (!fullLogin) {
            requestPermissionsFlow(null);
        }
        // The round that sendLoginRequest marked with 4 ends here on a visible screen: the state
        // returns to 0 before onAfterLogin runs.
        if (this.requestState == 4) {
            this.requestState = 0;
            this.onAfterLogin();
        }
    }

    /**
     * Called when binding the service has failed with no retry left.
     */
    public void onConnectFailed() {
    }

    /**
     * Returns true when another screen was opened; handleLoginResponse then returns at once.
     */
    public abstract boolean tryOpenScreen();

    /**
     * A true result makes handleMessage ack a manager message without showing or queueing a
     * dialog.
     */
    public boolean isMessageBlocked(long messageId) {
        return false;
    }

    /** The service is ready for an overlay screen (screen mode 5); ordinary screens do nothing. */
    public void onSetupComplete() {
    }

    /** The window background this screen draws on; 0 keeps the theme's. */
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The background is applied after super.onPostCreate, and only when a content view exists
        // and the resource is non-zero.
        super.onPostCreate(savedInstanceState);
        int background = getBackgroundRes();
        if (this.contentViewSet && background != 0) {
            getWindow().setBackgroundDrawableResource(background);
        }
    }

    /** Binds the screen's chat loader to its views again: the open thread is redrawn. */
    public void bindLoader(ChatState loader) {
        // Skipped before the content view is set, or once the screen is finishing.
        if (this.contentViewSet && !isFinishing()) {
            loader.refresh();
        }
    }

    /** The awaited data has come: the action bar's spinner goes away. */
    public void cancelLoading() {
        showProgress(false);
    }

    /** The driver's session ended on this screen; screens that need the login again react here. */
    public void onLoggedOut() {
    }

    /** The screen's own back action (e.g. from its action bar); the default does nothing. */
    public void onBackRequested() {
    }

    /** Offers the fixes for the location state; true when one was offered. null asks for none. */
    public boolean handleLocationStatus(int[] locationSolutionIds) {
        return false;
    }

    /** Called before a request the screen waits for is sent; true when the screen blocks for it. */
    public boolean onBeforeNetwork() {
        return false;
    }

    /**
     * The read receipt is sent before the login-messages screen starts; that screen clears the
     * task and, on success, finishes this one.
     */
    public void acknowledgeMessage(long messageId, long[] items, String roomId) {
        sendReadReceipt(messageId, items, "ok");
        openLoginMessagesScreen(null);
    }
}
