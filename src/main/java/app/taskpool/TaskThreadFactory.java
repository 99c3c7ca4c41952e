package app.taskpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names pool threads prefix-1, prefix-2, ... and gives them the given priority offset from normal.
 */
public final class TaskThreadFactory implements ThreadFactory {
    public final String prefix;
    public final int priority;
    private final AtomicInteger count = new AtomicInteger();

    public TaskThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.prefix + "-" + this.count.incrementAndGet());
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY + this.priority)));
        return thread;
    }
}
