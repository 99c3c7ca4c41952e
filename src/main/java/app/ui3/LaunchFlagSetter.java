/*
 * A coroutine body that, when started inside a scope, launches a second coroutine that sets a
 * Boolean state to true. The body then finishes without waiting for that coroutine.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Keeps the scope given to create. When run, it passes that scope and a new SetFlagTrueCoroutine
 * to BuildersKt.launch.
 */
public final class LaunchFlagSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final MutableState<Boolean> flag;

    public LaunchFlagSetter(MutableState<Boolean> mutableState, Continuation continuation) {
        super(2, continuation);
        flag = mutableState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        LaunchFlagSetter launchFlagSetter = new LaunchFlagSetter(flag, continuation);
        // Stored for invokeSuspend, which casts it to CoroutineScope.
        launchFlagSetter.value = scope;
        return launchFlagSetter;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create, so the scope stored in value belongs
        // to that run only. It then runs the body once with Unit as the resume value.
        return ((LaunchFlagSetter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before anything is launched.
        ResultKt.throwOnFailure(result);
        // The child adds nothing to the scope's context and uses default start; this method does
        // not wait for it to run.
        BuildersKt.launch((CoroutineScope) value, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetFlagTrueCoroutine(flag, null));
        return Unit.INSTANCE;
    }
}
