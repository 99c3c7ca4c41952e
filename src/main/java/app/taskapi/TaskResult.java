package app.taskapi;

import java.util.concurrent.Executor;

/**
 * An asynchronous task (app.task.TaskImpl is the implementation). Listeners added before
 * completion wait for it; listeners added after it run at once.
 */
public abstract class TaskResult<TResult> {

	/** Runs the listener on the main thread once the task completes, whatever the outcome. */
	public abstract TaskResult<TResult> addOnSuccessListener(TaskCompleteListener<TResult> listener);

	/** Runs the listener on executor once the task completes, whatever the outcome. */
	public abstract TaskResult<TResult> addOnSuccessListener(MainThreadExecutor executor, TaskCompleteListener<TResult> listener);

	/** Runs the listener on the main thread if the task fails. */
	public abstract TaskResult<TResult> addOnFailureListener(FailureListener listener);

	public abstract TaskResult<TResult> addOnFailureListener(Executor executor, FailureListener listener);

	/** Runs the listener on executor with the result if the task succeeds. */
	public abstract TaskResult<TResult> addOnCompleteListener(Executor executor, SuccessListener<TResult> listener);

	/** The exception the task failed with, or null. */
	public abstract Exception getException();

	/** The result; a failed task throws its exception wrapped in a RuntimeException. */
	public abstract TResult getResult();

	/** True once the task has completed without cancellation or exception. */
	public abstract boolean isSuccessful();
}
