package push;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.AppUtils;
import app.model.ChatMessage;
import app.push.PushConnector;
import app.push.PushHandler;
import app.push.PushNotifier;
import app.push.UdpPushThread;
import app.ui.BackgroundTask;
import app.ui4.MainThread;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The push service the screens bind to (PushNotifier.bindPushService). It keeps the app's own UDP
 * push channel (UdpPushThread) to the push_host:push_port of the session, holds the messages
 * received until a screen acknowledges them, hands them to the bound screen (what 9) or, with no
 * screen bound, shows their notification and opens the overlay.
 */
public final class PushService extends Service {
    public static int notificationId = 0x5055;

    public SharedPreferences prefs;
    public Messenger messenger;
    /** The bound screen's Messenger (connect, what 1) and its round id; null while none is bound. */
    public Messenger clientMessenger;
    public int clientRound;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("push", 0);
        messenger = new Messenger(new PushHandler(this));
        synchronized (PushNotifier.pendingMessages) {
            PushNotifier.serviceReference = new WeakReference(this);
            PushNotifier.lastPayload = prefs.getString("last_order_id", null);
            PushNotifier.lastMessageTime = prefs.getLong("last_message_time", 0L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) handleIntent(intent);
        scheduleRegistration();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        UdpPushThread thread = PushConnector.registrationSession;
        if (thread != null) thread.shutdown();
        synchronized (PushNotifier.pendingMessages) {
            if (PushNotifier.serviceReference != null && PushNotifier.serviceReference.get() == this) {
                PushNotifier.serviceReference = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Starts the UDP push thread for the current session (token, push_host, push_port), replacing
     * one for another endpoint; stops it when the session has none.
     */
    public void scheduleRegistration() {
        String host = PushNotifier.pushHost;
        int port = app.App.pushPort;
        String token = PushNotifier.lastToken;
        UdpPushThread current = PushConnector.registrationSession;
        if (host == null || host.isEmpty() || port <= 0 || token == null || token.isEmpty()) {
            if (current != null) current.shutdown();
            return;
        }
        if (current != null && current.isAlive() && !current.stopped && current.sameEndpoint(host, port, token)) return;
        if (current != null) current.shutdown();
        UdpPushThread thread = new UdpPushThread(this, host, port, token, app.App.pushReauth);
        PushConnector.registrationSession = thread;
        thread.start();
    }

    /** A push from the UDP thread: queued and shown on the main thread. */
    public void onPush(ChatMessage message) {
        MainThread.runOnMain(() -> {
            synchronized (PushNotifier.pendingMessages) {
                enqueue(PushNotifier.pendingMessages, message, true, false);
            }
        });
    }

    /**
     * Adds a message (unless one with its id is queued) and shows it. Callers hold lock.
     */
    public void enqueue(Object lock, ChatMessage message, boolean fromServer, boolean silent) {
        ArrayList list = PushNotifier.pendingMessages;
        for (int i = 0; i < list.size(); i++) {
            if (((ChatMessage) list.get(i)).id == message.id) return;
        }
        if (message.dialogType == 18) {
            // rate the app: the store is looked for first (RetryRegistrationJob, MarketDetector); the
            // message is queued with extras "market" or why not goes back over the push channel
            long[] pendingIds = PushNotifier.pendingIds;
            if (kotlin.collections.ArraysKt.contains(pendingIds, message.id)) return;
            int free = kotlin.collections.ArraysKt.indexOf(pendingIds, 0L);
            if (free >= 0) pendingIds[free] = message.id;
            kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getDefault(),
                    kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new app.push.RetryRegistrationJob(this, message));
            return;
        }
        processMessages(list, message, fromServer, silent);
    }

    /**
     * Shows a message (queued first when it is not yet): to the bound screen when there is one, else as a notification and,
     * for an order or a dialog, through the overlay over other apps. Callers hold the list.
     */
    public void processMessages(ArrayList messages, ChatMessage message, boolean fromServer, boolean silent) {
        if (!messages.contains(message)) messages.add(message);
        saveMessages();
        Messenger client = clientMessenger;
        if (client != null) {
            Message msg = new Message();
            msg.what = 9;
            Bundle data = new Bundle();
            data.putParcelable("message", message);
            msg.setData(data);
            if (PushNotifier.sendMessageSafely(client, msg)) return;
            clientMessenger = null;
        }
        if (silent) return;
        PushNotifier.postShow(this);
        if (message.order != null || message.dialogMessage != null) {
            MainThread.runOnMain(new BackgroundTask(getApplicationContext(), 2));
        }
    }

    /** A screen acknowledged the message (what 11): it is dropped with its notification. */
    public void removeMessage(long id) {
        synchronized (PushNotifier.pendingMessages) {
            ArrayList list = PushNotifier.pendingMessages;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (((ChatMessage) list.get(i)).id == id) list.remove(i);
            }
            if (list.isEmpty()) PushNotifier.cancelNotification(this);
            saveMessages();
        }
    }

    public void clearMessages() {
        synchronized (PushNotifier.pendingMessages) {
            PushNotifier.pendingMessages.clear();
            PushNotifier.cancelNotification(this);
            saveMessages();
        }
    }

    /** Writes the count of queued messages; the messages themselves live only in memory. */
    public void saveMessages() {
        prefs.edit().putInt("pending", PushNotifier.pendingMessages.size()).apply();
    }

    /** A screen connects (what 1): it gets the queued messages, then the ready answer. */
    public void handleReply(Message msg) {
        Messenger client = msg.replyTo;
        if (client == null) return;
        clientMessenger = client;
        clientRound = msg.arg1;
        synchronized (PushNotifier.pendingMessages) {
            ArrayList list = PushNotifier.pendingMessages;
            for (int i = 0; i < list.size(); i++) {
                Message out = new Message();
                out.what = 9;
                Bundle data = new Bundle();
                data.putParcelable("message", (ChatMessage) list.get(i));
                out.setData(data);
                PushNotifier.sendMessageSafely(client, out);
            }
        }
        Message ready = new Message();
        ready.what = 1;
        ready.arg1 = msg.arg1;
        PushNotifier.sendMessageSafely(client, ready);
    }

    /** A screen disconnects (what 2) in its round. */
    public void handleAck(Message msg) {
        if (msg.arg1 == clientRound) {
            clientMessenger = null;
            clientRound = 0;
        }
    }

    /**
     * A screen asks for the push registration (what 3). The app's push is its own UDP channel, so
     * there is no store push token: the screen is told so (what 6) and the channel is (re)started.
     */
    public void checkPlayServices() {
        scheduleRegistration();
        Messenger client = clientMessenger;
        if (client != null) {
            Message msg = new Message();
            msg.what = 6;
            PushNotifier.sendMessageSafely(client, msg);
        }
    }

    /** A push token of the given type (what 5), passed on to the bound screen. */
    public void setToken(int type, String token) {
        Messenger client = clientMessenger;
        if (client != null) {
            Message msg = new Message();
            msg.what = token == null || token.isEmpty() ? 6 : 5;
            Bundle data = new Bundle();
            data.putString("token", token);
            data.putInt("token_type", type);
            msg.setData(data);
            PushNotifier.sendMessageSafely(client, msg);
        }
    }

    /** Log-out (what 13): the screen goes away and the session's push channel with it. */
    public void applyToken(Bundle data) {
        clientMessenger = null;
        clientRound = 0;
        synchronized (PushNotifier.pendingMessages) {
            PushNotifier.lastToken = null;
            PushNotifier.pushHost = null;
        }
        scheduleRegistration();
    }

    /** Restores the saved order id and read marks (what 12). */
    public void restoreState(Bundle data) {
        if (data == null) return;
        synchronized (PushNotifier.pendingMessages) {
            String order = data.getString("last_order_id", null);
            if (order != null) PushNotifier.lastPayload = order.isEmpty() ? null : order;
        }
    }

    public void handleIntent(Intent intent) {
        if ("action.NOTIFICATION".equals(intent.getAction())) {
            synchronized (PushNotifier.pendingMessages) {
                if (!PushNotifier.pendingMessages.isEmpty()) PushNotifier.postShow(this);
            }
        }
    }

    /**
     * Reports what became of a message to the push server; status is e.g. "no_app", "disabled",
     * "error" with a detail.
     */
    public void sendStatus(ChatMessage message, String status, String detail) {
        UdpPushThread thread = PushConnector.registrationSession;
        if (thread != null) {
            thread.send("STATUS " + message.id + " " + status + (detail != null ? " " + detail : ""));
        }
    }

    public File getIgnoreFile() {
        return new File(getFilesDir(), "push-ignore");
    }
}
