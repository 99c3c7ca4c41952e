package app.search;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs a track-writer startup (CacheLoader.loadCache) on the "coords" thread.
 */
public final class StartupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheLoader loader;

    public StartupTask(CacheLoader loader, Continuation completion) {
        super(2, completion);
        this.loader = loader;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartupTask(this.loader, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartupTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return this.loader.loadCache(true, this);
    }
}
