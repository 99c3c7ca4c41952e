/*
 * Posts runnables to the main looper through one lazily created, shared Handler. getMainHandler
 * reuses the cached handler only while it is bound to the main looper, and creates a new one under
 * a lock otherwise. Every posting method goes through it, so runOnMain and post both queue the
 * runnable rather than running it inline. cancelOnMain does nothing when no handler has been
 * created yet.
 */
package app.ui4;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public abstract class MainThread {
	/**
	 * Volatile so the unlocked fast-path read sees a fully constructed handler published by
	 * another thread.
	 */
	public static volatile Handler mainHandler;
	public static final Object lock = new Object();

	// double-checked; a handler bound to another looper is replaced
	public static final Handler getMainHandler() {
		Handler curr = mainHandler;
        if (curr != null && Intrinsics.areEqual(curr.getLooper(), Looper.getMainLooper())) {
            return curr;
        }
			
		synchronized (lock) {
			curr = mainHandler;
			// The check is repeated under the lock so that two threads racing past the fast path
			// do not both create a handler.
			Handler next = (curr != null) && Intrinsics.areEqual(curr.getLooper(), Looper.getMainLooper()) ? curr : null;

            return next != null ? curr : (mainHandler = new Handler(Looper.getMainLooper()));
		}
	}
	
	public static final void runOnMain(Runnable runnable) {
		getMainHandler().post(runnable);
	}
	
	/** Runs runnable on the main thread later, even when called there. */
	public static final void post(Runnable runnable) {
		getMainHandler().post(runnable);
	}
	
	public static final void runOnMainDelayed(Runnable runnable, long delay) {
		getMainHandler().postDelayed(runnable, delay);
	}
	
	public static final void cancelOnMain(Runnable runnable) {
		// No handler means nothing has been posted through this class yet, so there is nothing to
		// remove.
		Handler mainHandler = MainThread.mainHandler;
		if (mainHandler != null)
			mainHandler.removeCallbacks(runnable);
	}
}
