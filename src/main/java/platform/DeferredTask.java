package platform;

import service.StatusTask;

/** A step of a status task run later on the main thread: 9 ends its GPS wait at once. */
public final class DeferredTask implements Runnable {
    public final Object task;
    public final int kind;

    public DeferredTask(Object task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) {
            ((StatusTask) task).complete(0L, true);
        }
    }
}
