package app.search;

import app.App;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Marks the worker state 4 with a fixed yield tag, but only for the current session.
 */
public final class SessionStateReset extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AutocompleteHandler handler;

    public SessionStateReset(AutocompleteHandler autocompleteHandler, Continuation continuation) {
        super(2, continuation);
        this.handler = autocompleteHandler;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SessionStateReset(this.handler, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SessionStateReset) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A handler from a session ended by shutdown() or replaced by a newer start fails this
        // check and changes nothing.
        if (AddressNormalizer.sessionId == this.handler.requestId) {
            App.workerState = 4;
            App.yieldTag = "diff_404";
        }
        return Unit.INSTANCE;
    }
}
