/*
 * Coroutine body whose only effect is to clear the pending work of the given SoundManager's slow
 * throttle. The dispatcher it runs on is whatever its launcher chooses.
 */
package app.sound;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlushTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundManager soundManager;

    public FlushTask(SoundManager soundManager, Continuation continuation) {
        super(2, continuation);
        this.soundManager = soundManager;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored. Only the captured manager is carried into the new
        // instance.
        return new FlushTask(this.soundManager, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FlushTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // slowThrottle is read when the body runs, not at construction. A throttle swapped on the
        // manager before then is the one cleared.
        this.soundManager.slowThrottle.clearPending();
        return Unit.INSTANCE;
    }
}
