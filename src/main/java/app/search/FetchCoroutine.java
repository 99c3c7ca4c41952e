/*
 * Wraps one call to BaseFetchTask.load as a coroutine body. create copies the owner into a new
 * instance bound to the given completion, and invoke runs that copy's body at once and returns
 * Unit. A failed incoming result is rethrown by throwOnFailure first, so load is only reached when
 * the result is not a failure.
 */
package app.search;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls owner.load with a null first argument and a new CodecState.
 */
public final class FetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseFetchTask owner;

    public FetchCoroutine(BaseFetchTask owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchCoroutine(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FetchCoroutine coroutine = (FetchCoroutine)create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        CodecState ctx = new CodecState();
        this.owner.load(null, ctx);
        return Unit.INSTANCE;
    }
}
