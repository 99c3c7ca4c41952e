package app.search;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;

public final class NotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiRequester owner;
    public final LocationTask args;
    public final Ref.ObjectRef payload;

    public NotifyCoroutine(ApiRequester owner, LocationTask args, Ref.ObjectRef payload, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.args = args;
        this.payload = payload;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A fresh instance per run so the captured owner, args and payload are not shared between
        // runs.
        return new NotifyCoroutine(owner, this.args, payload, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The body never suspends, so it runs to completion on the calling thread and Unit is
        // returned.
        NotifyCoroutine coroutine = (NotifyCoroutine) this.create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object nextState) {
        ResultKt.throwOnFailure(nextState);
        ApiRequester client = this.owner;
        LocationTask task = this.args;
        // payload.element must hold a CharSequence by now, or the cast throws.
        client.sendInit(task.requestId, task.primary, task.secondary, task.mode, (CharSequence) this.payload.element);
        return Unit.INSTANCE;
    }
}
