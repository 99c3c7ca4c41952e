/*
 * Coroutine body that calls AppUtils.resetSpeedCounter(3) once and returns Unit. invoke makes a
 * fresh instance through create and runs invokeSuspend with Unit. A failed result passed in is
 * rethrown before the reset.
 */
package app.ui4;

import app.AppUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ResetSpeedCounterTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public ResetSpeedCounterTask(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // Arity is fixed at 2 here, whatever the original constructor was given.
        return new ResetSpeedCounterTask(2, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((ResetSpeedCounterTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        AppUtils.resetSpeedCounter(3);
        return Unit.INSTANCE;
    }
}
