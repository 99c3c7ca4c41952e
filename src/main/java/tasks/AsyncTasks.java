package tasks;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread.
 */
public final class AsyncTasks {
    private static final ExecutorService background = Executors.newCachedThreadPool();

    private AsyncTasks() {
    }

    /** Runs callable on a background thread; a failure is logged. */
    public static void callInBackground(final Callable callable) {
        background.execute(() -> {
            try {
                callable.call();
            } catch (Exception e) {
                Log.w("AsyncTasks", "background call failed", e);
            }
        });
    }
}
