package app.search;

import app.App;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class StateUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutocompleteHandler handler;
    public final int value;

    public StateUpdateCoroutine(int value, AutocompleteHandler handler, Continuation completion) {
        super(2, completion);
        this.handler = handler;
        this.value = value;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        return new StateUpdateCoroutine(this.value, this.handler, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        StateUpdateCoroutine coroutine = (StateUpdateCoroutine) this.create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object nextState) {
        ResultKt.throwOnFailure(nextState);
        // Applied only while the handler's request is still the current session; a result from an
        // older request is dropped.
        if (AddressNormalizer.sessionId == this.handler.requestId) {
            // Worker state 4 with this value as exit code, and yieldTag cleared.
            App.workerState = 4;
            App.exitCode = this.value;
            App.yieldTag = null;
        }

        return Unit.INSTANCE;
    }
}
