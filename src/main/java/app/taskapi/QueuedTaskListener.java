package app.taskapi;

/** A listener queued on a task (app.task.TaskListenerRunner), told once the task completes. */
public interface QueuedTaskListener {
	void onComplete(TaskResult result);
}
