/*
 * Coroutine body that clears TrackWriterQueue.requestPending, but only while the pending request
 * id equals the captured CacheLoader's version; a request with another id stays pending. create
 * copies the loader into a fresh instance, and invoke runs it at once without suspending.
 */
package app.search;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ResetFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ResetFlagCoroutine(CacheLoader $r, Continuation $completion) {
        super(2, $completion);
        this.source = $r;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetFlagCoroutine(this.source, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResetFlagCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        if (TrackWriterQueue.requestPending) {
            if (TrackWriterQueue.requestId == this.source.version) {
                TrackWriterQueue.requestPending = false;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * version is read when the coroutine runs, so the value at that moment is what counts.
     */
    public final CacheLoader source;

}
