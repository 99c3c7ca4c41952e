package app.search;

import app.App;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/** Main-thread follow-up of a diff (message 403) that was written and applied. */
public final class DiffCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheKey key;
    public final AutocompleteHandler handler;

    public DiffCoroutine(CacheKey key, AutocompleteHandler handler, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.handler = handler;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DiffCoroutine(this.key, this.handler, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DiffCoroutine coroutine = (DiffCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A diff applied for the current session marks the region's data as current again.
        if (AddressNormalizer.sessionId == this.handler.requestId) {
            this.key.valid = true;
            this.key.requested = false;
            App.yieldTag = null;
        }
        return Unit.INSTANCE;
    }
}
