package app.sound;

/**
 * Runs the wrapped task synchronously inside the coroutine, so anything run() throws propagates to
 * that coroutine.
 */
public final class TaskStarter extends e9.nul implements i9.new_ {
    public final RunnableTask task;

    public TaskStarter(RunnableTask runnable, c9.new_ continuation) {
        super(2, continuation);
        this.task = runnable;
    }

    @Override // e9.nul
    public final c9.new_ create(Object context, c9.new_ continuation) {
        return new TaskStarter(task, continuation);
    }

    @Override // i9.new_
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TaskStarter) create((u9.com8) coroutineScope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override // e9.nul
    public final Object invokeSuspend(Object cancelled) {
        x5.else_.C(cancelled);
        task.run();
        return y8.Byte.a;
    }
}
