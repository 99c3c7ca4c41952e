package interceptors;

import java.util.List;

import taskchain.TaskContext;

/**
 * Walks a chain's tasks from index + 1. A task that is a Runnable is run; the chain ends with the
 * context's callback: onResult as soon as a step failed, onTaskSuccess after the last task.
 */
public class ChainProcessor {
    public int index;
    public List tasks;
    public TaskContext context;

    public void proceed(boolean failed) {
        if (failed) {
            context.callback.onResult(context.data);
            return;
        }
        while (++index < tasks.size()) {
            Object task = tasks.get(index);
            if (task instanceof Runnable) {
                try {
                    ((Runnable) task).run();
                } catch (RuntimeException e) {
                    context.callback.onResult(context.data);
                    return;
                }
            }
        }
        context.callback.onTaskSuccess(context.data);
    }
}
