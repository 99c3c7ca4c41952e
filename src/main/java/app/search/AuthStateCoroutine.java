package app.search;

import app.App;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class AuthStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutocompleteHandler handler;

    public AuthStateCoroutine(AutocompleteHandler handler, Continuation completion) {
        super(2, completion);
        this.handler = handler;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        return new AuthStateCoroutine(this.handler, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AuthStateCoroutine coroutine = (AuthStateCoroutine) this.create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object nextState) {
        ResultKt.throwOnFailure(nextState);
        // Only the current session's handler may set the tag; a late run from an older request
        // leaves it untouched.
        if (AddressNormalizer.sessionId == this.handler.requestId) {
            App.yieldTag = "auth";
        }

        return Unit.INSTANCE;
    }
}
