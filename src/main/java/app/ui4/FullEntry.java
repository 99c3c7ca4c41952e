package app.ui4;

import app.AppUtils;
import app.coroutines.ContinuationImpl;
import app.coroutines.Continuation2;
import app.coroutines.CoroutineScope;
import app.coroutines.ResultKt;
import app.coroutines.SuspendFunction;
import kotlin.Unit;

/**
 * Coroutine body that only resets the speed counter with argument 3 and returns Unit.
 */
public final class FullEntry extends ContinuationImpl implements SuspendFunction {

    public FullEntry(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation2 create(Object value, Continuation2 continuation) {
        return new FullEntry(2, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((FullEntry) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object object) {
        // A failed resume rethrows here, so the reset never runs on failure.
        ResultKt.throwOnFailure(object);
        AppUtils.resetSpeedCounter(3);
        return Unit.INSTANCE;
    }
}
