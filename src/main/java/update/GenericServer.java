package update;

import android.app.Service;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseArray;

import java.util.Random;

/**
 * A bound service that talks to its clients through Messengers. A client registers with what -1
 * (its replyTo is kept under a random non-zero id, returned in arg2) and unregisters with what -2;
 * every other message from a registered id goes to handleMessage (see DispatchTask).
 */
public abstract class GenericServer extends Service {
    /** Registered clients' Messengers by client id; guarded by itself. */
    public final SparseArray<Messenger> clients = new SparseArray<>();
    public final Random random = new Random();
    public final Messenger messenger = new Messenger(new com.huawei.location.crowdsourcing.do_(this, Looper.getMainLooper(), 0));
    /** What onUnbind returns: whether the service wants onRebind for later bindings. */
    public boolean rebindOnUnbind;

    public abstract void handleMessage(Message msg);

    public final void handle(Message msg) {
        handleMessage(msg);
    }

    /**
     * Sends one message to a client; a null client or a dead one is ignored.
     */
    public static void send(Messenger client, int what, int arg1, int arg2, Bundle data) {
        if (client == null) return;
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (data != null) msg.setData(data);
        try {
            client.send(msg);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends the message to every registered client, each with its own id in arg2.
     */
    public final void broadcast(int what, Bundle data) {
        synchronized (clients) {
            for (int i = clients.size() - 1; i >= 0; i--) {
                send(clients.valueAt(i), what, 0, clients.keyAt(i), data);
            }
        }
    }
}
