package app.ui;

import activities.BankCardActivity;

import app.coroutines.Continuation2;
import functions.BinaryCall;
import outcome.Outcomes;
import results.Empty;
import scope.WorkScope;
import suspending.SuspendBlock;

// Coroutine body that hands the request to the activity.
public final class BankCardSuspendAction extends SuspendBlock implements BinaryCall {
    public final BankCardActivity activity;
    public final ProxyRequest presenter;

    public BankCardSuspendAction(ProxyRequest presenter, BankCardActivity activity, Continuation2 continuation) {
        // 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // obj is ignored. Each start builds a fresh instance bound to the given continuation.
        return new BankCardSuspendAction(this.presenter, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((BankCardSuspendAction) create((WorkScope) coroutineScope, (Continuation2) continuation)).invokeSuspend(Empty.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by obj before the activity is called.
        Outcomes.throwIfFailed(obj);
        ProxyRequest proxyRequest = this.presenter;
        this.activity.processRequest(proxyRequest, true);
        return Empty.INSTANCE;
    }
}
