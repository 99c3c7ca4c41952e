/*
 * Sets App.yieldTag to "peek", but only while the handler's requestId still equals
 * AddressNormalizer.sessionId, so a handler from an earlier session leaves the tag alone. create
 * binds a copy to a new completion, and invoke runs it at once and returns Unit. A failed incoming
 * result is rethrown before the check.
 */
package app.search;

import app.App;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class PeekStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutocompleteHandler holder;

    public PeekStateCoroutine(AutocompleteHandler holder, Continuation completion) {
        super(2, completion);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PeekStateCoroutine(this.holder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PeekStateCoroutine coroutine = (PeekStateCoroutine)create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        if (AddressNormalizer.sessionId == this.holder.requestId) {
            int[] sameDbCities = App.sameDbCities;
            App.yieldTag = "peek";
        }

        return Unit.INSTANCE;
    }
}
