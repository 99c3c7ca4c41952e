/*
 * Coroutine body that hands a list to RegisterActivity.setupNicknameAdapter. The Kotlin coroutine
 * machinery calls invoke with a scope and a continuation, invoke builds a fresh instance through
 * create and runs invokeSuspend, and that method does the single call without suspending.
 */
package app.ui;

import activities.RegisterActivity;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RegisterActivity activity;
    public final List list;

    public RefreshListCoroutine(RegisterActivity registerActivity, List list, Continuation continuation) {
        // Arity 2 matches the Function2 signature of scope plus continuation.
        super(2, continuation);
        this.activity = registerActivity;
        this.list = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets its own instance that carries the same activity and list.
        return new RefreshListCoroutine(this.activity, this.list, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a CoroutineScope and p2 a Continuation, or the casts throw
        // ClassCastException.
        return ((RefreshListCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the incoming result is a failure, so the adapter is set up only on normal
        // resumption.
        ResultKt.throwOnFailure(obj);
        this.activity.setupNicknameAdapter(this.list);
        return Unit.INSTANCE;
    }
}
