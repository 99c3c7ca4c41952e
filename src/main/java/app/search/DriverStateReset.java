package app.search;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs when a driver cache load ends; it touches shared state only for the load that matches the
 * latest request.
 */
public final class DriverStateReset extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CacheLoader cacheLoader;

    public DriverStateReset(CacheLoader cacheLoader, Continuation continuation) {
        super(2, continuation);
        this.cacheLoader = cacheLoader;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DriverStateReset(this.cacheLoader, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DriverStateReset) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A load from an earlier request fails this check, so it cannot clear the pending flag of
        // a newer startup.
        if (TrackWriterQueue.requestPending && TrackWriterQueue.requestId == this.cacheLoader.version) {
            TrackWriterQueue.requestPending = false;
            TrackWriterQueue.sessionCount++;
        }
        return Unit.INSTANCE;
    }
}
