/*
 * Coroutine body that runs a captured Runnable once on whatever dispatcher launches it. create
 * copies the Runnable into a fresh instance, and invoke runs it with Unit.
 */
package app.sound;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TaskStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Runnable task;

    public TaskStarter(Runnable runnable, Continuation continuation) {
        super(2, continuation);
        this.task = runnable;
    }

    @Override // SuspendLambda
    public final Continuation create(Object context, Continuation continuation) {
        return new TaskStarter(task, continuation);
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TaskStarter) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object cancelled) {
        ResultKt.throwOnFailure(cancelled);
        // An exception thrown by run propagates out of invokeSuspend into the coroutine.
        task.run();
        return Unit.INSTANCE;
    }
}
