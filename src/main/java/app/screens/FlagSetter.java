/*
 * Suspend lambda whose body sets the given Compose MutableState to Boolean.TRUE, so readers of
 * that state see the new value. create builds a fresh copy bound to the same state and does not
 * keep the scope argument, since the body needs none. invoke runs that copy's body once and
 * returns Unit.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public FlagSetter(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FlagSetter(state, completion);
    }

    @Override
    public final Object invoke(Object param, Object param2) {
        FlagSetter setter = (FlagSetter) create((CoroutineScope) param, (Continuation) param2);
        Unit result = Unit.INSTANCE;
        setter.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // throwOnFailure rethrows if the resume value carries a failure, so the state is left
        // unchanged in that case.
        ResultKt.throwOnFailure(value);
        state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
