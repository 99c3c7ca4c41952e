/*
 * Runs as a Kotlin coroutine body: when started with a scope and continuation, it passes the
 * stored ProxyRequest to BankCardActivity.processRequest with true and finishes with Unit, without
 * ever suspending.
 */
package app.ui;

import activities.BankCardActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Coroutine body that hands the request to the activity.
public final class BankCardSuspendAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BankCardActivity activity;
    public final ProxyRequest presenter;

    public BankCardSuspendAction(ProxyRequest presenter, BankCardActivity activity, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BankCardSuspendAction(this.presenter, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invocation builds a fresh copy bound to the given continuation and runs its body
        // with Unit as the resumed value.
        return ((BankCardSuspendAction) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the exception if the value resumed into the coroutine is a failure, before any
        // request is processed.
        ResultKt.throwOnFailure(obj);
        ProxyRequest proxyRequest = this.presenter;
        this.activity.processRequest(proxyRequest, true);
        return Unit.INSTANCE;
    }
}
