/*
 * Coroutine body that releases the primary slot of a SoundManager, but only if no newer primary
 * generation has started since the task was built. While holding the manager's lock, it replays a
 * pending event when the secondary is not ready. create copies kind and owner into a fresh
 * instance, and invoke runs it with Unit.
 */
package app.sound;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PrimaryReleaseTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundManager owner;
    public final int kind;

    public PrimaryReleaseTask(int kind, SoundManager soundManager, Continuation continuation) {
        super(2, continuation);
        this.kind = kind;
        this.owner = soundManager;
    }

    @Override // SuspendLambda
    public final Continuation create(Object context, Continuation continuation) {
        return new PrimaryReleaseTask(kind, owner, continuation);
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PrimaryReleaseTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object cancelled) {
        ResultKt.throwOnFailure(cancelled);
        // The generation check turns stale tasks into no-ops: a task built with kind 3 does
        // nothing once primaryGeneration has moved to 4.
        if (kind == SoundManager.primaryGeneration) {
            SoundManager manager = owner;
            synchronized (manager) {
                manager.primaryReady = false;
                int lastEvent = manager.lastEvent;
                // 0 means no pending event. lastEvent is cleared before playEvent so the same
                // event is not replayed by a later task.
                if (lastEvent != 0 && !manager.secondaryReady) {
                    manager.lastEvent = 0;
                    manager.playEvent(lastEvent, false);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
