/*
 * Tracks a task's outcome (completed, cancelled, result, exception) under one lock and fans
 * completion out to listeners. Each add method wraps its listener in a TaskListenerRunner. Before
 * completion the runner is queued, and notifyListeners later runs the queue once and drops it.
 * Runners added after completion run at once. Methods without an executor use
 * TaskExecutors.instance.executor.
 */
package app.task;

import app.taskapi.QueuedTaskListener;
import app.taskapi.SuccessListener;
import app.taskapi.FailureListener;
import app.taskapi.MainThreadExecutor;
import app.taskapi.TaskCompleteListener;
import app.taskapi.TaskResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class TaskImpl extends TaskResult {
	public boolean completed;
	public volatile boolean cancelled;
	public Object result;
	public Exception exception;
	public final Object lock = new Object();
	public ArrayList listeners = new ArrayList();

	/**
	 * Wraps the listener as kind 0, whose runner dispatches on every completion, not only on
	 * success.
	 */
	@Override
	public final TaskImpl addOnSuccessListener(TaskCompleteListener onSuccessListener) {
		addOnSuccessListener(TaskExecutors.instance.executor, onSuccessListener);
		return this;
	}

	@Override
	public final TaskImpl addOnSuccessListener(MainThreadExecutor mainThreadExecutor, TaskCompleteListener onSuccessListener) {
		enqueueListener(new TaskListenerRunner(mainThreadExecutor, onSuccessListener));
		return this;
	}

	@Override
	public final TaskImpl addOnFailureListener(FailureListener listener) {
		addOnFailureListener(TaskExecutors.instance.executor, listener);
		return this;
	}

	@Override
	public final TaskImpl addOnFailureListener(Executor executor, FailureListener listener) {
		enqueueListener(new TaskListenerRunner(executor, listener));
		return this;
	}

	/**
	 * Wraps the listener as kind 2, whose runner dispatches only when isSuccessful() is true.
	 */
	@Override
	public final TaskImpl addOnCompleteListener(Executor executor, SuccessListener base) {
		enqueueListener(new TaskListenerRunner(executor, base));
		return this;
	}

	@Override
	public final Exception getException() {
		Object lock = this.lock;
		synchronized (lock) {
			return this.exception;
		}
	}

	@Override
	public final Object getResult() {
		Object lock = this.lock;
		synchronized (lock) {
			Exception exception = this.exception;
			// A stored exception takes priority: it is rethrown wrapped in a RuntimeException
			// instead of result being returned.
			if (exception != null) {
				throw new RuntimeException(this.exception);
			}
			return this.result;
		}
	}

	@Override
	public final boolean isSuccessful() {
		Object lock = this.lock;
		synchronized (lock) {
			return this.completed && !this.cancelled && this.exception == null;
		}
	}

	public final void enqueueListener(TaskListenerRunner taskListenerRunner) {
		boolean isCompleted;
		Object lock = this.lock;
		// The completed check and the add share the lock that notifyListeners holds, so a runner
		// is either queued before notification or sees completed as true.
		synchronized (lock) {
			synchronized (lock) {
				isCompleted = this.completed;
			}
			if (!isCompleted) {
				this.listeners.add(taskListenerRunner);
			}
		}
		// A listener added after completion runs right away.
		if (isCompleted) {
			taskListenerRunner.onComplete(this);
		}
	}

	/**
	 * Requires completed to be true already, because the list is set to null at the end and
	 * enqueueListener only avoids touching the list when completed is true.
	 */
	public final void notifyListeners() {
		Object lock = this.lock;
		synchronized (lock) {
			Iterator iterator = this.listeners.iterator();
			while (iterator.hasNext()) {
				try {
					QueuedTaskListener listener = (QueuedTaskListener)iterator.next();
					((TaskListenerRunner)listener).onComplete(this);
				}
				catch (RuntimeException runtimeException) {
					throw runtimeException;
				}
				catch (Exception exception) {
					throw new RuntimeException(exception);
				}
			}
			this.listeners = null;
			return;
		}
	}
}
