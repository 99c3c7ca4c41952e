/*
 * Coroutine body that resets App.lastOrderTime to 1 when its captured key is still App.activeKey
 * and the time is above 1, without ever suspending. create builds a fresh instance for each run
 * from the key and completion, and invoke runs it at once with Unit.
 */
package app.search;

import app.App;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class ResetCounterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ResetCounterCoroutine(String key, Continuation $completion) {
        super(2, $completion);
        this.key = key;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetCounterCoroutine(this.key, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResetCounterCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // A different active key leaves the counter untouched.
        if (Intrinsics.areEqual(key, App.activeKey) && App.lastOrderTime > 1L) {
            App.lastOrderTime = 1L;
        }
        return Unit.INSTANCE;
    }

    public final String key;

}
