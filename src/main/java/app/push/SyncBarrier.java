package app.push;

/**
 * The empty synchronized block also makes writes made under the lock visible.
 */
public final class SyncBarrier implements Runnable {

    // Waits until no other thread holds the message lock.
    @Override
    public final void run() {
        synchronized (PushNotifier.pendingMessages) {}
    }
}
