/*
 * Suspend lambda that, run in a coroutine scope, hands a FlagSetter bound to the same Compose
 * state to ResourceUtils.launchBlock with that scope. FlagSetter sets the state to true. invoke
 * builds a fresh instance through create and runs its body once, returning Unit.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import app.maps.ResourceUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final MutableState state;

    public FlagCollector(MutableState state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FlagCollector collector = new FlagCollector(state, completion);
        // The scope is kept on the new instance because invokeSuspend casts it back; calling
        // invokeSuspend on an instance not built by create would find it null.
        collector.scope = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object data) {
        FlagCollector collector = (FlagCollector) create((CoroutineScope) scope, (Continuation) data);
        Unit result = Unit.INSTANCE;
        collector.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // throwOnFailure rethrows if the resume value carries a failure, before anything is
        // launched.
        ResultKt.throwOnFailure(value);
        ResourceUtils.launchBlock((CoroutineScope) scope, new FlagSetter(state, null));
        return Unit.INSTANCE;
    }
}
