package app.search;

import app.App;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/** Main-thread follow-up of a diff (message 403) whose write failed. */
public final class DiffFailureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutocompleteHandler handler;

    public DiffFailureCoroutine(AutocompleteHandler handler, Continuation completion) {
        super(2, completion);
        this.handler = handler;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DiffFailureCoroutine(this.handler, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DiffFailureCoroutine coroutine = (DiffFailureCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Only the current session's handler may set the tag.
        if (AddressNormalizer.sessionId == this.handler.requestId) {
            App.yieldTag = "diff";
        }
        return Unit.INSTANCE;
    }
}
