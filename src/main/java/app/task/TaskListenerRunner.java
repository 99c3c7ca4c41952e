/*
 * Wraps one task listener with its executor. When the task completes, the kind decides whether to
 * post a DispatchTask carrying this runner and the result to that executor.
 */
package app.task;

import app.ui.DispatchTask;

import app.taskapi.QueuedTaskListener;
import app.taskapi.SuccessListener;
import app.taskapi.FailureListener;
import app.taskapi.MainThreadExecutor;
import app.taskapi.TaskCompleteListener;
import app.taskapi.TaskResult;

import java.util.concurrent.Executor;

/**
 * Pairs one listener with the executor it runs on. Kind 0 holds a TaskCompleteListener, 1 a
 * FailureListener and 2 a SuccessListener.
 */
public final class TaskListenerRunner implements QueuedTaskListener {
	public final Executor executor;
	public final Object listener;
	public final Object lock;
	public final int kind;

	public TaskListenerRunner(MainThreadExecutor mainThreadExecutor, TaskCompleteListener taskCompleteListener) {
		this.kind = 0;
		this.lock = new Object();
		this.listener = taskCompleteListener;
		this.executor = mainThreadExecutor;
	}

	public TaskListenerRunner(Executor executor, FailureListener failureListener) {
		super();
		this.kind = 1;
		this.lock = new Object();
		this.listener = failureListener;
		this.executor = executor;
	}

	public TaskListenerRunner(Executor executor, SuccessListener base) {
		super();
		this.kind = 2;
		this.lock = new Object();
		this.listener = base;
		this.executor = executor;
	}

	/**
	 * Kind 0 posts on every outcome, kind 1 only on failure, and any other kind only on success;
	 * kinds 1 and 2 never post when cancelled. For example, a cancelled task reaches only kind 0.
	 * Kinds 1 and 2 cast result to TaskImpl, so they need that type.
	 */
	@Override
	public final void onComplete(TaskResult result) {
		int action = this.kind;
		Executor executor = this.executor;

		switch (action) {
			case 0:
				executor.execute(new DispatchTask(10, this, result));
				break;
			case 1:
				if (!result.isSuccessful() && !((TaskImpl) result).cancelled) {
					executor.execute(new DispatchTask(11, this, result));
				}
				break;
			default:
				if (result.isSuccessful() && !((TaskImpl) result).cancelled) {
					executor.execute(new DispatchTask(12, this, result));
				}
				break;
		}
	}
}
