/*
 * Coroutine body that calls the static ActivityHelper.onBrandsReceived with its owner and null.
 * create makes a fresh copy bound to the same owner for each start, and invoke builds one and runs
 * its body at once, returning Unit.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class CleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActivityHelper owner;

    public CleanupCoroutine(ActivityHelper presenter, Continuation continuation2) {
        super(2, continuation2);
        this.owner = presenter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new CleanupCoroutine(this.owner, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope but is not otherwise used.
        CleanupCoroutine coroutine = (CleanupCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A resumed value that carries a failure is rethrown here, so onBrandsReceived is skipped
        // then.
        ResultKt.throwOnFailure(obj);
        ActivityHelper.onBrandsReceived(this.owner, null);
        return Unit.INSTANCE;
    }
}
