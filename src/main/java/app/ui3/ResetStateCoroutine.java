/*
 * Coroutine body that hands a SetStateTrueCoroutine for the same MutableState, together with its
 * own scope, to ResourceUtils.showMessage.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;

import app.maps.ResourceUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final MutableState state;

    public ResetStateCoroutine(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ResetStateCoroutine coroutine = new ResetStateCoroutine(this.state, continuation);
        // The scope must be kept here because invokeSuspend passes it on; invoke always calls
        // create first.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetStateCoroutine) this.create(((CoroutineScope) scope), ((Continuation) continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This coroutine does not change the state itself; the state becomes true only when the
        // SetStateTrueCoroutine handed over here is run.
        ResourceUtils.showMessage(((CoroutineScope) this.scope), new SetStateTrueCoroutine(this.state, null));
        return Unit.INSTANCE;
    }
}
