/*
 * Coroutine body for a LaunchedEffect. Each run gets a CoroutineScope through create, starts a
 * child coroutine that sets the shared MutableState to true, and finishes without suspending. The
 * child receives the same MutableState instance, so its write is what the composable observes.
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
 * Effect body that hands a SetStateTrue for the same state to BuildersKt.launch together with the
 * scope captured in create.
 */
public final class CollectStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the scope passed to create, and invokeSuspend reads it back, so the instance that runs
     * must be one built by create.
     */
    public Object scope;
    public final MutableState state;

    public CollectStateEffect(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        CollectStateEffect state1 = new CollectStateEffect(this.state, continuation);
        state1.scope = scope;
        return state1;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance via create, so the remembered lambda keeps no per-run
        // state. invokeSuspend finishes synchronously and Unit is returned.
        CollectStateEffect state1 = (CollectStateEffect) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        state1.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        CoroutineScope scope = (CoroutineScope) this.scope;
        SetStateTrue setStateTrue = new SetStateTrue(this.state, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, setStateTrue);
        return Unit.INSTANCE;
    }
}
