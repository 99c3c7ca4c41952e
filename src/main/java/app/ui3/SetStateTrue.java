/*
 * Coroutine body that sets a Compose MutableState to true once and then completes.
 * CollectStateEffect starts it from inside a LaunchedEffect, and the write recomposes everything
 * that reads that state.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetStateTrue extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public SetStateTrue(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // The scope argument is ignored because the body only writes the captured state.
        SetStateTrue state1 = new SetStateTrue(state, continuation);
        return state1;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetStateTrue state1 = (SetStateTrue) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so the write is done before this returns.
        state1.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        MutableState state = this.state;
        Boolean registered = Boolean.TRUE;
        state.setValue(registered);
        return Unit.INSTANCE;
    }
}
