/*
 * Suspend lambda that, run in a coroutine scope, launches CarsFlowCollector as a child coroutine
 * with the shared flow, the activity state and the cars view model. It returns at once without
 * waiting for the child. create copies the three captured values into a fresh instance and stores
 * the scope. invoke runs that copy's body a single time and returns Unit.
 */
package app.screens;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class StartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final MutableSharedFlow value;
    public final ActivityState holder;
    public final CarsViewModel helper;

    public StartupCoroutine(MutableSharedFlow value, ActivityState holder, CarsViewModel helper, Continuation completion) {
        super(2, completion);
        this.value = value;
        this.holder = holder;
        this.helper = helper;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartupCoroutine c = new StartupCoroutine(this.value, holder, helper, completion);
        // The scope is stored because invokeSuspend reads it back to launch the child; an instance
        // not built by create would hold null here.
        c.scope = value;
        return c;
    }

    @Override
    public final Object invoke(Object scope, Object data) {
        StartupCoroutine c = (StartupCoroutine) create((CoroutineScope) scope, (Continuation) data);
        Unit result = Unit.INSTANCE;
        c.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // throwOnFailure rethrows a failed resume value before the child is launched.
        ResultKt.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope) this.scope;
        // EmptyCoroutineContext adds nothing, so the child inherits the scope's context and is
        // cancelled together with that scope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CarsFlowCollector(this.value, holder, helper, null));
        return Unit.INSTANCE;
    }
}
