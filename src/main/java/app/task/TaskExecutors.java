/*
 * Holds the shared MainThreadExecutor that TaskImpl uses when no executor is given, plus pool
 * sizes derived from the CPU count; for example, 4 processors give 5 and 9.
 */
package app.task;

import app.taskapi.MainThreadExecutor;

public final class TaskExecutors {
	public static final int corePoolSize;
	public static final TaskExecutors instance = new TaskExecutors();
	public static final int maxPoolSize;

	static {
		int n = Runtime.getRuntime().availableProcessors();
		corePoolSize = n + 1;
		maxPoolSize = n * 2 + 1;
	}

	public final MainThreadExecutor executor;

	public TaskExecutors() {
		this.executor = new MainThreadExecutor();
	}
}
