/*
 * Coroutine body that sets a MutableState to true. invoke builds a fresh instance through create
 * and runs invokeSuspend at once; the body has no suspension point, so it finishes before invoke
 * returns.
 */
package app.animation;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MarkStateTrue extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public MarkStateTrue(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MarkStateTrue(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MarkStateTrue markStateTrue = (MarkStateTrue) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        markStateTrue.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure result the coroutine was resumed with, so the state is left unset in
        // that case.
        ResultKt.throwOnFailure(obj);
        this.state.setValue(java.lang.Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
