/*
 * Suspend lambda that CollectDialogFlagSuspend launches in its scope. invoke builds a fresh copy
 * through create, which does not keep the scope argument, and runs invokeSuspend once.
 * invokeSuspend sets the flag and returns without suspending.
 */
package app.phones.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Sets the given state to {@code true}. */
public final class SetTrueSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState flag;

    public SetTrueSuspend(
            MutableState mutableState,
            Continuation continuation2) {
        super(2, continuation2);
        flag = mutableState;
    }

    @Override
    public final Continuation create(
            Object obj,
            Continuation continuation) {
        return new
                SetTrueSuspend(
                flag,
                continuation);
    }

    @Override
    public final Object invoke(
            Object obj,
            Object obj2) {
        return ((SetTrueSuspend) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before the flag is touched.
        ResultKt.throwOnFailure(obj);
        MutableState mutablestate = flag;
        // Writing a Compose MutableState schedules recomposition of every composable that reads
        // it, so a dialog bound to this flag appears.
        mutablestate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
