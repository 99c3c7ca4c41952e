/*
 * A coroutine body that sets a Boolean state to true and finishes; LaunchFlagSetter launches it as
 * a child coroutine in its own scope.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetFlagTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState<Boolean> flag;

    public SetFlagTrueCoroutine(MutableState<Boolean> mutableState, Continuation continuation) {
        super(2, continuation);
        flag = mutableState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // The scope argument is not kept, since the body only touches the state.
        return new SetFlagTrueCoroutine(flag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetFlagTrueCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the state is touched.
        ResultKt.throwOnFailure(result);
        flag.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
