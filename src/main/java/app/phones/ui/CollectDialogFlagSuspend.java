/*
 * A two-argument suspend lambda that, once run in a coroutine scope, launches a child coroutine
 * that sets a Compose MutableState flag to true. invoke builds a fresh copy through create, which
 * stores the scope argument, then runs invokeSuspend once with Unit. invokeSuspend launches the
 * child in that stored scope and returns without waiting for it.
 */
package app.phones.ui;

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
 * Hands a {@link SetTrueSuspend} for the dialog flag to the coroutine scope it is run in.
 */
public final class CollectDialogFlagSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState dialogFlag;
    /**
     * Set only by create; invokeSuspend casts it to CoroutineScope, so an instance not made
     * through create holds null here.
     */
    public Object scope;

    public CollectDialogFlagSuspend(MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        dialogFlag = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CollectDialogFlagSuspend collectDialogFlagSuspend = new CollectDialogFlagSuspend(dialogFlag, continuation);
        collectDialogFlagSuspend.scope = obj;
        return collectDialogFlagSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CollectDialogFlagSuspend) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure, before any work is done.
        ResultKt.throwOnFailure(obj);
        // The child is launched with an empty context and default start, so it inherits the stored
        // scope's dispatcher and job and ends with it.
        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetTrueSuspend(dialogFlag, null));
        return Unit.INSTANCE;
    }
}
