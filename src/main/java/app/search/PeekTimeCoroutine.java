package app.search;

import app.App;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/** Main-thread answer to a peek (message 103) that read the region's stored revision. */
public final class PeekTimeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutocompleteHandler holder;
    public final Long time;

    public PeekTimeCoroutine(AutocompleteHandler holder, Long time, Continuation completion) {
        super(2, completion);
        this.holder = holder;
        this.time = time;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PeekTimeCoroutine(this.holder, this.time, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PeekTimeCoroutine coroutine = (PeekTimeCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Only the current session's handler reports; a peek from an older request is dropped. The
        // stored revision time is kept, and a region without data leaves the last one.
        if (AddressNormalizer.sessionId == this.holder.requestId) {
            if (this.time != null) {
                App.lastSyncTime = this.time.longValue();
            }
            App.yieldTag = null;
        }
        return Unit.INSTANCE;
    }
}
