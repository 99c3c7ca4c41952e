/*
 * Coroutine body that sets a Compose MutableState to Boolean.TRUE and returns Unit.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetStateTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public SetStateTrueCoroutine(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is not kept; each run needs only the state captured at construction.
        return new SetStateTrueCoroutine(this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetStateTrueCoroutine) this.create(((CoroutineScope) scope), ((Continuation) continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The state must hold a Boolean for readers that cast it. Setting it notifies the Compose
        // code that reads this state, so that code recomposes.
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
