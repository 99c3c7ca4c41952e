package app.taskapi;

/** Called when a task completes, successful or not. */
public interface TaskCompleteListener<TResult> {
	void onComplete(TaskResult<TResult> task);
}
