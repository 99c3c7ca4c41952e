package app.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import androidx.core.app.NotificationCompat;

import activities.OverlayActivity;

import app.AppUtils;
import app.model.ChatMessage;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.ui.BackgroundTask2;
import app.ui.ViewUtils;
import app.ui4.MainThread;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import push.PushService;

/**
 * The push state shared by the push service, its handler and the screens bound to it. The list of
 * messages not yet shown (pendingMessages) is also the lock for this state.
 */
public abstract class PushNotifier {
    /** Messages received and not yet acknowledged by a screen; the lock of the push state. */
    public static final ArrayList pendingMessages = new ArrayList();
    /** The newest message id read per chat context, expiring after 48 hours. */
    public static final HashMap<String, TimedValue> rateLimits = new HashMap<>();
    /** Serialises the push preference writes of the background jobs. */
    public static final Mutex settings = MutexKt.Mutex(false);
    /** Ids of messages whose market check is still running (0 = free slot). */
    public static final long[] pendingIds = new long[8];
    public static volatile Reference currentRequest;
    public static volatile Reference serviceReference;
    public static String lastPayload;
    public static String lastToken;
    /** The push server the session gave (push_host), kept for the UDP push thread. */
    public static volatile String pushHost;
    public static long lastMessageTime;
    public static int lastNotifyId;
    public static long lastSync;
    public static Intent overlayIntent;
    public static Intent maintenanceIntent;
    public static PendingIntent activityIntent;
    public static BackgroundTask2 pendingTask;

    /**
     * Binds the push service (starting it first when asked); callers hold PushNotifier.class.
     */
    public static boolean bindPushService(Context context, ServiceConnection connection, boolean start) {
        if (start) {
            try {
                context.startService(new Intent(context, PushService.class));
            } catch (Throwable e) {
                AppUtils.logException(e);
            }
        }
        return PushConnector.startBind(context, connection);
    }

    public static boolean sendMessageSafely(Messenger messenger, Message message) {
        return ViewUtils.sendMessageSafely(messenger, message);
    }

    /**
     * Takes the server time ("time", ms) of a session or order bundle; true when it changed and
     * was put into the editor.
     */
    public static boolean saveTimestamp(SharedPreferences.Editor editor, Bundle bundle) {
        long time = bundle.getLong("time", 0L);
        if (time <= 0L || time == lastMessageTime) return false;
        lastMessageTime = time;
        editor.putLong("last_message_time", time);
        return true;
    }

    /**
     * Drops the pending messages a screen has already read (their message id is not above the
     * newest read id of their context); returns how many are left. The caller holds lock.
     */
    public static int filterMessages(long lastTime, int lastId, HashMap<String, TimedValue> readIds, Object lock) {
        ArrayList list = pendingMessages;
        for (int i = list.size() - 1; i >= 0; i--) {
            ChatMessage message = (ChatMessage) list.get(i);
            String context = message.contextId;
            TimedValue read = context == null ? null : readIds.get(context);
            if (read != null && message.messageId != 0L && message.messageId <= read.value) {
                list.remove(i);
            }
        }
        return list.size();
    }

    public static void cancelNotification(Context context) {
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PushService.notificationId);
        } catch (Throwable ignored) {
        }
    }

    /** Removes a posted showAt task that has not run yet. Callers hold pendingMessages. */
    public static void cancelPendingTask() {
        BackgroundTask2 task = pendingTask;
        if (task != null) {
            pendingTask = null;
            MainThread.cancelOnMain(task);
        }
    }

    /**
     * Shows (or updates) the notification of the pending messages: the newest one's text, and
     * how many there are; a tap opens the overlay. Callers hold pendingMessages.
     */
    public static void showAt(PushService service, int count, ArrayList messages) {
        ChatMessage newest = (ChatMessage) messages.get(count - 1);
        String title = newest.title != null && newest.title.length() > 0 ? newest.title : service.getString(StringIds.app_name);
        String text = newest.message != null ? newest.message : newest.dialogMessage;
        Intent intent = overlayIntent;
        if (intent == null) {
            intent = new Intent(service, OverlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            overlayIntent = intent;
        }
        PendingIntent open = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "push")
                .setSmallIcon(DrawableRes.statusbar_update)
                .setContentTitle(title)
                .setContentText(text)
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(open);
        try {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("push") == null) {
                manager.createNotificationChannel(new android.app.NotificationChannel("push", service.getString(StringIds.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            manager.notify(PushService.notificationId, builder.build());
            lastNotifyId = PushService.notificationId;
            // and rings the new-message sound (event 1)
            if (app.App.soundPlayer != null) app.App.soundPlayer.playEvent(1, false);
        } catch (Throwable e) {
            AppUtils.logException(e);
        }
    }

    /** Posts showAt for the pending messages, replacing a post not yet run. */
    public static void postShow(PushService service) {
        cancelPendingTask();
        BackgroundTask2 task = new BackgroundTask2(service, 100);
        pendingTask = task;
        MainThread.runOnMain(task);
    }

    /** Forgets the in-memory push state (log-out). */
    public static void resetState() {
        synchronized (pendingMessages) {
            pendingMessages.clear();
            rateLimits.clear();
            lastPayload = null;
            lastToken = null;
            pushHost = null;
            lastSync = 0L;
            cancelPendingTask();
        }
    }

    /** Frees the slots of finished market checks; callers hold pendingMessages. */
    public static void update() {
        Reference ref = serviceReference;
        PushService service = ref == null ? null : (PushService) ref.get();
        if (service != null) service.saveMessages();
    }
}
