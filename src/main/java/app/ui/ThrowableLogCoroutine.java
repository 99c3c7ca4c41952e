/*
 * Carries one caught throwable in a two-argument Kotlin suspend lambda so it can be run in a
 * coroutine scope. invoke builds a fresh copy bound to the given continuation and runs it. That
 * run rethrows a failed resume result and otherwise passes the throwable to
 * AppUtils.recordException.
 */
package app.ui;

import app.AppUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block that records the captured throwable when resumed and returns Unit.INSTANCE.
 */
public final class ThrowableLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Throwable $error;

    public ThrowableLogCoroutine(Throwable error, Continuation continuation) {
        // The 2 is the lambda's arity, matching Function2.
        super(2, continuation);
        this.$error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ThrowableLogCoroutine(this.$error, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ThrowableLogCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppUtils.recordException(this.$error);
        return Unit.INSTANCE;
    }
}
